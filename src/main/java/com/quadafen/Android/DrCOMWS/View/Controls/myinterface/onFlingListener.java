/*
 * Declares one no-argument hook whose boolean answer tells the caller whether to stop the event
 * there.
 */
package com.quadafen.Android.DrCOMWS.View.Controls.myinterface;

public interface onFlingListener {
	
	/**
	 * 返回false 让事件继续传播
	 * 返回true拦截该事件
	 */
	public boolean onFling();
}
