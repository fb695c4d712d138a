/*
 * Builds one tappable cell of the device strip: a TextView of fixed width whose click asks
 * Common.StartEqptCamera to switch to the device at the captured index, and whose selected flag
 * and colours come from setIsSelect, both at construction and whenever the selection later moves.
 */
package com.ralvalio.ItemView;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvalio.environmonitor.R;
import com.ralvalio.pub.Common;

/**
 * 视频界面设备条中的一个设备按钮，点击时切换到该设备的摄像头
 */
public class ItemEqpts
{
	private TextView view;

	public ItemEqpts(Context context,final int index,String name,boolean isSelect,int width)
	{
		view=new TextView(context);
		view.setLayoutParams(new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT));
		view.setGravity(Gravity.CENTER);
		view.setPadding(0,24,0,24);
		view.setText(name);
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Common.StartEqptCamera(index);
			}
		});
		// Runs last, so the cell's first appearance already matches isSelect.
		setIsSelect(isSelect);
	}
	public View getView()
	{
		return view;
	}
	//选中的设备蓝底白字，未选中的白底灰字
	public void setIsSelect(boolean isSelect)
	{
		view.setSelected(isSelect);
		view.setTextColor(view.getResources().getColor(isSelect?R.color.white:R.color.fontgray));
		view.setBackgroundColor(view.getResources().getColor(isSelect?R.color.bluetitle:R.color.white));
	}
}
