/*
 * Static helpers that read device and app facts through the application context in
 * DrcomwsApplication.mContext. They cover the package version, package name, push token ids from
 * PushManager, carrier type from SIMCardInfo, the InstallChannel manifest meta-data and whether a
 * package is installed. Each method fetches fresh from the system on every call. Failures fall
 * back to "", -1 or null.
 */
package com.quadafen.Android.DrCOMWS.Tool;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.quadafen.Android.DrCOMWS.DrcomwsApplication;
import com.quadafen.Android.DrCOMWS.Tool.Log.LogDebug;
import com.quadafen.Android.DrCOMWS.siminfo.SIMCardInfo;
import com.quadafen.drpalm.Tool.PushManager;

import java.util.List;

/**
 * androidManifest 需要的权限 1、android.permission.READ_PHONE_STATE
 */

public class DeviceMsgManagement {
	/**
	 * 
	 * 功能简述 <br>
	 * 获取应用版本号
	 * 
	 * @return
	 */
	public static String getVersion() {
		// Stays "" if the package manager cannot find this package.
		String version = "";
		PackageManager manager = DrcomwsApplication.mContext.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(DrcomwsApplication.mContext.getPackageName(), 0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	public static int getVersioncode() {
		// Stays -1 if the package lookup fails.
		int versioncode = -1;
		PackageManager manager = DrcomwsApplication.mContext.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(DrcomwsApplication.mContext.getPackageName(), 0);
			versioncode = info.versionCode;
			LogDebug.i("当前版本  versionCode:" + versioncode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versioncode;
	}

	/**
	 * 
	 * 功能简述 <br>
	 * 获取应用包名
	 * 
	 * @return
	 */
	public static String getPkgname() {
		return DrcomwsApplication.mContext.getPackageName();
	}

	/**
	 * 
	 * 功能简述 <br>
	 * 获取机器的唯一标识
	 * 
	 * @return
	 */
	public static String getUuId() {
		// Passing an empty package name to PushManager is what distinguishes this device id from
		// the per-app token below.
		String uuid = PushManager.getTokenid(DrcomwsApplication.mContext, "");
		LogDebug.i("机器的唯一标识 uuid:" + uuid);
		return uuid;
	}

	public static String getPushTokenId() {
		// Token for this app's own package; getAppPushTokenId does the same for any given package.
		String tokenid = PushManager.getTokenid(DrcomwsApplication.mContext, DrcomwsApplication.mContext.getPackageName());
		LogDebug.i("机器的PushTokenId:" + tokenid);
		return tokenid;
	}
	
	public static String getAppPushTokenId(String pkgname) {
		String tokenid = PushManager.getTokenid(DrcomwsApplication.mContext, pkgname);
		LogDebug.i("机器的PushTokenId:" + tokenid);
		return tokenid;
	}

	/**
	 * 
	 * 功能简述 <br>
	 * 获取运营商编
	 * 
	 * @return WCDMA=3, CDMA=2, GSM=1, 其他=4
	 */
	public static String getSpType() {
		SIMCardInfo siminfo = new SIMCardInfo(DrcomwsApplication.mContext);
		String sp_type = "";
		// Maps the provider name, fetched up to three times, to a code: WCDMA "3", CDMA "2", GSM
		// "1", anything else "4".
		sp_type = siminfo.getProvidersName().equals(SIMCardInfo.TYPE_WCDMA) ? "3" :
				siminfo.getProvidersName().equals(SIMCardInfo.TYPE_CDMA) ? "2" :
					siminfo.getProvidersName().equals(SIMCardInfo.TYPE_GSM) ? "1" : "4";
		return  sp_type;
	}
	/**
	 * 
	 * 功能简述 <br>
	 * 获取channel
	 * @return
	 */
	public static String getChannel(){
		try {
			// If the manifest has no meta-data or no InstallChannel entry, this method returns
			// null, and any exception here is swallowed too.
			ApplicationInfo ai = DrcomwsApplication.mContext.getPackageManager().getApplicationInfo(DrcomwsApplication.mContext.getPackageName(), PackageManager.GET_META_DATA);
			Object value = ai.metaData.get("InstallChannel");
			if (value != null) {
				LogDebug.i("channel:"+value.toString());
				return value.toString();
			}
		} catch (Exception e) {

		}
		return null;
	}
	/**
	 *判断当前手机是否安装指定应用，已安装返回其版本名，否则返回空串
     */
	public static String isAppAvilible(String packageName) {
		// Linear scan of every installed package. It returns the version name of the first exact
		// match, or "" when none matches or the list is null.
		List<PackageInfo> pinfo = DrcomwsApplication.mContext.getPackageManager().getInstalledPackages(0);
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				if (pinfo.get(i).packageName.equals(packageName)) {
					return pinfo.get(i).versionName;
				}
			}
		}
		return "";
	}
	
}
