/*
 * Builds the base addresses for the mobile API, the FAQ page, the Quadafen service and the
 * recharge page, choosing test or production settings from DrcomwsApplication.mIsTestVersion on
 * each call. Every getter passes its result through local, so the drcomws.host system property
 * redirects all of them to one host.
 */
package com.quadafen.Android.DrCOMWS.Tool.Net;

import com.quadafen.Android.DrCOMWS.DrcomwsApplication;
import com.quadafen.Android.DrCOMWS.Tool.Log.LogDebug;

/***
 * 返回连接的URL
 */
public class RequestURL {
	
	/********************************参数配置*********************************************************/
	/**测试机URL*/
	private static String test_Host = "http://test-host.example";
	private static String test_Port = ":80";
	private static String test_Webroot= "/DrSchool/";
	
	/**生产机URL*/
	private static String pro_Host = "http://app-host.example";
	private static String pro_Port = ":80";
	private static String pro_Webroot = "/DrSchool/";
	/*************************************************************************************************/

	/** 设置 drcomws.host（系统属性）时，所有地址改为该主机上的服务（端口 8802） */
	private static String local(String url) {
		String host = System.getProperty("drcomws.host");
		return host == null ? url : url.replaceFirst("^http://[^/]+", "http://" + host + ":8802");
	}
	
	
	/**
	 * 获取当前配置下的URL
	 * @return
	 */
	public static String getServiceURL(){
		String URL_SERVICE;
		if(DrcomwsApplication.mIsTestVersion){  //测试环境
			 URL_SERVICE = test_Host+test_Port+test_Webroot+"mobile/mobileapi/";
		}else{ //生产环境
			 URL_SERVICE = pro_Host+pro_Port+pro_Webroot+"mobile/mobileapi/";
		}
				
		return local(URL_SERVICE);
	}
	
	public static String getFeedBackURL(){
		String FeedBackURL;
		
		if(DrcomwsApplication.mIsTestVersion){  //测试环境
			 // Ends with ?, so callers append query parameters directly.
			 FeedBackURL = test_Host+test_Port+test_Webroot+"s/m/FAQ.html?";
		}else{ //生产环境
			 FeedBackURL = pro_Host+pro_Port+pro_Webroot+"s/m/FAQ.html?";
		}
		
		
		return local(FeedBackURL);
	}
	
	/**
	 * 获取DrcomSrv服务通信的网址
	 * @return
	 */
	public static String getQuadafenServiceURL(){
		
		String url = null;
		if(DrcomwsApplication.mIsTestVersion){  //测试环境
			url = "http://203.0.113.10:8100/QuadafenSrv/";
		}else{
			url = "http://10.10.10.8:8088/QuadafenSrv/";
		}
		
		return local(url);
		
	}

	/**
	 * 获取充值的网址
	 * @return
	 */
	public static String getRechargeURL(String username){
		
		String url = null;
		LogDebug.i("RequestURL", "充值的帐号："+username);
		// In both branches the username is appended as given, as the account query parameter.
		if(DrcomwsApplication.mIsTestVersion){  //测试环境
			url = "http://203.0.113.10:8090/WebPay/toRechargeM?account="+username;
		}else{
			url = "http://203.0.113.20:8080/WebPay/toRechargeM?account="+username;
		}
		
		return local(url);
		
	}
}
