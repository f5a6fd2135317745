/*
 * Builds the getuserinfo query from account and schoolId, with no POST body or files.
 */
package com.quadafen.Android.DrCOMWS.HttpParam;

import com.quadafen.Android.DrCOMWS.Interface.IHttpParam;

import java.util.List;

import org.apache.http.NameValuePair;

/** 
* @ClassName: GetaccountinfoParam 
*/
public class GetaccountinfoParam implements IHttpParam {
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
		return "getuserinfo?";
	}

	@Override
	public String getHttpGetParam() {
		
		// Values are appended without URL encoding. An account of a1 and a schoolId of 7 give
		// account=a1&schoolid=7, and a value holding & or = would alter the query.
		StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("account=");
        stringBuffer.append(account);
        stringBuffer.append("&");
        stringBuffer.append("schoolid=");
        stringBuffer.append(schoolId);
        return stringBuffer.toString();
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
