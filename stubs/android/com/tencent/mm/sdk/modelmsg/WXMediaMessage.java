/*
 * Stand-in for the WeChat SDK's message (not served).
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
	public Object mediaObject;
	public String description;
}
