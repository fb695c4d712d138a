/*
 * Shows a monitoring site's details in a left-side panel sized to the main window's height, which
 * closes on a touch outside. onCreate looks up the site from Common.ListSites by the "Code" extra
 * and its area from Common.ListAreas. It picks one equipment of that site from Common.EqptsList
 * and fills the text views. Tapping the camera label closes the panel and opens AcCameraPlay with
 * the area, site and equipment codes. The close animations are read from the theme and applied in
 * finish.
 */
package com.ralvalio.monitor;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvalio.environmonitor.R;
import com.ralvalio.pub.Common;
import com.ralvalio.user.AreaInfo;
import com.ralvalio.user.EqptInfo;
import com.ralvalio.user.SiteInfo;

import java.util.Iterator;
import java.util.Map;

/*****
 * 该类主要实现监测点信息显示
 * 
 */

public class EarthLeftInfo extends Activity
{
	/**
	 * Set in onCreate to an equipment whose Sname equals the site code; its code is passed to the
	 * camera screen.
	 */
	private EqptInfo eqpt; // 设备对像
	private SiteInfo site; // 站点对像
	private AreaInfo area; // 区域对像
	
	private TextView tvShowCameraView;	//查看监控图像
	private TextView tvArea, tvSite, tvEqptName; //所在区域，站点名称，设备个数
	private TextView tvSiteSTime,tvSiteSType,tvSiteScl;
	private TextView tvSiteSa,tvSiteSac,tvSiteSat;
	private TextView tvSiteSb,tvSiteSbc,tvSiteSbt;
	private TextView tvSiteSc,tvSiteScc,tvSiteSct;
	private TextView tvSiteAddress;
	
	/**
	 * Resource ids read from the theme in onCreate, or 0 when the theme defines none.
	 */
	protected int activityCloseEnterAnimation;
	protected int activityCloseExitAnimation;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		/*****
		 * 从当前主题中读取关闭时的动画资源，供 finish() 时使用
		 */
		TypedArray activityStyle = getTheme().obtainStyledAttributes(
				new int[] { android.R.attr.windowAnimationStyle });
		// The id of the theme's window animation style, or 0 when the theme has none.
		int windowAnimationStyleResId = activityStyle.getResourceId(0, 0);
		activityStyle.recycle();

		// The close enter and exit animations are read from inside that style.
		activityStyle = getTheme().obtainStyledAttributes(windowAnimationStyleResId,
				new int[] { android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation });
		activityCloseEnterAnimation = activityStyle.getResourceId(0, 0);
		activityCloseExitAnimation = activityStyle.getResourceId(1, 0);
		activityStyle.recycle();

		super.onCreate(savedInstanceState);
		
		/*****
		 * 设置布局文件
		 */
		setContentView(R.layout.activity_earth_leftinfo);
		Common.SetUIStatusBar(this);
		
		//获取主界面ActivityMain高度
		int screenHeight = Common.main.getWindow().getAttributes().height;
		
		//设置侧滑窗口高度（与主界面ActivityMain高度一致）、位置
		WindowManager.LayoutParams p =getWindow().getAttributes();
		// The panel takes the main window's height and sits against the left edge.
		p.height=screenHeight;
		p.gravity = Gravity.LEFT;  //侧滑位置
		getWindow().setAttributes(p);
		// A touch outside goes through the overridden finish, so the theme's close animations
		// apply.
		setFinishOnTouchOutside(true);   //点击窗口外面，退出Activity
		
		tvShowCameraView = (TextView)findViewById(R.id.tvShowCameraView);		
		tvArea = (TextView)findViewById(R.id.tvAreaName);
		tvSite = (TextView)findViewById(R.id.tvSiteName);
		tvEqptName = (TextView)findViewById(R.id.tvEqptName);
		tvSiteSType = (TextView)findViewById(R.id.tvSiteType);
		tvSiteScl = (TextView)findViewById(R.id.tvSiteScl);
		tvSiteSTime = (TextView)findViewById(R.id.tvSiteSTime);
		tvSiteSa = (TextView)findViewById(R.id.tvSiteSa);
		tvSiteSac = (TextView)findViewById(R.id.tvSiteSac);
		tvSiteSat = (TextView)findViewById(R.id.tvSiteSat);
		tvSiteSb = (TextView)findViewById(R.id.tvSiteSb);
		tvSiteSbc = (TextView)findViewById(R.id.tvSiteSbc);
		tvSiteSbt = (TextView)findViewById(R.id.tvSiteSbt);
		tvSiteSc = (TextView)findViewById(R.id.tvSiteSc);
		tvSiteScc = (TextView)findViewById(R.id.tvSiteScc);
		tvSiteSct = (TextView)findViewById(R.id.tvSiteSct);
		tvSiteAddress = (TextView)findViewById(R.id.tvSiteAddress);
		
