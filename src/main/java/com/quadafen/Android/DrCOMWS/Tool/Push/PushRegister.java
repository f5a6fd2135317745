/*
 * Builds a push-registration parameter from the logged-in account and the device's push token,
 * then posts it to the service URL through RequestTool.
 */
package com.quadafen.Android.DrCOMWS.Tool.Push;

import android.content.Context;

import com.quadafen.Android.DrCOMWS.HttpParam.RegistpushParam;
import com.quadafen.Android.DrCOMWS.Tool.DeviceMsgManagement;
import com.quadafen.Android.DrCOMWS.Tool.Login.LoginManagement;
import com.quadafen.Android.DrCOMWS.Tool.Net.RequestTool;
import com.quadafen.Android.DrCOMWS.Tool.Net.RequestURL;
import com.quadafen.Android.DrCOMWS.obj.AccountInfo;

/**
 * 向后台登记推送：账号、学校与本机的推送 token
 */
public class PushRegister {
	private Context mContext;

	public PushRegister(Context context) {
		mContext = context;
	}

	/**
	 * When no account is logged in, mAccount and mSchoolid keep the parameter's own initial
	 * values, but the device token is still set and the request is still sent.
	 */
	public void Register() {
		RegistpushParam param = new RegistpushParam();
		AccountInfo account = new LoginManagement(mContext).getLoginedUserAccountInfo();
		if (account != null) {
			param.mAccount = account.getAccount();
			param.mSchoolid = account.getSchoolId();
		}
		param.mDevicetoken = DeviceMsgManagement.getPushTokenId();
		new RequestTool(mContext).SendPost(RequestURL.getServiceURL(), param, false);
	}
}
