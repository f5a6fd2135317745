package com.quadafen.Android.DrCOMWS.HttpParam;

import com.quadafen.Android.DrCOMWS.Interface.IHttpParam;
import com.quadafen.Android.DrCOMWS.Tool.Log.LogDebug;
import com.quadafen.Android.DrCOMWS.obj.DAevent;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** 
* @ClassName: DaEventParam 
*/
public class DaEventParam implements IHttpParam {
	/**
	 * 用户操作统计
	 */
	public DAevent daevent = new DAevent();

	@Override
	public String getName() {
		return "event?";
	}

	@Override
	public String getHttpGetParam() {
		return "";
	}

	@Override
	public List<NameValuePair> getHttpPostParam() {
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		
		Gson gson = new Gson();
		// DAevent is sent as one JSON string under data, in the same form as the active request.
		String daeventjson = gson.toJson(daevent);
		paramList.add(new BasicNameValuePair("data",daeventjson));
		// This serializes the object a second time just for the log line. The value that is sent
		// is daeventjson.
		LogDebug.i("后台统计Event:"+gson.toJson(daevent));
		return paramList;
	}

	@Override
	public List<String> getFilepaths() {
		return null;
	}

}
