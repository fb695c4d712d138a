/*
 * Holds process-wide static state for the app: the main activity, member maps keyed by code, the
 * logged-in user, player views and several flags that activities and fragments read and write
 * directly. Persistent settings such as mode, codes, credentials and login status go to one
 * private SharedPreferences file, through paired setters and getters that commit on each write.
 * Every time string is parsed and formatted with `yyyy-MM-dd HH:mm:ss` through `getDate` and
 * `getDateString`, except the login timestamp. Helpers for dialogs, dialing and settings screens
 * launch intents through `main`, so they need that field set first.
 */
package com.ralvalio.pub;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralvalio.bd.TrackLoc;
import com.ralvalio.environmonitor.R;
import com.ralvalio.monitor.AcCameraPlay;
import com.ralvalio.monitor.MainActivity;
import com.ralvalio.test.AcTestEZSDk;
import com.ralvalio.user.MemberInfo;
import com.ralvalio.user.MobileInfo;
import com.ralvalio.user.UserInfo;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Common
{
	//常量
	private static String AppConfig="BiancoMonitorConfig";
	//main activity
	public static MainActivity main=null;

	//获得最新坐标次数
	public static int numLoc=0;

	//当前主界面角标
	public static int fragIndex=0;

	//下拉刷新
	public static Boolean isRefreshEarth=false;

	//操作模式，0表示查看，1表示设置
	public static int  model=0;

	public static NotificationManager nm=null;
	public static Notification.Builder mBuilder=null;

	//监视成员
	public static HashMap MemberList=new HashMap();
	//我看到谁你的设备
	public static HashMap ISeeWhoList=new HashMap();
	//谁能看到我
	public static HashMap WhoSeeMeList=new HashMap();
	//区域列表
	public static HashMap ListAreas=new HashMap();
	//站点列表
	public static HashMap ListSites=new HashMap();
	//传感器列表
	public static HashMap EqptsList=new HashMap();

	/**
	 * Each clear checks for null because the map fields are public and may be reassigned.
	 */
	public static void ClearAreasList()
	{
		if(ListAreas!=null)
		{
			ListAreas.clear();
		}
	}
	public static void ClearSitesList()
	{
		if(ListSites!=null)
		{
			ListSites.clear();
		}
	}
	public static void ClearEqptsList()
	{
		if(EqptsList!=null)
		{
			EqptsList.clear();
		}
	}
	//列表类型，0表示所有设备，1表示我看到你的设备,2你能看到我的设备
	public static List<Map.Entry<String,Object>> GetListSort(final int type,final int sortType,String namesearch)
	{
		// Any `type` other than 0, 1 or 2 leaves this null when it reaches the sort.
		List<Map.Entry<String,Object>> infoIds=null;
		if(type==0)
		{
			// The entries are copied into a new list, so removing filtered entries leaves
			// `MemberList` itself unchanged.
			infoIds =new ArrayList<Map.Entry<String,Object>>(MemberList.entrySet());
			if(namesearch!=null)
			{
				Iterator iter = infoIds.iterator();
				while (iter.hasNext())
				{
					Map.Entry<String,Object> entry = (Map.Entry<String,Object>)iter.next();
					MemberInfo member=(MemberInfo) entry.getValue();
					// A case-sensitive substring match: an empty search keeps every member, and a
					// null search skips filtering.
					if(member.getName().indexOf(namesearch)<0)
					{
						iter.remove();
					}
				}
			}
		}
		else  if(type==1)
		{
			infoIds =new ArrayList<Map.Entry<String,Object>>(ISeeWhoList.entrySet());
			if(namesearch!=null)
			{
				Iterator iter = infoIds.iterator();
				while (iter.hasNext())
				{
					Map.Entry<String,Object> entry = (Map.Entry<String,Object>)iter.next();
					MemberInfo member=(MemberInfo) entry.getValue();
					if(member.getName().indexOf(namesearch)<0)
					{
						iter.remove();
					}
				}
			}
		}
		else  if(type==2)
		{
			infoIds =new ArrayList<Map.Entry<String,Object>>(WhoSeeMeList.entrySet());
			if(namesearch!=null)
			{
				Iterator iter = infoIds.iterator();
				while (iter.hasNext())
				{
					Map.Entry<String,Object> entry = (Map.Entry<String,Object>)iter.next();
					MemberInfo member=(MemberInfo) entry.getValue();
					if(member.getName().indexOf(namesearch)<0)
					{
						iter.remove();
					}
				}
			}
		}
		// The sort criteria below take effect only for `type` 0; for the other lists every pair
		// compares equal.
		Collections.sort(infoIds,new Comparator<Map.Entry<String, Object>>()
		{
		@Override
		public int compare(Map.Entry<String, Object> o1, Map.Entry<String, Object> o2)
		{
			int result=0;
			switch (sortType)
			{
				case 0: //头像排列,按照更新时间先后
					if(type==0)
                    {
                        MemberInfo m1 = (MemberInfo) (o1.getValue());
                        MemberInfo m2 = (MemberInfo) (o2.getValue());
                        TrackLoc loc1 = m1.getLoc();
                        TrackLoc loc2 = m2.getLoc();
                        // A member with no location compares equal to every other member.
                        if (loc1 !=null&&loc2!=null)
                        {
                            String timestr1=loc1.getTimeString();
                            String timestr2=loc2.getTimeString();
                            // Reversed operands sort newest first: with o1 at 10:00 and o2 at
                            // 10:05 the result is positive, so o2 comes before o1.
                            result=Common.getDate(timestr2).compareTo(Common.getDate(timestr1));
                        }
                    }
					break;
				case 1://状态排列,在线的排前面
					if(type==0) {
						MemberInfo m1 = (MemberInfo) (o1.getValue());
						MemberInfo m2 = (MemberInfo) (o2.getValue());
						// Ascending by online type, so members with the lower value come first.
						result = m1.getOnlinetype() - m2.getOnlinetype();
					}
					break;
				default:
			}
			return result;
		}
	});
		return infoIds;
	}
	//用户信息
	private static UserInfo userme=null;
	public static UserInfo getUserMe()
	{
		return userme;
	}
	public static void SetUserMe(UserInfo user)
	{
		userme=user;
	}
	/**
	 * `context` is ignored; this behaves the same as `SetUserMe`.
	 */
	public static void setUserme(UserInfo user,Context context)
	{
		userme=user;
	}

	//手机机身信息
	private static MobileInfo mobilemine=null;
	public static MobileInfo getMobilemine()
	{
		return mobilemine;
	}
	public static void setMobilemine(MobileInfo mobile)
	{
		mobilemine=mobile;
	}

	//共用参数添加
	public static TrackLoc loc=null;
	public static boolean  isopenapp=false;
	/**
	 * Shared, unsynchronized list of track points.
	 */
	public static List<TrackLoc> listTrackLoc=new ArrayList<TrackLoc>();


	/**
	 * Online means the server time is less than 15 minutes past the location time. With a location
	 * at 10:00, a server time of 10:14 is online and 10:15 is not, because equal times fail the
	 * strict less-than test. Unparseable inputs fall back to the current time in `getDate`.
	 */
	public static  boolean ComputeOnlineStatus(String stimestr,String loctimestr)
	{
		boolean isonline=false;
		Date stime=Common.getDate(stimestr);
		Date loctime=Common.getDate(loctimestr);

		//15分钟内未上传表示不在线
		Calendar cal = Calendar.getInstance();
		cal.setTime(loctime);
		cal.add(Calendar.MINUTE, 15);
		loctime=cal.getTime();

		if(stime.compareTo(loctime)<0)
		{
			isonline=true;
		}
		return isonline;
	}

//软件界面模式
	public static void setMode(int mode,Context context)
	{
		SharedPreferences preferences = context.getSharedPreferences(AppConfig, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("softmode",mode);
		// `commit` writes synchronously and blocks until the value is on disk.
		editor.commit();
	}

	public static int getMode(Context context)
	{
		SharedPreferences preferences = context.getSharedPreferences(AppConfig, Context.MODE_PRIVATE);
		// Returns 0 when no mode has been stored.
		int softMode = preferences.getInt("softmode",0);
		return softMode;
	}
	//记录用户界面选择的mcode,做显示界面用来用
	public static void setModeMcode(String mcode,Context context)
	{
		SharedPreferences preferences = context.getSharedPreferences(AppConfig, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("softmodemcode",mcode);
		editor.commit();
	}

	public static String getModeMcode(Context context)
	{
		SharedPreferences preferences = context.getSharedPreferences(AppConfig, Context.MODE_PRIVATE);
		// Falls back to the stored `mcode`, which may itself be null.
		String mcode = preferences.getString("softmodemcode",Common.getMCode(context));
		return mcode;
	}

	/***************************************************************************
	 * 功能：UserInfo存入config
	 ***************************************************************************
	 */
	public static void WriteUserInfoToConfig(UserInfo user,Context context)
	{
		//写入
		SharedPreferences preferences = context.getSharedPreferences(AppConfig, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Stores both fields under fixed keys that `ReadUserInfoFromConfig` reads back.
		editor.putString("username",user.getUsername());
		editor.putString("userpass",user.getUserpass());
		editor.commit();
	}

	/***************************************************************************
	 * 功能：UserInfo存出config
	 ***************************************************************************
	 */
	public static UserInfo ReadUserInfoFromConfig(Context context)
	{
		SharedPreferences preferences = context.getSharedPreferences(AppConfig, Context.MODE_PRIVATE);
		String username = preferences.getString("username",null);
		String userpass = preferences.getString("userpass",null);

		// Both fields are null when no credentials have been saved.
		UserInfo user=new UserInfo(username,userpass);
		return user;
	}
	/***************************************************************************
	 * 功能：phone存入config
	 ***************************************************************************
	 */
	private static void setUserPhone(String phone,Context context)
	{
		//写入
		SharedPreferences preferences = context.getSharedPreferences(AppConfig, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Key "phone" is read only by `getUserPhone`.
		editor.putString("phone",phone);
		editor.commit();
	}

	/***************************************************************************
	 * 功能：phone存出config
	 ***************************************************************************
	 */
	private static String getUserPhone(Context context)
	{
		SharedPreferences preferences = context.getSharedPreferences(AppConfig, Context.MODE_PRIVATE);
		String phone = preferences.getString("phone",null);
		return  phone;
	}


	/**
	 * Marks every member whose key is missing from `mcodelist` as offline and leaves listed
	 * members untouched; only member state changes, no entry is removed.
	 */
	public static void RestMemberListOffline(List<String> mcodelist)
	{
		Iterator iter = MemberList.entrySet().iterator();
		while (iter.hasNext())
		{
			Map.Entry entry = (Map.Entry)iter.next();
			Object key = entry.getKey();
			MemberInfo memberinfo = (MemberInfo)entry.getValue();
			if(mcodelist.contains(key)==false)
			{
				// -1 stands in for the location type when the member has no location.
				int loctype=-1;
				if(memberinfo.getLoc()!=null)
				{
					loctype=memberinfo.getLoc().getLocType();
				}
				memberinfo.setOnlineStatus(false,loctype);
			}
		}
	}

	/***************************************************************************
	 * 功能：ListView重新计算Height
	 ***************************************************************************
	 */
	public static void SetListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		int len=listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			// Each item view is created fresh, without a recycled view, just to measure it.
			View listItem = listAdapter.getView(i, null, listView);
			// Both arguments are measure specs of 0, meaning UNSPECIFIED, so each item reports its
			// natural height.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// params.height最后得到整个ListView完整显示需要的高度
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	public static void setUCode(String ucode,Context context)
	{
		//写入
		SharedPreferences preferences = context.getSharedPreferences(AppConfig, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("ucode",ucode);
		editor.commit();
	}
	public static String getUCode(Context context)
	{
		SharedPreferences preferences = context.getSharedPreferences(AppConfig, Context.MODE_PRIVATE);
		String ucode = preferences.getString("ucode",null);
		return ucode;
	}
	public static void setMCode(String mcode,Context context)
	{
		//写入
		SharedPreferences preferences = context.getSharedPreferences(AppConfig, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("mcode",mcode);
		editor.commit();
	}
	public static String getMCode(Context context)
	{
		SharedPreferences preferences = context.getSharedPreferences(AppConfig, Context.MODE_PRIVATE);
		String mcode = preferences.getString("mcode",null);
		return mcode;
	}

	//lit 0表示从来没有登录过
	public static int GetLoginStatus(Context context)
	{
		// 0 means never logged in or logged out, 1 means logged in within the last 20 days, and 2
		// means the login is older than that.
		int lit = 0;
		SharedPreferences preferences = context.getSharedPreferences(AppConfig, Context.MODE_PRIVATE);
		String timestr = preferences.getString("logintime",null);
		String login = preferences.getString("loginstatus",null);

		if(login!=null&&login.equals("1"))
		{
			// Parsed with the same pattern `SetLoginStatus` writes with, not with `getDate`.
			Date time = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(timestr, new ParsePosition(0));
			Calendar timeago = Calendar.getInstance();
			// The cutoff is 20 calendar days before now; a login exactly at the cutoff still
			// counts as 1.
			timeago.add(Calendar.DATE,-20);
			if(time.compareTo(timeago.getTime())>=0)
			{
				lit=1;
			}
			else
			{
				lit=2;//已经离线20天了
			}
		}
		return lit;
	}
	public static void SetLoginStatus(Context context)
	{
		//写入
		SharedPreferences preferences = context.getSharedPreferences(AppConfig, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		editor.putString("logintime",formatter.format(new Date(System.currentTimeMillis())));
		// The flag is stored as the string "1", which is what `GetLoginStatus` compares against.
		editor.putString("loginstatus","1");
		editor.commit();
	}
	public static void SetExitStatus(Context context)
	{
		//写入
		SharedPreferences preferences = context.getSharedPreferences(AppConfig, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("loginstatus","0");
		// Finishing the main activity is only requested here, so the commit on the next line still
		// runs.
		if(main!=null) {main.finish();}
		editor.commit();
	}

	//根据定位类型和在线状态，返回图标资源
	public static int GetOnMapImage(int locType,float direction, Context context,boolean online)
	{
		String locTypeName="";

		// Types 2 and 3 share the SIM icon; any other type leaves the name empty.
		if(locType==0)
		{
			locTypeName="map_gps";
		}
		else if(locType==1)
		{
			locTypeName="map_wifi";
		}
		else if(locType==2)
		{
			locTypeName="map_sim";
		}
		else if(locType==3)
		{
			locTypeName="map_sim";
		}

		if(!online)
		{
			// Offline markers use the same base name with `_off` appended, for example
			// `map_wifi_off`.
			locTypeName+="_off";
		}
		ApplicationInfo appInfo = context.getApplicationInfo();
		// The drawable is looked up by name at runtime; `getIdentifier` returns 0 when no drawable
		// has that name.
		int rid=context.getResources().getIdentifier(locTypeName,"drawable",appInfo.packageName);
		return rid;
	}

	/***************************************************************************
	 * 功能：GetNetStatus网络链接状态
	 ***************************************************************************
	 */
	public static boolean GetNetStatus(Context context)
	{
		// 获取网络链接管理对象
		ConnectivityManager nw = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = nw.getActiveNetworkInfo();

		// With no active network, `getActiveNetworkInfo` returns null, which counts as offline.
		return netinfo != null ? netinfo.isAvailable() : false;
	}
	//打开GPS设置
	public static void OpenGPSSettings(Context context)
	{
		LocationManager alm =(LocationManager) context.getSystemService( Context. LOCATION_SERVICE );
		// The dialog appears only when the GPS provider is off.
		if ( alm.isProviderEnabled(LocationManager. GPS_PROVIDER)){
			return;
		}
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setMessage("GPS未开启，打开GPS位置更精确哦，是否开启GPS？");
		dialog.setPositiveButton("是" ,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS );
						// Launched from `main` with request code 0, so the result comes back to
						// that activity.
						Common.main.startActivityForResult(intent,0);//设置完成后返回
					}
				});
		dialog.setNeutralButton("否" , new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/***************************************************************************
	 * 功能：OpenNetSettings打开网络设置
	 ***************************************************************************
	 */
	public static void OpenNetSettings(Context context) {
		// Does nothing when a network is already available.
		if (!GetNetStatus(context)) {

			AlertDialog.Builder b = new AlertDialog.Builder(context)
					.setTitle("没有可用的网络").setMessage("是否对网络进行设置？")
					.setIcon(android.R.drawable.ic_dialog_info);
			b.setPositiveButton("是", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton)
				{
					try {
						Intent mIntent = new Intent(
								android.provider.Settings.ACTION_WIRELESS_SETTINGS);
						Common.main.startActivityForResult(mIntent,0);
					} catch (Exception e) {
						Log.e("网络异常：", e.toString());
					}
				}
			})
					.setNeutralButton("否",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int whichButton)
								{
									dialog.cancel();
								}
							}).show();
		}
	}
	public static void CallTel(Context context,String phone)
	{
		// `ACTION_DIAL` opens the dialer with the number filled in rather than placing the call.
		Intent intent=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phone));
		main.startActivityForResult(intent,0);
	}
	public static Date getDate(String time)
	{
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date;
		// Defaults to now, so a parse failure returns the current time instead of null.
		date=Calendar.getInstance().getTime();
		try
		{
			date = sdf.parse(time);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		return date;
	}
	public static String  getDateString(Date date)
	{
		// A new formatter is created on each call, so no formatter instance is shared between
		// threads.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(date);
	}
	public static String  getDateStringCh(Date date)
	{
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");
		return sdf.format(date);
	}
	public static String  getDateStringHHmmss(Date date)
	{
		SimpleDateFormat sdf=new SimpleDateFormat("HH:mm:ss");
		return sdf.format(date);
	}
	public static String getDateStringMMDDHHmm(Date date)
	{
		SimpleDateFormat sdf=new SimpleDateFormat("MM-dd HH:mm");
		return sdf.format(date);
	}
	public static String getDateStringYYMMDDHHmm(Date date)
	{
		SimpleDateFormat sdf=new SimpleDateFormat("yy-MM-dd HH:mm");
		return sdf.format(date);
	}
	public static String getDateStringYYYYMMDDHHmm(Date date)
	{
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(date);
	}



	/**
	 * Shared database helper, assigned elsewhere.
	 */
	public static SQLHelper SqlHelper=null;
	public static void StartEqptCamera(int index)
	{
		// Without a registered player activity the request is silently dropped.
		if(acCameraPlay!=null)
		{
			acCameraPlay.StartEqptCamera(index,false);
		}
	}
	public static AcCameraPlay acCameraPlay=null;
	public static AcTestEZSDk mTestEZSDk=null;
	public static String AccessToken;

	public static ImageView IvPlay=null;
	public static LinearLayout LayPlayer=null;
	public static int MPlayerWidth=0;
	public static int MPlayerHeight=0;
	public static RelativeLayout LayEZUIPlayer=null;
	public static Boolean IsPLayingT=false;
	public static Boolean IsFullScreenPlaying=false;

	public static void SetUIStatusBar(Activity context)
	{
		// Colors the status bar of the given activity's window with the app's title blue.
		context.getWindow().setStatusBarColor(context.getResources().getColor(R.color.bluetitle));
	}

}
