/*
 * Sends pan/tilt commands for an Ezviz camera as form posts: the two public methods put their
 * action-specific fields into a list, and PtzPost adds the token, serial and channel, posts to the
 * ptz endpoint and returns the response's code field.
 */
package com.ralvalio.pub;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 萤石云云台控制，使用Common.AccessToken授权
 */
public class RemoteCameraControl {
	/** 开始转动：direction 0上 1下 2左 3右 4左上 5左下 6右上 7右下，speed 0慢 1适中 2快；返回云平台的code */
	public static String PtzCtrl_Start(String deviceSerial,int channelNo,int direction,int speed) {
		List<NameValuePair> pairList = new ArrayList<>();
		pairList.add(new BasicNameValuePair("direction", String.valueOf(direction)));
		pairList.add(new BasicNameValuePair("speed", String.valueOf(speed)));
		// For example, direction 4 and speed 1 on channel 1 post direction=4, speed=1,
		// accessToken, deviceSerial and channelNo to /api/lapp/device/ptz/start.
		return PtzPost("start", deviceSerial, channelNo, pairList);
	}
	/** 停止转动 */
	public static String PtzCtrl_Stop(String deviceSerial,int channelNo) {
		return PtzPost("stop", deviceSerial, channelNo, new ArrayList<NameValuePair>());
	}
	private static String PtzPost(String action,String deviceSerial,int channelNo,List<NameValuePair> pairList) {
		// Returned unchanged when anything in the try block throws, so "-1" covers network, parse
		// and missing-code failures alike.
		String code = "-1";
		// Appends to the caller's list, so the list passed in grows by these three fields.
		pairList.add(new BasicNameValuePair("accessToken", Common.AccessToken));
		pairList.add(new BasicNameValuePair("deviceSerial", deviceSerial));
		pairList.add(new BasicNameValuePair("channelNo", String.valueOf(channelNo)));
		try {
			HttpPost httpPost = new HttpPost(HttpUtils.EzvizServer() + "/api/lapp/device/ptz/" + action);
			httpPost.setEntity(new UrlEncodedFormEntity(pairList));
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(httpPost);
			JSONObject json = new JSONObject(EntityUtils.toString(response.getEntity(), "utf-8"));
			code = json.get("code").toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}
}
