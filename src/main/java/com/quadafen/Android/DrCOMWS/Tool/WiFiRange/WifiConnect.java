/*
 * Turns Wi-Fi on if needed, adds an open-network configuration for the given SSID and asks the
 * system to join it.
 */
package com.quadafen.Android.DrCOMWS.Tool.WiFiRange;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

/**
 * 连接指定的 WiFi
 */
public class WifiConnect {
	public enum WifiCipherType {
		WIFICIPHER_NOPASS
	}

	private WifiManager mWifiManager;

	public WifiConnect(WifiManager wifiManager) {
		mWifiManager = wifiManager;
	}

	/**
	 * 添加开放网络的配置并连接，返回是否已发起连接
	 */
	public boolean Connect(String ssid, String password, WifiCipherType type) {
		if (!mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(true);
		}
		WifiConfiguration config = new WifiConfiguration();
		// WifiConfiguration expects the SSID inside double quotes, so MyNet is stored as "MyNet".
		config.SSID = "\"" + ssid + "\"";
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		int netId = mWifiManager.addNetwork(config);
		// addNetwork returns -1 on failure; enableNetwork with true also disables other configured
		// networks so this one is tried.
		return netId != -1 && mWifiManager.enableNetwork(netId, true);
	}
}
