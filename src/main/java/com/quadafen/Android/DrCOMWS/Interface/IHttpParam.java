package com.quadafen.Android.DrCOMWS.Interface;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Supplies request arguments either as a GET query string or as POST name/value pairs.
 */
public interface IHttpParam {
	/**
	 * 
	 * 功能简述 <br>
	 * 返回http get方式调用参数
	 * @return
	 */
	public String getHttpGetParam();
	/**
	 * 
	 * 功能简述 <br>
	 * 返回http post方式调用参数
	 * @return
	 */
	public List<NameValuePair> getHttpPostParam();
	
	public String getName();
	
	public List<String> getFilepaths();
}
