/*
 * Callback with no arguments and no result, invoked on each status fetch.
 */
package com.quadafen.Android.DrCOMWS.Interface;

/**
 * 每次获得状态都会调用的回调
 */
public interface onGetStatusListener {
	public void callback();
}
