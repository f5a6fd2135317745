package com.quadafen.Android.DrCOMWS.Interface;

/**
 * Send starts a request, and CallBack later receives the result under the same curTag.
 */
public interface IHttpRequest {
	/**
	 * 
	 * 功能简述 <br>
	 * 回调函数，返回http的唯一标示码及返回值
	 * @param curTag
	 * @param result
	 */
	public void CallBack(String curTag, String result);
	/**
	 * 
	 * 功能简述 <br>
	 * 发送http请求
	 * @param url
	 * @param curTag
	 * @param isPost
	 */
	public void  Send(String url, String curTag, boolean isPost);
}
