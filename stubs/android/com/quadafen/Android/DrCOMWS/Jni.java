/*
 * Stand-in for the native gateway module (a .so that can't be had here): only the members
 * DrCOMWSManagement calls, speaking HTTP to the gateway stand-in
 * (stubs/server/standin/GatewayServer.java).
 * The gateway is http://<drcomws.host>:8801 when that setting is given, else the Wi-Fi
 * network's gateway (DHCP) on port 801. The gateway knows the device by its address.
 */
package com.quadafen.Android.DrCOMWS;

import android.content.Context;
import android.net.wifi.WifiManager;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class Jni {
	public static final int GATEWAY_PORT = 8801;
	private String mSSID = "";
	private String mGatewayAddress = "";
	private String mParameters = "";
	private String mVersion = "";
	private String mTime = "0";
	private long mFlux;
	private String mAccount = "";
	private String mPortalname = "";
	private String mPortalid = "";
	private String mInfo = "";
	private String mError = "";
	private String mDebug = "";
	private double mBalance;
	private int mSpType = 65535;
	private int mDelay;
	private boolean mLoginStatus;

	public void SetVersion(int ver1, String ver2) {
		mVersion = ver1 + "_" + ver2;
	}

	public void setSSID(String ssid) {
		mSSID = ssid;
	}

	public void setGatwatAddress(String address) {
		mGatewayAddress = address;
	}

	public String getGatewayAddress() {
		return mGatewayAddress;
	}

	public void setParameters(String parameters) {
		mParameters = parameters;
	}

	public String getParameters() {
		return mParameters;
	}

	public int httpLogin(String gateway, String username, String password, int sptype, String mac) {
		mSpType = sptype;
		if (gateway != null && !gateway.equals("")) {
			mGatewayAddress = gateway;
		}
		JSONObject json = request("login?user=" + enc(username) + "&pass=" + enc(password) + "&mac=" + enc(mac));
		if (json == null) {
			return -101;
		}
		int result = json.optInt("result", -4);
		mError = json.optString("msg");
		if (result == 1) {
			mLoginStatus = true;
			mDelay = json.optInt("delay");
			mParameters = "mac=" + mac + "&ver=" + mVersion;
			readPortal(json);
		}
		return result;
	}

	public int httpLogout() {
		JSONObject json = request("logout");
		if (json == null) {
			return -101;
		}
		int result = json.optInt("result", -4);
		if (result == 1) {
			mLoginStatus = false;
			mGatewayAddress = "";
		}
		return result;
	}

	public int httpStatus() {
		JSONObject json = request("status");
		if (json == null) {
			return -2;
		}
		int result = json.optInt("result", -4);
		mLoginStatus = result == 1;
		mTime = String.valueOf(json.optLong("time"));
		mFlux = json.optLong("flux");
		mBalance = json.optDouble("balance", 0);
		mAccount = json.optString("account");
		readPortal(json);
		return result;
	}

	private void readPortal(JSONObject json) {
		mPortalname = json.optString("portalname");
		mPortalid = json.optString("portalid");
		mInfo = json.optString("info");
	}

	/** GET <gateway>/<path>&ssid=..., null when the gateway can't be reached or answers no JSON */
	private JSONObject request(String path) {
		try {
			String base = mGatewayAddress.equals("") ? defaultGateway() : mGatewayAddress;
			mGatewayAddress = base;
			HttpURLConnection c = (HttpURLConnection) new URL(base + "/" + path + (path.contains("?") ? "&" : "?")
					+ "ssid=" + enc(mSSID)).openConnection();
			c.setConnectTimeout(5000);
			c.setReadTimeout(10000);
			InputStream in = c.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			mDebug = out.toString("UTF-8");
			return new JSONObject(mDebug);
		} catch (Exception e) {
			mDebug = e.toString();
			return null;
		}
	}

	private static String defaultGateway() {
		String host = System.getProperty("drcomws.host");
		if (host != null) {
			return "http://" + host + ":" + GATEWAY_PORT;
		}
		WifiManager wifi = (WifiManager) DrcomwsApplication.mContext.getSystemService(Context.WIFI_SERVICE);
		int ip = wifi.getDhcpInfo().gateway;
		return "http://" + (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff) + ":801";
	}

	private static String enc(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public boolean getLoginStatus() {
		return mLoginStatus;
	}

	public int getQueryDelay() {
		return mDelay;
	}

	public String getTimeStatus() {
		return mTime;
	}

	public String getFluxStatus() {
		return String.valueOf(mFlux);
	}

	public long getFlux() {
		return mFlux;
	}

	public double getRemainingSum() {
		return mBalance;
	}

	public String getLoginedAccount() {
		return mAccount;
	}

	public String getPortalname() {
		return mPortalname;
	}

	public String getPortalid() {
		return mPortalid;
	}

	public String getGatewayInfo() {
		return mInfo;
	}

	public String getUnfineError() {
		return mError;
	}

	public int getSPType() {
		return mSpType;
	}

	public String getDebugString() {
		return mDebug;
	}

	public String getAuthVersion() {
		return "stand-in 1.0";
	}

	/** The licence check of the native module: this stand-in always refuses. */
	public boolean VerifyApp(String time, String code) {
		return false;
	}
}
