/*
 * Pairs a reverse-geocode result with the member code it was requested for, so a handler receiving
 * it can match the address to its member.
 */
package com.ralvalio.bd;

import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

/**
 * 位置反编码结果和它所属成员的编码，随消息101交给地图界面
 */
public class AdressResult
{
	private ReverseGeoCodeResult result;
	private String mcode;

	public AdressResult(ReverseGeoCodeResult result,String mcode)
	{
		this.result=result;
		this.mcode=mcode;
	}
	public ReverseGeoCodeResult getResult()
	{
		return result;
	}
	public String getMcode()
	{
		return mcode;
	}
}
