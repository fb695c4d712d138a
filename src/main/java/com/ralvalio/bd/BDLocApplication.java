/*
 * Application subclass that, once created, asks the system for GPS fixes and turns each one into a
 * TrackLoc: it becomes Common.loc, is appended to Common.listTrackLoc, updates this phone's
 * MemberInfo in Common.MemberList, and is posted as message 100 to whatever handler the map screen
 * has assigned.
 */
package com.ralvalio.bd;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralvalio.pub.Common;
import com.ralvalio.user.MemberInfo;
import com.ralvalio.user.UserInfo;
import com.videogo.openapi.EZOpenSDK;

import java.util.Date;

/**
 * 应用程序：接收手机的GPS定位，记录轨迹并以消息100通知地图界面（handler由FragEarth设置）
 */
public class BDLocApplication extends Application
{
	public Handler handler=null;

	public static EZOpenSDK getOpenSDK()
	{
		return EZOpenSDK.getInstance();
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		LocationManager manager=(LocationManager)getSystemService(Context.LOCATION_SERVICE);
		try
		{
			// Minimum interval 1000 ms and minimum distance 0, so a fix can arrive about once a
			// second even when standing still; without location permission the exception is only
			// logged and no fixes arrive.
			manager.requestLocationUpdates(LocationManager.GPS_PROVIDER,1000,0,locationListener);
		}
		catch(SecurityException e)
		{
			Log.e("定位", "没有定位权限：" + e.toString());
		}
	}

	/**
	 * Field initialisers run before onCreate, so the listener already exists when it is
	 * registered.
	 */
	LocationListener locationListener=new LocationListener()
	{
		@Override
		public void onLocationChanged(Location location)
		{
			TrackLoc loc=new TrackLoc(location,Common.GetNetStatus(BDLocApplication.this));
			Common.loc=loc;
			Common.listTrackLoc.add(loc);
			Common.numLoc++;

			//更新本机成员的最新定位和在线状态
			String mcode=Common.getMCode(BDLocApplication.this);
			MemberInfo member=(MemberInfo)Common.MemberList.get(mcode);
			if(member==null)
			{
				UserInfo user=Common.getUserMe();
				member=new MemberInfo(mcode,user!=null&&user.getUsername()!=null?user.getUsername():"");
				Common.MemberList.put(mcode,member);
			}
			member.setLoc(loc);
			member.setOnlineStatus(Common.ComputeOnlineStatus(Common.getDateString(new Date()),loc.getTimeString()),loc.getLocType());

			// With no handler set, the shared state is still updated; only the notification is
			// dropped.
			if(handler!=null)
			{
				Message msg=new Message();
				msg.what=100;
				msg.obj=member;
				msg.arg2=1;
				handler.sendMessage(msg);
			}
		}
	};
}
