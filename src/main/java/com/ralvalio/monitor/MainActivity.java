/*
 * Hosts a two-tab bottom menu that swaps a map fragment and a user-info fragment into one content
 * container, and polls network state in the background. onCreate starts the map SDK first, then
 * publishes this activity and a new SQLHelper through static Common fields and builds both
 * fragments once. It picks the first tab by simulating a click, so the startup path styles the
 * menu the same way a user tap does. A worker thread posts message 10 each second, which the
 * main-thread handler routes to netable or netunable. Back presses go through a two-press exit
 * guarded by a static flag that a delayed message clears.
 */
package com.ralvalio.monitor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.ralvalio.environmonitor.R;
import com.ralvalio.pub.Common;
import com.ralvalio.pub.SQLHelper;
import com.ralvalio.ser.MyService;

public class MainActivity extends Activity {
	public FragEarth earthfm = null;
	public UserinfoFrag userinfofm = null;

	private TextView tv_earth = null;
	private TextView tv_userinfo = null;
	private LinearLayout layMenu = null;
	private static final String BAIDU_LOCAL_SDK_SERVICE_NAME = "com.baidu.location.service_v2.9";
	private String tempcoor = "bd09ll";

	/**
	 * Listens for system-dialog close broadcasts and reads the "reason" extra to tell a Home press
	 * from a long press. It is registered in onCreate and unregistered in onDestroy; the two calls
	 * must stay paired, because unregistering a receiver that was never registered throws
	 * IllegalArgumentException.
	 */
	private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
		String SYSTEM_REASON = "reason";
		String SYSTEM_HOME_KEY = "homekey";
		String SYSTEM_HOME_KEY_LONG = "recentapps";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
					// 表示按了home键,程序到了后台
				} else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
					// 表示长按home键,显示最近使用的程序
				}
			}
		}
	};

	@SuppressLint("ResourceAsColor")
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			FragmentManager fm = getFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			Resetmenus();
			switch (v.getId()) {
			case R.id.menutv_earth:
				tv_earth.setBackgroundResource(R.drawable.menu_earth_sel);
				tv_earth.setTextColor(getResources().getColor(R.color.menublue));
				transaction.replace(R.id.id_content, earthfm);
				if (Common.fragIndex == 0) {
					earthfm.ShowAllEqptInfoToBaiduMap();
				}
				Common.fragIndex = 0;
				break;
			case R.id.menutv_userinfo:
				tv_userinfo.setBackgroundResource(R.drawable.menu_userinfo_sel);
				tv_userinfo.setTextColor(getResources().getColor(R.color.menublue));
				transaction.replace(R.id.id_content, userinfofm);
				Common.fragIndex = 1;
				break;
			}
			transaction.commit();
		}
	};

	/**
	 * Created with the no-argument constructor on the main thread, so it runs there and netable or
	 * netunable may touch views; only what == 10 is handled, with arg1 0 meaning reachable.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				int status = msg.arg1;
				if (status == 0) {
					netable();
				} else {
					netunable();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate and setContentView, so the map SDK is ready before anything
		// inflates views.
		SDKInitializer.initialize(getApplicationContext());
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		Common.SetUIStatusBar(this);
		// Static handle to this activity; other screens such as ModifyPassword use Common.main as
		// their Context.
		Common.main = this;

		Common.SetLoginStatus(this);

		// Forcing 0 makes the branch below always click the earth tab and makes the listener show
		// equipment on the map at first open.
		Common.fragIndex = 0;

		Common.SqlHelper = new SQLHelper(this);

		earthfm = new FragEarth();
		userinfofm = new UserinfoFrag();

		tv_earth = (TextView) this.findViewById(R.id.menutv_earth);
		tv_userinfo = (TextView) this.findViewById(R.id.menutv_userinfo);
		layMenu = (LinearLayout) this.findViewById(R.id.layMenu);

		tv_earth.setOnClickListener(listener);
		tv_userinfo.setOnClickListener(listener);

		registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

		if (Common.fragIndex == 0)
			tv_earth.performClick();
		else
			tv_userinfo.performClick();

		// 网络设置
		Common.OpenNetSettings(this);
		// 每秒检测一次网络状态：0 可用，-1 不可用
		new Thread(new Runnable() {
			@Override
			public void run() {
				// isDestroyed is checked once per loop, so the thread can outlive the activity by
				// up to one sleep; status stays 0 unless GetNetStatus reports false, then -1.
				while (!isDestroyed()) {
					int status = 0;
					if (!Common.GetNetStatus(MainActivity.this)) {
						status = -1;
					}

					Message msg = new Message();
					msg.what = 10;
					msg.arg1 = status;
					handler.sendMessage(msg);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();

		new Thread(new Runnable() {
			@Override
			public void run() {
			}
		}).start();
	}

	/**
	 * 初始化底部菜单状态,使其均为未选中状态
	 */
	@SuppressLint("ResourceAsColor")
	private void Resetmenus() {
		// Called at the start of every tab click so only the tapped tab ends up highlighted.
		tv_earth.setBackgroundResource(R.drawable.menu_earth);
		tv_earth.setTextColor(getResources().getColor(R.color.menugray));
		tv_userinfo.setBackgroundResource(R.drawable.menu_userinfo);
		tv_userinfo.setTextColor(getResources().getColor(R.color.menugray));

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(mHomeKeyEventReceiver);
	}

	/**
	 * 处于可用时执行这些
	 */
	private void netable() {

	}

	/**
	 * 处于不可用时执行这些
	 */
	private void netunable() {

	}

	/**
	 * Back is handed to exit() and super.onKeyDown is skipped, so the default back handling is not
	 * started here.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	/**
	 * Static, so it is shared by every instance; true for one second after the first back press.
	 */
	private static boolean isExit = false;

	// 点击返回键时实现
	private void exit() {
		// Example: a press at 0 s sets the flag and schedules a clear at 1 s; a second press at
		// 0.5 s finishes and ends the process, while one at 1.5 s starts over.
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessageDelayed(0, 1000);
		} else {
			finish();
			System.exit(0);
		}
	}

	/**
	 * Any message it receives clears the exit flag, ending the one-second window.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};

	/**
	 * 隐藏菜单栏和标题栏，地图全屏
	 */
	public void HiddenMenu() {
		// GONE rather than INVISIBLE so the menu gives up its space to the content.
		layMenu.setVisibility(View.GONE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * 显示菜单栏，地图非全屏
	 */
	public void ShowMenu() {
		layMenu.setVisibility(View.VISIBLE);
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		// Clears only the fullscreen bit and keeps the other window flags; it also drops
		// FLAG_LAYOUT_NO_LIMITS if set.
		attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(attrs);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	private MyService serviceBinder;

	/**
	 * On connect, stores the MyService from the binder and clears it on disconnect; the cast
	 * requires the bound service to return a MyService.MyBinder.
	 */
	private ServiceConnection sc = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.d("进程", "in onServiceDisconnected");

			serviceBinder = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.d("进程", "in onServiceConnected");

			serviceBinder = ((MyService.MyBinder) service).getService();
		}
	};

}
