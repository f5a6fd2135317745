package com.quadafen.Android.DrCOMWS.listener;

/**
 * 接口:判断当前wifi是否为drcom账户登陆的
 *
 */
public interface OnclientIsdrcomwifiListener 
{
	/**
	 * @param isme 当前连接的wifi是否属于该客户端
	 */
	void clientResult(boolean isme);
}
