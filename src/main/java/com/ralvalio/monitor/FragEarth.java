/*
 * Shows a Baidu map with one marker per site and a live marker and track line for a tracked
 * member. onCreateView loads the saved user and starts initUserModileInfo, whose worker thread
 * fetches equipment, areas and sites into Common's shared maps and then sends message 4. The
 * handler answers that message by redrawing every site through ShowAllEqptInfoToBaiduMap. The same
 * handler is published on the application object and receives message 100 for location updates and
 * message 101 for reverse-geocode results. isclose and the null-activity check stop it from
 * touching the view once the fragment is gone.
 */
package com.ralvalio.monitor;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.ralvalio.bd.AdressResult;
import com.ralvalio.bd.BDCommon;
import com.ralvalio.bd.BDLocApplication;
import com.ralvalio.bd.TrackLoc;
import com.ralvalio.environmonitor.R;
import com.ralvalio.pub.Common;
import com.ralvalio.pub.HttpUtils;
import com.ralvalio.user.EqptInfo;
import com.ralvalio.user.MemberInfo;
import com.ralvalio.user.SiteInfo;
import com.ralvalio.user.UserInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class FragEarth extends Fragment {
	private MapView mMapView;
	private View view = null;
	private BaiduMap mBaiduMap;
	public LinearLayout leftinfoLayout = null;
	
	//轨迹数据
	private boolean isLoadTrack;//是否已加载过轨迹
	private Marker mMarkerTrace;//地图轨迹图标
	private boolean isShowTraceInfo;//是否显示InfoWin
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_earth, container, false);
		
		// The saved user must be set before initUserModileInfo starts, because its worker thread
		// reads Common.getUserMe.
		Common.SetUserMe(Common.ReadUserInfoFromConfig(Common.main));
		//加载仪器与基站信息
		initUserModileInfo(Common.main,true);
		SDKInitializer.initialize(getActivity().getApplicationContext()); 
		mMapView = (MapView) view.findViewById(R.id.earthmap);
		mBaiduMap = mMapView.getMap();
		// mapClickListener ignores plain clicks, and its POI callback returns false.
		mBaiduMap.setOnMapClickListener(mapClickListener);
		leftinfoLayout = (LinearLayout) view.findViewById(R.id.leftinfoLayout);
		
		
		((BDLocApplication)getActivity().getApplication()).handler = handler;
		// Resetting these flags makes the next location after the view is rebuilt redraw the whole
		// track and open with the info window hidden.
		isclose = false;//可以刷新界面
		isShowTraceInfo = false;
		isLoadTrack = false;
		return view;
	}
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};
	
	
	/**
	 * A site with zero equipment gets the no-equipment icon, and any other count gets the
	 * with-equipment icon; eqptnum comes from the counting loop in initUserModileInfo.
	 */
	private void AddSiteToBaiduMap(final SiteInfo site){
		if(site != null){
			BitmapDescriptor bitmap = null;
			if(site.getEqptnum() == 0){
				bitmap = BitmapDescriptorFactory.fromResource(R.drawable.img_sitewithouteqpts);	
			}else{
				bitmap = BitmapDescriptorFactory.fromResource(R.drawable.img_sitewitheqpts);	
			}
		
			if(bitmap != null){
				OverlayOptions option = new MarkerOptions().position(new LatLng(site.getSlat(),site.getSlng())).icon(bitmap);
				final Marker marker = (Marker) mBaiduMap.addOverlay(option);
				mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {  
		           		@Override 
		           		public boolean onMarkerClick(Marker m) {
	                       	// Only a click on this site's own marker opens EarthLeftInfo with the
	                       	// site code; returning false leaves the map's own click handling in
	                       	// place.
	                       	if (m == marker) {
	                       		Context context = FragEarth.this.getActivity();
	                       		Intent intent = new Intent(context, EarthLeftInfo.class);
	           					intent.putExtra("Code", site.getCode());
	           					context.startActivity(intent);
	           					FragEarth.this.getActivity().overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
	                       	    marker.setToTop();
	                       	}	
		           		    return false;
		           		}
				});
			}
		}
	}
	
	//当离开离开时变量不再设置
	boolean isclose = false;
	/**
	 * Runs on the thread that created the fragment, so the map and the toasts are touched only
	 * from there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if(getActivity() == null || isclose){
				return;
			}
			
			switch (msg.what) {
			// Message 4 comes from initUserModileInfo, where arg1 is 0 after the fetch and 1 when
			// there is no network or no saved user.
			case 4:
				int error = msg.arg1;
				if(error == 0){
					ShowAllEqptInfoToBaiduMap();
				}else{
					Toast.makeText(Common.main, "网络未连接", Toast.LENGTH_SHORT).show();
				}
				break;
			// msg.obj is a MemberInfo; the update is applied when arg2 is 1 or when no track has
			// been drawn yet, and is otherwise ignored.
			case 100: {
				MemberInfo info = (MemberInfo) msg.obj;
				final String mcode = info.getMcode();
				TrackLoc loc = info.getLoc();
				//第一次轨迹定位自动调用
				if(((msg.arg2 == 1) || !isLoadTrack)){
					//开始请求位置反编码
					BDCommon.RequestAddress(loc.getLatlng(),mcode,handler);
					//显示图标
					BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(Common.GetOnMapImage(loc.getLocType(),loc.getDirection(),getActivity(),loc.getNetStatus()));
									
					//画出轨迹线路
					drawLineTrack(Common.listTrackLoc,isLoadTrack);
					// This is set only after drawLineTrack, so the first call draws the full list
					// and later calls add only the newest segment.
					isLoadTrack =  true;
								
					//画出轨迹图标
					if(mMarkerTrace == null){
						// The first fix creates the trace marker and centres its anchor on the
						// position.
						OverlayOptions option = new MarkerOptions().position(loc.getLatlng()).icon(bitmap);
						mMarkerTrace = (Marker) mBaiduMap.addOverlay(option);
						//修改图标中心点
						mMarkerTrace.setAnchor(0.5f, 0.5f);
								
						// Each click on the trace marker toggles isShowTraceInfo, which shows or
						// hides the info window.
						mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {  
		           		@Override 
		           		public boolean onMarkerClick(Marker marker) {
		                    if (marker == mMarkerTrace) {
		                    	isShowTraceInfo =!isShowTraceInfo;
		                       	if (isShowTraceInfo) {
		                       		showInfoWin(marker,mcode);
		                    } else
		                          hiddenInfoWin(); 
		                    }	
		           		    return false;
		           		    }
						});
					}else{
						mMarkerTrace.setPosition(loc.getLatlng());
						mMarkerTrace.setIcon(bitmap);
						// The icon is rotated by 360 minus the heading, so a direction of 90 gives
						// a rotation of 270.
						mMarkerTrace.setRotate(360-loc.getDirection());
						if(isShowTraceInfo)
							showInfoWin(mMarkerTrace,mcode);
					}
							
					//轨迹的第一个点20级，以后的点跟随不改变级别
					MapStatus mMapStatus ;
					// Zoom 20 is set only when the track has exactly one point; later points move
					// the centre and keep the user's zoom.
					if(Common.listTrackLoc.size() == 1){
						mMapStatus = new MapStatus.Builder().target(loc.getLatlng()).zoom(20).build();
					}else{
						mMapStatus = new MapStatus.Builder().target(loc.getLatlng()).build();
					}
							
					MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(mMapStatus);
					mBaiduMap.setMapStatus(msu);
				}
				
				break;
			}
			//设置位置反编码结果
			case 101: {
				// Message 101 carries the reverse-geocode result requested in case 100; it is kept
				// only if the member code is still in Common.MemberList.
				AdressResult adressResult = (AdressResult) msg.obj;
				ReverseGeoCodeResult result = adressResult.getResult();
				String mcode = adressResult.getMcode();
				if(Common.MemberList.keySet().contains(mcode)){
					MemberInfo member = (MemberInfo) Common.MemberList.get(mcode);
					TrackLoc tloc = member.getLoc();
					tloc.setAddressResult(result);
					
					//如果在显示InfoWin中，需要重新绘制InfoMap
					if(isShowTraceInfo){
						// An open info window is redrawn so that the new address appears at once.
						showInfoWin(mMarkerTrace,mcode);
					}
				}
				break;
			}
		    default:
			    break;
			}
		};
	};
	
	
	@Override
	public void onDestroy() {
		
		//先设置空
		((BDLocApplication)getActivity().getApplication()).handler = null;
		isclose = true;
		// Dropping the marker makes the next view create a fresh one instead of moving a marker on
		// the destroyed map.
		mMarkerTrace = null;
		
		mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The side info panel is hidden again each time the fragment resumes.
		leftinfoLayout.setVisibility(View.GONE);
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	
    //InfoMap
	private void showInfoWin(Marker marker,String mcode) {
		// loc stays null when mcode is not in Common.MemberList, and in that case no window is
		// shown.
		TrackLoc loc = null;
		if(Common.MemberList.keySet().contains(mcode)){
			MemberInfo member = (MemberInfo) Common.MemberList.get(mcode);
			loc = member.getLoc();
		}
			
		if(loc != null){
			StringBuffer sbf = new StringBuffer();
			sbf.append("定位结果：实时定位\n" );
			sbf.append("定位次数：" + Common.numLoc + "\n" );
			sbf.append("网络状态：" + loc.getNetStatus() + "\n");
			sbf.append("定位时间：" + loc.getTimeString() + "\n");
			sbf.append("定位标示：" + loc.getLocType() + "\n");
			sbf.append("error code：" + loc.error_code + "\n");
			sbf.append("定位类型：" + loc.getLocTypeText() + "\n");
			sbf.append("定位精度：" + loc.getRadius() + "\n");
			sbf.append("移动速度：" + loc.getSpeedText() + "\n");
			sbf.append("数字方向：" + loc.getDirection() + "\n");
			sbf.append("移动方向：" + loc.getDirectionText()+ "\n");
			sbf.append("定位经度：" + loc.getLatlng().longitude + "\n");
			sbf.append("定位纬度：" + loc.getLatlng().latitude+ "\n");
			sbf.append("定位地址：" + loc.getAddress()+ "\n");
				
			// The Button is never placed in a layout; it is only rendered to a bitmap for the
			// InfoWindow, which sits 68 pixels above the marker position.
			Button button = new Button(getActivity().getApplicationContext());
			//创建InfoWindow展示的view
			button.setBackgroundResource(R.drawable.map_info_windows);
			button.setTextSize(14);
			button.setTextColor(Color.BLACK);
			button.setGravity(Gravity.CENTER_VERTICAL );
			button.setText(sbf.toString());

			//定义用于显示该InfoWindow的坐标点
			LatLng ll = marker.getPosition();
				
			//创建InfoWindow，传入view， 地理坐标，y轴偏移量
			InfoWindow mInfoWindowTrace = new InfoWindow(BitmapDescriptorFactory.fromView(button), ll, -68, null);
			//显示InfoWindow
			mBaiduMap.showInfoWindow(mInfoWindowTrace);
		}
	}
	
	//隐藏InfoWindow
	private void hiddenInfoWin(){
		// The flag is reset here too, so the next click on the trace marker shows the window
		// again.
		mBaiduMap.hideInfoWindow();
		isShowTraceInfo = false;
	}
	
	//**************地图轨迹图标**********************************************	
	//加载路线列表数据
	private void drawLineTrack(List<TrackLoc> listTrackLoc,boolean isLoadTrack) {
		// Nothing is drawn when the map is not yet created.
		if(mBaiduMap != null){
			BitmapDescriptor custom1 = BitmapDescriptorFactory
					.fromResource(R.drawable.icon_road_red_arrow);
			BitmapDescriptor custom2 = BitmapDescriptorFactory
					.fromResource(R.drawable.icon_road_green_arrow);
			BitmapDescriptor custom3 = BitmapDescriptorFactory
					.fromResource(R.drawable.icon_road_blue_arrow);
			List<BitmapDescriptor> customList = new ArrayList<BitmapDescriptor>();
			customList.add(custom1);
			customList.add(custom2);
			customList.add(custom3);
	
			List<LatLng> pts = new ArrayList<LatLng>();
			List<Integer> index = new ArrayList<Integer>();
			//已加载过轨迹时只更新最后两个坐标
			if(listTrackLoc.size() - 2 >= 0){
				int start = 0;
				if(isLoadTrack){
					start = listTrackLoc.size() - 2;
				}
				for(int i= start;i< listTrackLoc.size();i++){
					pts.add(listTrackLoc.get(i).getLatlng());
					index.add(0);
				}
			}
	
			// A polyline needs at least two points.
			if(pts.size() >= 2) {
				OverlayOptions ooPolyline = new PolylineOptions().width(15)
						.color(0xaa25fb09).points(pts);
				mBaiduMap.addOverlay(ooPolyline);
			}
		}
	}
	
	public BaiduMap getmBaiduMap() {
		return mBaiduMap;
	}


	//显示地图所有基站信息
	public void ShowAllEqptInfoToBaiduMap(){
		// clear() removes every overlay on the map before one marker is added per entry in
		// Common.ListSites.
		if(mBaiduMap != null){
			//清除地图图标
			mBaiduMap.clear();
			//设置视野
			List<LatLng> points = new ArrayList<LatLng>();
			Iterator<?> iter = Common.ListSites.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				SiteInfo val = (SiteInfo) entry.getValue();
				//基站信息图示添加
				AddSiteToBaiduMap(val);
				//构造视野
				points.add(new LatLng(val.getSlat(), val.getSlng()));
			}
	
			// With no sites the view stays as it is, one site is centred at zoom 18, and several
			// sites are fitted into the map view's current width and height.
			if (points.size() > 0) {
				if (points.size() > 1) {
					try {
						LatLngBounds.Builder builder = new LatLngBounds.Builder();
						for (LatLng p : points) {
							builder = builder.include(p);
						}
						LatLngBounds latlngBounds = builder.build();
						MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(latlngBounds,mMapView.getWidth(), mMapView.getHeight());
						mBaiduMap.animateMapStatus(u);
	
					} catch (Exception ex) {
						// If the bounds update fails, a toast shows the error and the view is left
						// unchanged.
						Toast.makeText(Common.main,"未显示最佳视野" + ex.toString(),Toast.LENGTH_SHORT).show();
					}
				} else {
					SetMapCenter(points.get(0));
				}
			}
		}
	}
	
	private void SetMapCenter(LatLng cenpt) {
		MapStatus mMapStatus;
		// Jumps straight to the point at zoom 18, without animation.
		mMapStatus = new MapStatus.Builder().target(cenpt).zoom(18).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);
	}
	
	/**
	 * Runs the network calls off the main thread and always ends by sending message 4 with the
	 * error code.
	 */
	private void initUserModileInfo(final Context context,final Boolean isGetAreaAndSite){
		new Thread(new Runnable(){
			@Override
			public void run() {
				UserInfo user = Common.getUserMe();
				int error = 0;
				try {
					// With no network or no saved user nothing is fetched, and error is set to 1.
					if(Common.GetNetStatus(context) && user != null){
						//获取全部仪器数据
						HttpUtils.GetAllEqptInfo(user.getUsername(), user.getUserpass());	
						if(isGetAreaAndSite){
							//获取全部用户范围
							HttpUtils.GetAllAreaInfo(user.getUsername(), user.getUserpass());
							//获取范围内基站数据
							HttpUtils.GetAllSiteInfo(user.getUsername(), user.getUserpass());
							
							//根据仪器设置基站数
							Iterator<?> iter = Common.ListSites.entrySet().iterator();
							while (iter.hasNext()) {
								Map.Entry entry = (Map.Entry) iter.next();
								SiteInfo site = (SiteInfo) entry.getValue();
								int num = 0;
								Iterator<?> itereqpt = Common.EqptsList.entrySet().iterator();
								while (itereqpt.hasNext()) {
									Map.Entry entryeqpt = (Map.Entry) itereqpt.next();
									EqptInfo eqpt = (EqptInfo) entryeqpt.getValue();
									// A site's count is the number of equipment entries whose
									// sname equals the site code; site "A" with three such entries
									// gets 3.
									if(site.getCode().equals(eqpt.getSname())){
										num++;
									}
								}
								site.setEqptnum(num);
							}
						}
					}else{
						//网络未连接
						error = 1;
					}
				} catch (Exception e) {
					
				}
				
				//等待半秒
				try {
					// Waits half a second before sending the message to the handler.
					Thread.sleep(500);
				} catch (Exception e) {
				}
				
				Message msg = new Message();
				msg.what = 4;
				msg.arg1 = error;
				// If the fragment has been closed by now, the handler drops this message.
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	BaiduMap.OnMapClickListener mapClickListener = new BaiduMap.OnMapClickListener() {
		@Override
		public void onMapClick(LatLng arg0) {
			
		}

		@Override
		public boolean onMapPoiClick(MapPoi arg0) {
			return false;
		}
	};
}
