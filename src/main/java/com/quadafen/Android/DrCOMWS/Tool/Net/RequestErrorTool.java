/*
 * Turns an error code into a localized message drawn from the application's string resources
 * through the static DrcomwsApplication.mContext, which must be set before any lookup. The two
 * 9999xx codes are produced by RequestTool when a reply is empty or cannot be parsed. The 8000xx
 * codes are matched against the code field that RequestTool reads from a reply.
 */
package com.quadafen.Android.DrCOMWS.Tool.Net;

import com.quadafen.Android.DrCOMWS.DrcomwsApplication;
import com.quadafen.DuoDian4YanJingLiGong.R;

public class RequestErrorTool {
	public static final String ErrorCodeJsonParser = "999999";
	public static final String ErrorCodeJsonNodata = "999998";

	/**
	 * Business codes; each one maps to its own string resource in getErrorString.
	 */
	public static final String AccountISExist = "800001";
	public static final String VerificationCodeExpired = "800005";
	public static final String VerificationCodeError = "800006";
	public static final String EmailFormatError = "800007";
	public static final String GatewayRegisterError = "800008";
	public static final String PwdLengthError = "800009";
	public static final String PwdError = "800010";
	public static final String AccountNotExist ="800011";
	
	/**
	 * errCode must not be null, because equals is called on it. An unknown non-empty code such as
	 * "123" yields the ElseError text followed by ":123", while an empty code matches nothing and
	 * returns "".
	 */
	public static String getErrorString(String errCode){
		String errString = "";
		
		if(errCode.equals(ErrorCodeJsonParser)){
			errString = DrcomwsApplication.mContext.getString(R.string.JsonParserError);
		}else if(errCode.equals(ErrorCodeJsonNodata)){
			errString = DrcomwsApplication.mContext.getString(R.string.JsonNodata);
		}else if(errCode.equals(AccountISExist)){
			errString = DrcomwsApplication.mContext.getString(R.string.AccountIsExist);
		}else if(errCode.equals(AccountNotExist)){
			errString = DrcomwsApplication.mContext.getString(R.string.AccountNotExist);
		}
		
		else if(errCode.equals(VerificationCodeExpired)){
			errString = DrcomwsApplication.mContext.getString(R.string.VerificationCodeExpired);
		}else if(errCode.equals(VerificationCodeError)){
			errString = DrcomwsApplication.mContext.getString(R.string.VerificationCodeError);
		}else if(errCode.equals(EmailFormatError)){
			errString = DrcomwsApplication.mContext.getString(R.string.EmailFormatError);
		}else if(errCode.equals(GatewayRegisterError)){
			errString = DrcomwsApplication.mContext.getString(R.string.GatewayRegisterError);
		}else if(errCode.equals(PwdLengthError)){
			errString = DrcomwsApplication.mContext.getString(R.string.PwdLengthError);
		}else if(errCode.equals(PwdError)){
			errString = DrcomwsApplication.mContext.getString(R.string.PwdError);
		}
		else{
			if(errCode.length()>0){
				errString = DrcomwsApplication.mContext.getString(R.string.ElseError)+":"+errCode;
			}
		}
		
		return errString;		
	}
}
