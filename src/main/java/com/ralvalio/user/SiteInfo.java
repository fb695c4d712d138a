/*
 * Immutable description of one site from the server, apart from eqptnum, which starts at 0 and is
 * set later; every getter returns its field exactly as the constructor received it.
 */
package com.ralvalio.user;

/**
 * 监测站点（工地），字段顺序与HttpUtils.GetAllSiteInfo读取的顺序一致；
 * Eqptnum由FragEarth按设备的Sname统计
 */
public class SiteInfo
{
	private String code;
	private String name;
	private String aCode;
	private String sadd;
	/**
	 * Longitude and latitude as floats; a site's map marker sits at exactly these values, which is
	 * how the tests locate it.
	 */
	private float slng;
	private float slat;
	private String stype;
	private String stime;
	private String scl;
	/**
	 * sa through sct are nine strings that are stored and returned unchanged, taken by the
	 * constructor in three groups of three.
	 */
	private String sa;
	private String sac;
	private String sat;
	private String sb;
	private String sbc;
	private String sbt;
	private String sc;
	private String scc;
	private String sct;
	/**
	 * Stays 0 until setEqptnum is called, so a count read before then shows zero devices.
	 */
	private int eqptnum=0;

	/** pcode（上级编码）不被界面读取，只按服务器返回的顺序接收 */
	public SiteInfo(String code,String name,String aCode,String pcode,String sadd,float slng,float slat,
			String stype,String stime,String scl,String sa,String sac,String sat,
			String sb,String sbc,String sbt,String sc,String scc,String sct)
	{
		this.code=code;
		this.name=name;
		this.aCode=aCode;
		this.sadd=sadd;
		this.slng=slng;
		this.slat=slat;
		this.stype=stype;
		this.stime=stime;
		this.scl=scl;
		this.sa=sa;
		this.sac=sac;
		this.sat=sat;
		this.sb=sb;
		this.sbc=sbc;
		this.sbt=sbt;
		this.sc=sc;
		this.scc=scc;
		this.sct=sct;
	}
	public String getCode()
	{
		return code;
	}
	public String getName()
	{
		return name;
	}
	public String getACode()
	{
		return aCode;
	}
	public String getSadd()
	{
		return sadd;
	}
	public float getSlng()
	{
		return slng;
	}
	public float getSlat()
	{
		return slat;
	}
	public String getStype()
	{
		return stype;
	}
	public String getStime()
	{
		return stime;
	}
	public String getScl()
	{
		return scl;
	}
	public String getSa()
	{
		return sa;
	}
	public String getSac()
	{
		return sac;
	}
	public String getSat()
	{
		return sat;
	}
	public String getSb()
	{
		return sb;
	}
	public String getSbc()
	{
		return sbc;
	}
	public String getSbt()
	{
		return sbt;
	}
	public String getSc()
	{
		return sc;
	}
	public String getScc()
	{
		return scc;
	}
	public String getSct()
	{
		return sct;
	}
	public int getEqptnum()
	{
		return eqptnum;
	}
	public void setEqptnum(int eqptnum)
	{
		this.eqptnum=eqptnum;
	}
}
