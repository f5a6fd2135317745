/*
 * Single-method callback contract that hands one untyped Object back to whoever registered it.
 */
package com.quadafen.Android.DrCOMWS.View.Controls.myinterface;

public interface UICallBack {
	void callBack(Object o);
}
