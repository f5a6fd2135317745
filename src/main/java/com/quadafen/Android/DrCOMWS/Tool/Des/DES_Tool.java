/*
 * Encrypts and decrypts text with DES in ECB mode and PKCS5 padding, building a fresh cipher for
 * each call. DESKeySpec takes the first eight UTF-8 bytes of the key. encode returns unwrapped
 * Base64, and decodeValue reverses it.
 */
package com.quadafen.Android.DrCOMWS.Tool.Des;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加解密（保存的密码、网关地址文件），密文为 Base64
 */
public class DES_Tool {

	/**
	 * A key shorter than eight bytes throws here; encode passes the exception on, and decodeValue
	 * turns it into "".
	 */
	private static Cipher cipher(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
		return cipher;
	}

	public static String encode(String key, String data) throws Exception {
		return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	/**
	 * 解密，无法解密（如明文保存的密码）时返回 ""
	 */
	public static String decodeValue(String key, String data) {
		try {
			return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
