/*
 * Holds the result code the service returns on success.
 */
package com.quadafen.Android.DrCOMWS.Tool.Net;

public class QuadafenServiceCode {
	public static final String SUCCESS = "E00";
}
