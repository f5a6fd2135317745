/*
 * Builds the POST body for the bindportalid request from three caller-set fields plus device facts
 * read at call time: the SDK and release strings and the model from Build, and the app version
 * from DeviceMsgManagement. The query string is empty and no files are attached. Set the fields
 * before getHttpPostParam runs, since each call reads them afresh.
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
* @ClassName: BindportalidParam 
*/
public class BindportalidParam implements IHttpParam {
    /**
     * 账号   默认：""
     */
    public String mAccount = "";
    
    /**
     * 网关标识
     */
    public String mPortalid = "";
    
    /**
     * 设备唯一标识
     */
    public String mDevicetoken = "";
	
	@Override
	public String getName() {
		return "bindportalid?";
	}

	@Override
	public String getHttpGetParam() {
		return "";
	}

	@Override
	public List<NameValuePair> getHttpPostParam() {
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("account",mAccount));
        paramList.add(new BasicNameValuePair("portalid",mPortalid));
        paramList.add(new BasicNameValuePair("devicetoken",mDevicetoken));
        paramList.add(new BasicNameValuePair("devicetype","1"));//设备类型：Android
        // The os value joins the SDK level and the release with an underscore; SDK 19 with release
        // 4.4.2 gives Android19_4.4.2.
        paramList.add(new BasicNameValuePair("os","Android" + Build.VERSION.SDK + "_" + Build.VERSION.RELEASE));//系统版本
        paramList.add(new BasicNameValuePair("modelno", Build.MODEL));//型号
        paramList.add(new BasicNameValuePair("appver", DeviceMsgManagement.getVersion()));//app的版本
		return paramList;
	}

	@Override
	public List<String> getFilepaths() {
		return null;
	}

}
