/*
 * Stand-in for the WeChat SDK's send request (not served).
 */
package com.tencent.mm.sdk.modelmsg;

public class SendMessageToWX {
	public static class Req {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;
		public String transaction;
		public int scene;
		public WXMediaMessage message;
	}
}
