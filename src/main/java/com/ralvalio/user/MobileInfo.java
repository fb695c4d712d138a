package com.ralvalio.user;

/**
 * 手机机身信息，由Common.setMobilemine保存；目前没有调用者读取它的字段
 */
public class MobileInfo
{
}
