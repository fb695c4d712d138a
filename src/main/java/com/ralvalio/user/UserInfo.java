/*
 * Keeps the username and password fixed from construction; phone has no constructor argument and
 * stays null until setPhone is called.
 */
package com.ralvalio.user;

/**
 * 用户信息：用户名、密码和找回密码时服务器返回的手机号
 */
public class UserInfo
{
	private String username;
	private String userpass;
	private String phone;

	public UserInfo(String username,String userpass)
	{
		this.username=username;
		this.userpass=userpass;
	}
	public String getUsername()
	{
		return username;
	}
	public String getUserpass()
	{
		return userpass;
	}
	public String getPhone()
	{
		return phone;
	}
	public void setPhone(String phone)
	{
		this.phone=phone;
	}
}
