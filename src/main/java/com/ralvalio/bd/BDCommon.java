/*
 * Starts an asynchronous reverse geocode with Baidu's GeoCoder and forwards the result, tagged
 * with the member code, to the caller's handler.
 */
package com.ralvalio.bd;

import android.os.Handler;
import android.os.Message;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

/**
 * 百度地图公用方法
 */
public class BDCommon
{
	/**
	 * 位置反编码：结果以消息101（obj为AdressResult）发给handler
	 */
	public static void RequestAddress(LatLng latlng,final String mcode,final Handler handler)
	{
		// A new GeoCoder is made for each request; mcode and handler are final so the anonymous
		// listener can capture them.
		GeoCoder coder=GeoCoder.newInstance();
		coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener()
		{
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result)
			{
				Message msg=new Message();
				msg.what=101;
				msg.obj=new AdressResult(result,mcode);
				handler.sendMessage(msg);
			}
		});
		// Returns at once; the result arrives later through the listener as message 101.
		coder.reverseGeoCode(new ReverseGeoCodeOption().location(latlng));
	}
}
