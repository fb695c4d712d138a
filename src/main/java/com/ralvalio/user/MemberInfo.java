/*
 * Tracks one member's code and name, both set once, plus a replaceable latest TrackLoc and an
 * online flag; setOnlineStatus also copies the flag into that TrackLoc so the two agree.
 */
package com.ralvalio.user;

import com.ralvalio.bd.TrackLoc;

/**
 * 监视成员：成员编码、名称、最新定位和在线状态
 */
public class MemberInfo
{
	private String mcode;
	private String name;
	/**
	 * Null until the first setLoc; while it is null, setOnlineStatus changes only onlinetype.
	 */
	private TrackLoc loc=null;
	//在线类型：0在线，1离线，按状态排序时在线的排前面
	private int onlinetype=1;

	public MemberInfo(String mcode,String name)
	{
		this.mcode=mcode;
		this.name=name;
	}
	public String getMcode()
	{
		return mcode;
	}
	public String getName()
	{
		return name;
	}
	public TrackLoc getLoc()
	{
		return loc;
	}
	public void setLoc(TrackLoc loc)
	{
		this.loc=loc;
	}
	public int getOnlinetype()
	{
		return onlinetype;
	}
	/**
	 * 设置在线状态，并同步到最新定位的网络状态（地图图标按它选择在线或离线图片）；
	 * loctype为该定位的类型，没有定位时为-1
	 */
	public void setOnlineStatus(boolean online,int loctype)
	{
		onlinetype=online?0:1;
		if(loc!=null && loctype>=0)
		{
			loc.setNetStatus(online);
		}
	}
}
