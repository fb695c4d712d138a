/*
 * Immutable pair of the strings ac and an, fixed by the constructor.
 */
package com.ralvalio.user;

/**
 * 监管区域：区域编码和区域名称
 */
public class AreaInfo
{
	private String ac;
	private String an;

	public AreaInfo(String ac,String an)
	{
		this.ac=ac;
		this.an=an;
	}
	public String getAc()
	{
		return ac;
	}
	public String getAn()
	{
		return an;
	}
}
