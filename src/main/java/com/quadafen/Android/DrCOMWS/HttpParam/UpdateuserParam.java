/*
 * Posts an account update for updateuser. It copies the account, nickname, password, gender and
 * school id out of the AccountInfo field into form pairs. The query string is empty and no files
 * are sent.
 */
package com.quadafen.Android.DrCOMWS.HttpParam;

import com.quadafen.Android.DrCOMWS.Interface.IHttpParam;
import com.quadafen.Android.DrCOMWS.obj.AccountInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** 
* @ClassName: UpdateuserParam 
*/
public class UpdateuserParam implements IHttpParam {
	/**
	 * 账号信息
	 */
	public AccountInfo accountInfo;
	
	@Override
	public String getName() {
		return "updateuser?";
	}

	@Override
	public String getHttpGetParam() {
		return "";
	}

	@Override
	public List<NameValuePair> getHttpPostParam() {
		// accountInfo has no default, so it must be set before this call; otherwise the first
		// getter call throws NullPointerException.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("account",accountInfo.getAccount()));
		nameValuePairs.add(new BasicNameValuePair("nickname",accountInfo.getNickName()));
		nameValuePairs.add(new BasicNameValuePair("pwd",accountInfo.getPwd()));
		nameValuePairs.add(new BasicNameValuePair("gender",accountInfo.getGender()));
		nameValuePairs.add(new BasicNameValuePair("schoolid",accountInfo.getSchoolId()));
		return nameValuePairs;
	}

	@Override
	public List<String> getFilepaths() {
		return null;
	}

}
