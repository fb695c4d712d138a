/*
 * Snapshot of one android Location converted to a Baidu LatLng, plus display helpers; the net
 * status and the address can be changed after construction through their setters.
 */
package com.ralvalio.bd;

import android.location.Location;
import android.location.LocationManager;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.ralvalio.pub.Common;

import java.util.Date;
import java.util.Locale;

/**
 * 一次定位：坐标、类型（0 GPS，1 网络）、精度、速度、方向、时间、当时的网络状态和反编码地址
 */
public class TrackLoc
{
	//定位错误码，LocationManager交来的定位都是成功的定位
	public int error_code=0;
	private LatLng latlng;
	private int locType;
	private float radius;
	private float speed;
	private float direction;
	private long time;
	private boolean netStatus;
	private ReverseGeoCodeResult addressResult=null;

	public TrackLoc(Location location,boolean netStatus)
	{
		latlng=new LatLng(location.getLatitude(),location.getLongitude());
		// Only the "gps" provider counts as 0; network, fused or any other provider becomes 1.
		locType=LocationManager.GPS_PROVIDER.equals(location.getProvider())?0:1;
		radius=location.getAccuracy();
		speed=location.getSpeed();
		direction=location.getBearing();
		time=location.getTime();
		this.netStatus=netStatus;
	}
	public LatLng getLatlng()
	{
		return latlng;
	}
	public int getLocType()
	{
		return locType;
	}
	public String getLocTypeText()
	{
		return locType==0?"GPS定位":"网络定位";
	}
	public float getRadius()
	{
		return radius;
	}
	//速度，米每秒换算为公里每小时
	public String getSpeedText()
	{
		// Locale.ROOT keeps the decimal point a dot; for example 10 m/s gives "36.0 km/h".
		return String.format(Locale.ROOT,"%.1f km/h",speed*3.6f);
	}
	public float getDirection()
	{
		return direction;
	}
	//方向角换算为八个方位
	public String getDirectionText()
	{
		String[] names={"北","东北","东","东南","南","西南","西","西北"};
		// Each name covers 45° centred on its bearing: 100° gives round(2.22)=2, 东; 350° gives
		// round(7.78)=8, which %8 wraps to 0, 北.
		return names[Math.round(direction/45f)%8];
	}
	public String getTimeString()
	{
		// The Location time is epoch milliseconds and is formatted by Common.getDateString.
		return Common.getDateString(new Date(time));
	}
	public boolean getNetStatus()
	{
		return netStatus;
	}
	public void setNetStatus(boolean netStatus)
	{
		this.netStatus=netStatus;
	}
	public void setAddressResult(ReverseGeoCodeResult result)
	{
		addressResult=result;
	}
	//反编码完成前为空
	public String getAddress()
	{
		return addressResult==null?"":addressResult.getAddress();
	}
}
