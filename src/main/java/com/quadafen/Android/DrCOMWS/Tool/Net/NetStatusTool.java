/*
 * Static connectivity queries: the Wi-Fi name, whether a network is connected, its type, and
 * whether the service URL answers HTTP within three-second timeouts. isNetworkConnected and
 * getNetType both read the active network through activeNetwork.
 */
package com.quadafen.Android.DrCOMWS.Tool.Net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络状态工具
 */
public class NetStatusTool {

	/**
	 * 当前连接的 WiFi 名称（去掉引号），WiFi 关闭时返回 ""
	 */
	public static String getSSID(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wifi == null || !wifi.isWifiEnabled()) {
			return "";
		}
		WifiInfo info = wifi.getConnectionInfo();
		if (info == null || info.getSSID() == null) {
			return "";
		}
		// The platform returns the SSID in quotes, so "Campus" with quotes becomes Campus.
		return info.getSSID().replace("\"", "");
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	/**
	 * 当前网络类型："wifi"、"mobile"，无网络时 ""
	 */
	public static String getNetType(Context context) {
		NetworkInfo info = activeNetwork(context);
		if (info == null) {
			return "";
		}
		// Any non-Wi-Fi type, ethernet included, is reported as "mobile".
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}

	/**
	 * 外网是否可达（能否连上应用服务器）
	 */
	public static boolean ping() {
		// Performs network I/O, so callers must stay off the main thread.
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(RequestURL.getServiceURL()).openConnection();
			c.setConnectTimeout(3000);
			c.setReadTimeout(3000);
			// Any status code counts as reachable, even 500; only a connection failure or timeout
			// returns false.
			c.getResponseCode();
			c.disconnect();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}
}
