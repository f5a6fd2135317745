/*
 * Hashes UTF-8 text with MD5 and writes each byte as two lowercase hex digits, giving 32
 * characters. toMd5 only delegates.
 */
package com.quadafen.Android.DrCOMWS.Tool;

import java.security.MessageDigest;

/**
 * MD5 摘要，32 位小写十六进制
 */
public class Encryption {

	public static String to32BitMd5(String input) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(input.getBytes("UTF-8"))) {
				// & 0xff makes a negative byte such as -1 print as ff, and %02x pads 10 to 0a.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Any failure, including null input, gives "".
			return "";
		}
	}

	public static String toMd5(String input) {
		return to32BitMd5(input);
	}
}
