/*
 * Reads the Wi-Fi MAC address through DrcomwsApplication.mContext, so it needs the application's
 * onCreate to have run.
 */
package com.quadafen.Android.DrCOMWS.Tool;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.quadafen.Android.DrCOMWS.DrcomwsApplication;

public class DeviceManagement {
	/**
	 * 当前 WiFi 网卡的 MAC 地址，取不到时返回 ""
	 */
	public static String getMacAddr() {
		WifiManager wifi = (WifiManager) DrcomwsApplication.mContext.getSystemService(Context.WIFI_SERVICE);
		String mac = wifi.getConnectionInfo() == null ? null : wifi.getConnectionInfo().getMacAddress();
		return mac == null ? "" : mac;
	}
}
