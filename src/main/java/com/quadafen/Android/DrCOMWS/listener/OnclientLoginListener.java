package com.quadafen.Android.DrCOMWS.listener;

/**
 * 登录认证结果监听器
 */
public interface OnclientLoginListener 
{
	/**
	 * 认证成功
	 * @param success 网关返回的登录状态
	 */
	void clientLoginSuccess(boolean success);
	/**
	 * 认证失败
	 * @param id 错误码
	 */
	void clientLoginFail(int id);
}
