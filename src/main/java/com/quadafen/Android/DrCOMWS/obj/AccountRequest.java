/*
 * Adds an integer realtime_flag, default 0, to the inherited request fields.
 */
package com.quadafen.Android.DrCOMWS.obj;

public class AccountRequest extends BaseQuadafenServiceRequest
{
      private  int realtime_flag=0;

	public int getRealtime_flag() {
		return realtime_flag;
	}

	public void setRealtime_flag(int realtime_flag) {
		this.realtime_flag = realtime_flag;
	}
      
}
