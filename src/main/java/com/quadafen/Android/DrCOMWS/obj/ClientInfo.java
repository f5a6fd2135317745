/*
 * Public-field holder for login results. Callers read and write the fields directly; there are no
 * accessors.
 */
package com.quadafen.Android.DrCOMWS.obj;

/**
 * 存放操作状态返回的信息
 *
 */
public class ClientInfo
{
	/**
	 * 登陆后返回结果
	 */
	//剩余时间
	public String mTime="";
	//剩余字节数
	public String mByte="";
	//登陆状态
	public boolean loginStatus=false;
	/**
	 * -1 until a status type is stored.
	 */
	public int statusType=-1;
	public String mPortalname="";
	public String mPortalid="";
	//登陆后服务器返回的账号信息
	public String mLoginedAccount="";


}
