/*
 * Stand-in for the push SDK's native part (not available): the device's first MAC address
 * and a token id derived from the device UUID and the package name.
 */
package com.quadafen.drpalm.Tool.service;

import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;

public class DrPushServiceJni {
	public String GetFirstMacAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = ni.getHardwareAddress();
				if (mac != null && mac.length == 6) {
					return String.format("%02x:%02x:%02x:%02x:%02x:%02x", mac[0], mac[1], mac[2], mac[3], mac[4], mac[5]);
				}
			}
		} catch (Exception e) {
			// no interface to read
		}
		return null;
	}

	public String GetTokenId(String uuid, String packagename) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest((uuid + "/" + packagename).getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
