/*
 * Writes traffic figures from TrafficStats to the debug log and returns nothing. It first logs
 * bytes sent and received for each installed application, looked up by its UID. Then it logs
 * totals for the whole device and for the mobile network.
 */
package com.quadafen.Android.DrCOMWS.Tool.SysFlux;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;

import com.quadafen.Android.DrCOMWS.Tool.Log.LogDebug;

import java.util.List;

/**
 * 系统流量管理工具
 */
public class SysFluxManagement {
	public static void getFlux(Context c) {

		/**
		 * 获取所有对应的UID,
		 * 在Android系统中,是以进程为单位启动应用的,而一旦一个进程在启动的时候,
		 * 会被分配一个独立的Linux UID.这样一来,每个进程就相当于Linux
		 * 中的一个用户一样.
		 */
		PackageManager pm = c.getPackageManager();

		// 得到系统所有的应用
		List<ApplicationInfo> appliactaionInfos = pm
				.getInstalledApplications(0);

		// 根据uid获取流量
		for (ApplicationInfo applicationInfo : appliactaionInfos) {
			// Applications that share a UID report the same counts, because the counters are kept
			// per UID rather than per package.
			int uid = applicationInfo.uid;
			long tx = TrafficStats.getUidTxBytes(uid);
			long rx = TrafficStats.getUidRxBytes(uid);
			LogDebug.v( "jjj", applicationInfo.packageName + " 上传流量："
					+ tx + "下载流量：" + rx); 
		}

		/**
		 * 获取移动网络上传流量
		 */
		long mobileTx = TrafficStats.getMobileTxBytes();

		/**
		 * 获取移动网络下载流量:
		 */
		long mobileRx = TrafficStats.getMobileRxBytes();

		/**
		 * 获取手机总上传流量:
		 */
		long tltalTx = TrafficStats.getTotalTxBytes();

		/**
		 * 获取手机总下载流量
		 */
		long tltalRx = TrafficStats.getTotalRxBytes();

		LogDebug.v("jjj","-----------------------------------"); 

		// Each total adds the bytes sent to the bytes received. Where a counter is unsupported,
		// TrafficStats returns -1 (UNSUPPORTED), and those values go into the sum unchanged.
		LogDebug.v("jjj", "总流量:" + (tltalTx + tltalRx) + ",3G流量:"
				+ (mobileTx + mobileRx));

	}

}
