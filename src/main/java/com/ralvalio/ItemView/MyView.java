/*
 * Creates a bare View sized by LinearLayout params to the given width and height and filled with
 * the loginback colour; getView hands it to the caller's layout.
 */
package com.ralvalio.ItemView;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ralvalio.environmonitor.R;

/**
 * 登录界面的背景视图，铺满给定的宽高
 */
public class MyView
{
	private View view;

	public MyView(Context context,int width,int height)
	{
		view=new View(context);
		view.setLayoutParams(new LinearLayout.LayoutParams(width,height));
		view.setBackgroundColor(context.getResources().getColor(R.color.loginback));
	}
	public View getView()
	{
		return view;
	}
}
