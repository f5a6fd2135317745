package com.quadafen.Android.DrCOMWS.listener;

/**
 * 客户端状态刷新监听器
 *
 */
public interface OnclientStatusRefreshListener 
{
	/**
	 * 强制下线通知
	 */
	void clientOffLine(int id);
	/**
	 * 状态更新通知
	 * @param status_result 返回的状态
	 */
	void clientStatusUpdated(String[] status_result);
	/**
	 * 状态更新通知
	 * @param key 键
	 * @param value 键值
	 */
	void clientStatusUpdated(String key,String value);
}