		//绑定单击事件
		tvShowCameraView.setOnClickListener(onClickListener);

		//获取站点编码，根据站点编码获取 site 对像
		String code = getIntent().getStringExtra("Code"); 
		// Without a matching code, site stays null, every field stays blank and no equipment is
		// chosen.
		site = (SiteInfo)Common.ListSites.get(code);
		if(site != null)
		{
			// The area is set only when ListAreas holds the site's area code; otherwise tvArea
			// keeps its layout text.
			if(Common.ListAreas.keySet().contains(site.getACode())) area = (AreaInfo)Common.ListAreas.get(site.getACode());
		}
		
		if(area != null) tvArea.setText(area.getAn());
		
		//遍历设备信息，获取当前站点的设备，优先选择 AtmoState 为 1 的设备
		if(site != null)
		{
			Iterator iter = Common.EqptsList.entrySet().iterator();
			while(iter.hasNext())
			{
				Map.Entry entry = (Map.Entry)iter.next();
				
				EqptInfo val = (EqptInfo)entry.getValue();
				if(val.getSname().equals(site.getCode()))
				{
					// The first match is kept, and a later match replaces it only when that match
					// has AtmoState 1 and the kept one 0. For example, states 0 then 1 end on the
					// second; if every match is 0, the first stays.
					if(eqpt == null) eqpt = val;
					else if(eqpt.getAtmoState() == 0 && val.getAtmoState() == 1) eqpt = val;
					// Stops at the first equipment with AtmoState 1, since none can be preferred
					// over it.
					if(eqpt.getAtmoState() == 1) break;
				}
			}
		}
		
		//显示站点信息
		if(site != null)
		{			
			tvSite.setText(site.getName());
			// The count comes from the site record, not from the equipment loop.
			tvEqptName.setText("设备个数 " + site.getEqptnum());
			tvSiteSType.setText(site.getStype());
			tvSiteScl.setText(site.getScl());
			tvSiteSTime.setText(site.getStime());
			tvSiteSa.setText(site.getSa());
			tvSiteSac.setText(site.getSac());
			tvSiteSat.setText(site.getSat());
			tvSiteSb.setText(site.getSb());
			tvSiteSbc.setText(site.getSbc());
			tvSiteSbt.setText(site.getSbt());
			tvSiteSc.setText(site.getSc());
			tvSiteScc.setText(site.getScc());
			tvSiteSct.setText(site.getSct());
			tvSiteAddress.setText(site.getSadd());
		}
	}

	/*******
	 * 销毁时使用 anim_in、anim_out 动画
	 */
	@Override
	public void onDestroy() 
	{
	    super.onDestroy();
	    overridePendingTransition (R.anim.anim_in, R.anim.anim_out);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	/*******
	 * 关闭时使用从主题中读取的关闭动画
	 */
	@Override
	public void finish() 
	{
		super.finish();
		// Runs after super.finish so the theme's close animations replace the default transition;
		// an id of 0 means no animation.
		overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
	}
	
	private void ShowEquipment()
	{
		if(eqpt == null) return;

	}
	
	/*****
	 * View.OnClickListener 用来处理各种事件
	 * 
	 */	
	View.OnClickListener onClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.tvShowCameraView: // 在线视频
					// With no equipment a toast is shown and the panel stays open.
					if(site.getEqptnum() == 0)
					{
						Toast.makeText(EarthLeftInfo.this,"当前工地无设备",Toast.LENGTH_SHORT).show();
					}
					else
					{
						// The panel closes first, then the camera screen starts with these codes;
						// ACode is null when no area was found.
						finish();
						Intent intent = new Intent();
						intent.setClass(EarthLeftInfo.this, AcCameraPlay.class);
						Bundle bundle = new Bundle();
						bundle.putString("ACode",area != null ? area.getAc() : null);
						bundle.putString("SCode", site.getCode());
						bundle.putString("ECode", eqpt.getCode());
						intent.putExtras(bundle);
						EarthLeftInfo.this.startActivity(intent);
					}
					break;
			}
		}
	};
}
