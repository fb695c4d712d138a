/*
 * Builds the user page: the current username, a settings row, a version-check row and a logout
 * entry, all handled by one shared click listener that switches on the view id. The version check
 * runs on a worker thread, which posts a status code in a message with `what` 4 to `handler`. The
 * handler turns that code into a toast or an update dialog on the UI thread. Navigation, logout
 * and network checks go through the static `Common.main` activity, so that field must be set
 * before any row is clicked.
 */
package com.ralvalio.monitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvalio.environmonitor.R;
import com.ralvalio.pub.Common;
import com.ralvalio.pub.HttpUtils;
import com.ralvalio.user.UserInfo;

public class UserinfoFrag extends Fragment {
	private LinearLayout layUserSetting=null;
	private ImageView mUserImage;
	private TextView mUsername=null;
	private LinearLayout laySysVersion=null;
	private TextView sysExit=null;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is not attached to `container`; the fragment manager attaches it after
        // this method returns.
        View view = inflater.inflate(R.layout.frag_userinfo, container, false);

		layUserSetting=(LinearLayout) view.findViewById(R.id.layUserSetting);
		mUserImage=(ImageView)view.findViewById(R.id.userImage);
		mUsername=(TextView)view.findViewById(R.id.tv_username);
		laySysVersion=(LinearLayout)view.findViewById(R.id.layVersionUpdating);
		sysExit=(TextView)view.findViewById(R.id.tvLogout);

		// All four clickable views share `listener`, so any new clickable view needs its id added
		// to the switch in `listener.onClick`.
		layUserSetting.setOnClickListener(listener);
		mUsername.setOnClickListener(listener);
		sysExit.setOnClickListener(listener);
		laySysVersion.setOnClickListener(listener);

		// Hover events come only from pointer devices such as a mouse; touch input never reaches
		// this listener.
		mUserImage.setOnHoverListener(new View.OnHoverListener()
		{
			@Override
			public boolean onHover(View v, MotionEvent event)
			{
				int what = event.getAction();
				switch (what)
				{
					case MotionEvent.ACTION_HOVER_ENTER:
						Toast.makeText(getActivity(), "鼠标进入view", Toast.LENGTH_SHORT).show();
						break;
					case MotionEvent.ACTION_HOVER_EXIT:
						Toast.makeText(getActivity(), "鼠标离开view", Toast.LENGTH_SHORT).show();
						break;
					case MotionEvent.ACTION_HOVER_MOVE:
						Toast.makeText(getActivity(), "鼠标在view上", Toast.LENGTH_SHORT).show();
						break;
					default:
				}
				// Returning true for every action, including unhandled ones, consumes all hover
				// events on the image.
				return true;
			}
		});

		UserInfo user=Common.getUserMe();
		// With no logged-in user the text view keeps whatever text the layout gives it.
		if(user!=null)
		{
			this.mUsername.setText(user.getUsername());
		}
		return view;
    }

	/**
	 * Dispatches clicks by view id; ids not matched by a case are ignored.
	 */
	View.OnClickListener listener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.layUserSetting: {
					Intent intent = new Intent();
					// The intent is built against `Common.main` rather than this fragment's
					// activity, so a null `Common.main` makes this throw.
					intent.setClass(Common.main, ModifyPassword.class);
					Common.main.startActivity(intent);
					break;
				}
				case R.id.layVersionUpdating: {
					PackageManager manager = Common.main.getPackageManager();
					try {
						// Flag 0 asks only for the basic package fields, which include
						// `versionName`.
						PackageInfo info = manager.getPackageInfo(Common.main.getPackageName(), 0);
						String version = info.versionName;
						// The connectivity and server version checks run off the UI thread, and
						// the result is handed back through `handler`.
						new Thread(new Runnable() {
							@Override
							public void run() {
								// Status codes: -1 means no network, 1 means a newer version
								// exists, and 0 covers everything else, including an exception
								// thrown by the check.
								int status = 0;
								try {
									if (Common.GetNetStatus(Common.main) == false) {
										status = -1;
									} else if (HttpUtils.CheckVersion(version) == 1) {
										//1提示更新版本
										status = 1;
									}

								} catch (Exception e) {
								}
								Message msg = new Message();
								// 4 is the only `what` value that `handler` acts on.
								msg.what = 4;
								msg.arg1 = status;
								handler.sendMessage(msg);
							}
						}).start();
					} catch (PackageManager.NameNotFoundException e) {
						// If the package lookup fails, no thread starts and the user sees no
						// feedback.
						e.printStackTrace();
					}
					break;
				}
				case R.id.tvLogout:
				{
					//显示退出对话框
					new AlertDialog.Builder(getActivity())
							.setTitle(R.string.txtLogoutMess)
							.setIcon(android.R.drawable.ic_dialog_info)
							.setPositiveButton(R.string.txtOK,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {
											// `SetExitStatus` stores the logged-out flag and
											// finishes `Common.main`; the login screen is then
											// started from that same activity.
											Common.SetExitStatus(getActivity());
											Intent intent = new Intent();
											intent.setClass(Common.main, Login.class);
											Common.main.startActivity(intent);
											Common.main.finish();
										}
									})
							.setNegativeButton(R.string.txtCancel,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {


										}
									})
							.show();
					break;
				}
			}
		}
	};
	@Override
	public void onResume()
	{
		super.onResume();
		// Sets the shared flag on every resume; other code that reads `Common.isRefreshEarth`
		// decides what the refresh does.
		Common.isRefreshEarth=true;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}

	/**
	 * The default constructor binds the handler to the looper of the thread that creates the
	 * fragment, which is where `handleMessage` runs.
	 */
	Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Drops results that arrive after the fragment has detached, because the toasts and
			// dialogs need an activity.
			if (getActivity()==null)
			{
				return;
			}
			switch (msg.what)
			{
				case 4:
				{
					int status=msg.arg1;
					if(status==-1)
					{
						Toast.makeText(getActivity(), "网络不通畅", Toast.LENGTH_SHORT).show();
					}
					else if(status==1)
					{
						//提示更新最新版本
						new AlertDialog.Builder(getActivity())
								.setTitle(R.string.txtUpdateVersions)
								.setIcon(android.R.drawable.ic_dialog_info)
								.setPositiveButton(R.string.txtOK,
										new DialogInterface.OnClickListener()
										{
											public void onClick(DialogInterface dialog, int whichButton)
											{
												// 从网络上更新
												Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(HttpUtils.Server() + "/App/apk/BiancoMonitor.apk"));
												startActivity(i);
											}
										})
								.setNegativeButton(R.string.txtCancel,
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {

											}
										})
								.show();
					}
					else
					{
						// Also reached when the check threw, because the worker thread leaves
						// `status` at 0 in that case.
						Toast.makeText(getActivity(), "已经是最新的版本了", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
		}
	};

}
