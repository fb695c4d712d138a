/*
 * Holds one device's identity, camera serial and channel, status codes and latest readings as
 * strings; the constructor fills everything, the setters overwrite the changing values, and the
 * unit and state-text getters format them for display.
 */
package com.ralvalio.user;

/**
 * 监测设备（扬尘、噪声、气象传感器和摄像头），构造参数顺序与HttpUtils.GetAllEqptInfo一致，
 * 最新读数由HttpUtils.GetEqptInfo通过setter更新。scar、ntime和经纬度不被界面读取。
 */
public class EqptInfo
{
	private String code;
	private String name;
	private String edesl;	//摄像头序列号
	private int echno;		//摄像头通道号
	private String sname;	//所属站点编码
	/**
	 * state, camState, ledState and atmoState are codes that stateTxt turns into text, where 1
	 * reads as online and any other value as offline.
	 */
	private int state;
	private int camState;
	private int ledState;
	private int atmoState;
	/**
	 * Timestamps are kept as the server's strings; nothing in this class reads them back or parses
	 * them.
	 */
	private String wtime;
	private String wltime;
	private String wctime;
	private int datavalid;
	private String wtemp;	//温度
	private String whum;	//湿度
	private String ns;		//噪声
	private String atm;		//气压
	/**
	 * The particle readings have no unit getter: getPm25, getPm10 and getPm100 return the strings
	 * exactly as stored.
	 */
	private String pm25;
	private String pm10;
	private String pm100;
	private String dm;		//风向
	private String sm;		//风速

	/**
	 * scar, ntime, lng and lat are taken so the argument order matches the caller's, but they are
	 * not stored.
	 */
	public EqptInfo(String code,String name,String scar,String edesl,int echno,String sname,
			int state,int camstate,int ledstate,int atmostate,String ntime,String wtime,
			String wltime,String wctime,int datavalid,String wtemp,String whum,String ns,String atm,
			String pm25,String pm10,String pm100,String dm,String sm,float lng,float lat)
	{
		this.code=code;
		this.name=name;
		this.edesl=edesl;
		this.echno=echno;
		this.sname=sname;
		this.state=state;
		this.camState=camstate;
		this.ledState=ledstate;
		this.atmoState=atmostate;
		this.wtime=wtime;
		this.wltime=wltime;
		this.wctime=wctime;
		this.datavalid=datavalid;
		this.wtemp=wtemp;
		this.whum=whum;
		this.ns=ns;
		this.atm=atm;
		this.pm25=pm25;
		this.pm10=pm10;
		this.pm100=pm100;
		this.dm=dm;
		this.sm=sm;
	}

	//读数为空时不显示单位
	private static String withUnit(String value,String unit)
	{
		// null and "" both give "", so a missing reading shows blank instead of a bare unit;
		// "12.5" with "℃" gives "12.5℃".
		if(value==null || value.length()==0)
			return "";
		return value+unit;
	}
	//1为在线，其它为离线
	private static String stateTxt(int state)
	{
		// Any code other than 1, including 0 or a negative value, reads as offline.
		return state==1?"在线":"离线";
	}
	public String getCode()
	{
		return code;
	}
	public String getName()
	{
		return name;
	}
	public String getEdesl()
	{
		return edesl;
	}
	public int getEchno()
	{
		return echno;
	}
	public String getSname()
	{
		return sname;
	}
	public int getCamState()
	{
		return camState;
	}
	public int getAtmoState()
	{
		return atmoState;
	}
	public int getDatavalid()
	{
		return datavalid;
	}
	public String getPm25()
	{
		return pm25;
	}
	public String getPm10()
	{
		return pm10;
	}
	public String getPm100()
	{
		return pm100;
	}
	public String getWtempWithUnit()
	{
		return withUnit(wtemp,"℃");
	}
	public String getWhumWithUnit()
	{
		return withUnit(whum,"%RH");
	}
	public String getNsWithUnit()
	{
		return withUnit(ns,"dB");
	}
	public String getAtmWithUnit()
	{
		return withUnit(atm,"kPa");
	}
	public String getDmWithUnit()
	{
		return withUnit(dm,"°");
	}
	public String getSmWithUnit()
	{
		return withUnit(sm,"m/s");
	}
	public String getCamStateTxt()
	{
		return stateTxt(camState);
	}
	public String getLedStateTxt()
	{
		return stateTxt(ledState);
	}
	public String getAtmoStateTxt()
	{
		return stateTxt(atmoState);
	}
	/**
	 * Each setter replaces one value as new readings arrive, and the display getters show it on
	 * their next call.
	 */
	public void setName(String name)
	{
		this.name=name;
	}
	public void setState(int state)
	{
		this.state=state;
	}
	public void setCamState(int camState)
	{
		this.camState=camState;
	}
	public void setLedState(int ledState)
	{
		this.ledState=ledState;
	}
	public void setAtmoState(int atmoState)
	{
		this.atmoState=atmoState;
	}
	public void setWtime(String wtime)
	{
		this.wtime=wtime;
	}
	public void setWltime(String wltime)
	{
		this.wltime=wltime;
	}
	public void setWctime(String wctime)
	{
		this.wctime=wctime;
	}
	public void setDatavalid(int datavalid)
	{
		this.datavalid=datavalid;
	}
	public void setWtemp(String wtemp)
	{
		this.wtemp=wtemp;
	}
	public void setWhum(String whum)
	{
		this.whum=whum;
	}
	public void setNs(String ns)
	{
		this.ns=ns;
	}
	public void setAtm(String atm)
	{
		this.atm=atm;
	}
	public void setPm25(String pm25)
	{
		this.pm25=pm25;
	}
	public void setPm10(String pm10)
	{
		this.pm10=pm10;
	}
	public void setPm100(String pm100)
	{
		this.pm100=pm100;
	}
	public void setDm(String dm)
	{
		this.dm=dm;
	}
	public void setSm(String sm)
	{
		this.sm=sm;
	}
}
