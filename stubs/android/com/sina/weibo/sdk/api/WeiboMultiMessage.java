/*
 * Stand-in for the Weibo SDK's message (not served).
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public TextObject textObject;
}
