/*
 * Reads the SIM operator code from the system telephony service and maps it to one of three
 * network-type labels. The service is looked up once in the constructor and reused by each
 * getProvidersName call.
 */
package com.quadafen.Android.DrCOMWS.siminfo;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 根据 SIM 卡运营商代码判断网络制式
 */
public class SIMCardInfo {
	public static final String TYPE_GSM = "GSM";
	public static final String TYPE_WCDMA = "WCDMA";
	public static final String TYPE_CDMA = "CDMA";
	private TelephonyManager mTelephonyManager;

	public SIMCardInfo(Context context) {
		mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * 中国移动 GSM，中国联通 WCDMA，中国电信 CDMA，其他返回 ""
	 */
	public String getProvidersName() {
		// A null operator and any code outside the three fixed lists both give the empty string.
		// Matching is exact, so a code with any extra characters falls through to the final
		// return.
		String operator = mTelephonyManager.getSimOperator();
		if (operator == null) {
			return "";
		} else if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
			return TYPE_GSM;
		} else if (operator.equals("46001") || operator.equals("46006")) {
			return TYPE_WCDMA;
		} else if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
			return TYPE_CDMA;
		}
		return "";
	}
}
