package com.quadafen.Android.DrCOMWS.listener;

/**
 * 注销结果监听器
 */
public interface OnclientLogoutListener 
{
	/**
	 * 注销成功
	 * @param logoutAuth 网关返回的登录状态
	 */
	void clientLogoutSuccess(boolean logoutAuth);
	/**
	 * 注销失败
	 * @param id 错误码
	 */
	void clientLogoutFail(int id);
}
