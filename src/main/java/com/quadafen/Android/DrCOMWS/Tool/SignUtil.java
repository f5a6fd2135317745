/*
 * Builds request signatures: the input is Base64-encoded, the verification key is appended and the
 * result is MD5-hashed to 32 characters.
 */
package com.quadafen.Android.DrCOMWS.Tool;

import android.util.Base64;

import com.quadafen.Android.DrCOMWS.DrcomwsApplication;
import com.quadafen.Android.DrCOMWS.Tool.Log.LogDebug;

public class SignUtil {
	/**
	 * Read once from the application class when SignUtil is first loaded.
	 */
	private final static String VERIFICATION_STR = DrcomwsApplication.QuadafenSrvVerifcationKey;// 校验字段串
	
	/**
	 * 动态生成服务器请求的签名
	 * 
	 * @param input 待签名的字符串
	 * @return
	 */
	public static String createQuadafenServiceSign(String input) {
		
		
		LogDebug.i("QuadafenServiceParam", "bArray str=: " + input);
		// getBytes uses the platform default charset; NO_WRAP keeps the encoding on one line, so
		// the key is appended directly after it.
		String encoded = Base64.encodeToString(input.getBytes(), Base64.NO_WRAP);
		
		String signSource = encoded + VERIFICATION_STR;

		LogDebug.i("QuadafenServiceParam", "bArray str=: " + encoded);

		String md5 = Encryption.to32BitMd5(signSource);
		
		LogDebug.i("QuadafenServiceParam", "bArray str=: " + md5);

		LogDebug.i("QuadafenServiceParam", "bArray str=: " + md5);

		return md5;
	}
	
}
