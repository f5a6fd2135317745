/*
 * Builds the POST body that registers a device for push. It takes the account, school id and
 * device token from the fields, and adds devicetype 1 plus the OS, model and app version, which
 * are read from Build and DeviceMsgManagement at call time. The pairs match BindportalidParam
 * except that schoolid replaces portalid. The query string is empty and no files are sent.
 */
package com.quadafen.Android.DrCOMWS.HttpParam;

import android.os.Build;

import com.quadafen.Android.DrCOMWS.Interface.IHttpParam;
import com.quadafen.Android.DrCOMWS.Tool.DeviceMsgManagement;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** 
* @ClassName: RegistpushParam 
*/
public class RegistpushParam implements IHttpParam {
	/**
     * 用户名
     */
    public String mAccount = "";
    
    /**
     * 学校id
     */
    public String mSchoolid = "";
    
    /**
     * 用户设备标识
     */
    public String mDevicetoken = "";
	
	@Override
	public String getName() {
		return "registpush?";
	}

	@Override
	public String getHttpGetParam() {
		return "";
	}

	@Override
	public List<NameValuePair> getHttpPostParam() {
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        paramList.add(new BasicNameValuePair("account",mAccount));
        paramList.add(new BasicNameValuePair("schoolid",mSchoolid));
        paramList.add(new BasicNameValuePair("devicetoken",mDevicetoken));
        paramList.add(new BasicNameValuePair("devicetype","1"));//设备类型：Android
        // The os value joins the SDK level and the release with an underscore; SDK 23 with release
        // 6.0 gives Android23_6.0.
        paramList.add(new BasicNameValuePair("os","Android" + Build.VERSION.SDK + "_" + Build.VERSION.RELEASE));//系统版本
        paramList.add(new BasicNameValuePair("modelno",Build.MODEL ));//型号
        paramList.add(new BasicNameValuePair("appver", DeviceMsgManagement.getVersion()));//app的版本
		return paramList;
	}

	@Override
	public List<String> getFilepaths() {
		return null;
	}

}
