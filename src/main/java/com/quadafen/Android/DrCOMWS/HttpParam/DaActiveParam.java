/*
 * Sends one activation-statistics record. getHttpPostParam serializes daactive to JSON with Gson
 * and posts it as the single form field data, with no query string and no files. Serialization
 * runs on each call, so changes made to daactive beforehand are picked up.
 */
package com.quadafen.Android.DrCOMWS.HttpParam;

import com.quadafen.Android.DrCOMWS.Interface.IHttpParam;
import com.quadafen.Android.DrCOMWS.obj.DAactive;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** 
* @ClassName: DaActiveParam 
*/
public class DaActiveParam implements IHttpParam {
	/**
	 * 激活统计
	 */
	public  DAactive daactive = new DAactive();

	@Override
	public String getName() {
		return "active?";
	}

	@Override
	public String getHttpGetParam() {
		return "";
	}

	@Override
	public List<NameValuePair> getHttpPostParam() {
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		
		Gson gson = new Gson();
		String daactivejson = gson.toJson(daactive);
		paramList.add(new BasicNameValuePair("data",daactivejson));
		return paramList;
	}

	@Override
	public List<String> getFilepaths() {
		return null;
	}

}
