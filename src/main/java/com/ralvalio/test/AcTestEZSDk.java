package com.ralvalio.test;

/**
 * 视频SDK测试界面，Common.mTestEZSDk只保存它的引用
 */
public class AcTestEZSDk
{
}
