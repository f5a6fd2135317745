/*
 * Builds the signed QuadafenService query. getHttpGetParam first signs the plain business text
 * with SignUtil, then sends iusername, the Base64 form of business and the signature as three
 * query parameters. There is no POST body and no file. setBusiness must be called first, because a
 * null business throws NullPointerException at getBytes.
 */
package com.quadafen.Android.DrCOMWS.HttpParam;

import android.util.Base64;

import com.quadafen.Android.DrCOMWS.Interface.IHttpParam;
import com.quadafen.Android.DrCOMWS.Tool.Log.LogDebug;
import com.quadafen.Android.DrCOMWS.Tool.SignUtil;

import java.util.List;

import org.apache.http.NameValuePair;

/** 
* @ClassName: QuadafenServiceParam 
*/
public class QuadafenServiceParam implements IHttpParam {
	
	private String iusername;
	
	private String business;
	
	/**
	 * Holds the signature from the latest getHttpGetParam call; it has no getter or setter.
	 */
	private String sign;
	
	public String getIusername() {
		return iusername;
	}

	public void setIusername(String iusername) {
		this.iusername = iusername;
	}

	public String getBusiness() {
		return business;
	}

	public void setBusiness(String business) {
		this.business = business;
	}

	@Override
	public String getName() {
		return "QuadafenService?";
	}

	@Override
	public String getHttpGetParam() {
		
		// The signature is computed over the plain business text, before the Base64 encoding, and
		// it is recomputed on every call.
		sign = SignUtil.createQuadafenServiceSign(business);
		LogDebug.i("QuadafenServiceParam","bArray business=: " + business);
		
		// business is sent in its Base64 form, without line breaks. The field keeps the plain
		// text, so a second call gives the same query.
		String encodedBusiness = Base64.encodeToString(business.getBytes(), Base64.NO_WRAP);
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("iusername=");
		// Only business is encoded. iusername and sign are appended as they are, and a null
		// iusername appears as the text null.
		stringBuffer.append(iusername);
		stringBuffer.append("&business=");
		stringBuffer.append(encodedBusiness);
		stringBuffer.append("&sign=");
		stringBuffer.append(sign);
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
