package com.quadafen.Android.DrCOMWS.Tool.Net;

public interface RequestCallBack {
	/***
	 * 通讯完成后的回调函数
	 * @param responseJson       服务器返回的结果
	 */
	public void callBack(String responseJson);
}
