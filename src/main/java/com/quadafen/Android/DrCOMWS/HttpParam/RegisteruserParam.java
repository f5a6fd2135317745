/*
 * Builds the registeruser query as account=…&schoolid=… from the two public fields, both of which
 * start empty. There is no POST body and no file.
 */
package com.quadafen.Android.DrCOMWS.HttpParam;

import com.quadafen.Android.DrCOMWS.Interface.IHttpParam;

import java.util.List;

import org.apache.http.NameValuePair;

/** 
* @ClassName: RegisteruserParam 
*/
public class RegisteruserParam implements IHttpParam {
	/**
	 * 账号:默认 : ""
	 */
	public String account = "";
	
	/**
	 * 学校id   默认：""
	 */
	public String schoolId = "";
	
	@Override
	public String getName() {
		return "registeruser?";
	}

	@Override
	public String getHttpGetParam() {
		// Values are not URL-encoded: an account of u1 and a schoolId of 3 give
		// account=u1&schoolid=3.
		StringBuffer sb = new StringBuffer();
        sb.append("account=");
        sb.append(account);
        sb.append("&");
        sb.append("schoolid=");
        sb.append(schoolId);
        return sb.toString();
	}

	@Override
	public List<NameValuePair> getHttpPostParam() {
		return null;
	}

	@Override
	public List<String> getFilepaths() {
		return null;
	}

}
