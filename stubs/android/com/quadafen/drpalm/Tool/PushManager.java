/*
 * Stand-in for the push SDK's PushManager (not served): only getTokenid, handed on to the
 * app's DeviceUuidFactory, so each device and package has one stable token id.
 */
package com.quadafen.drpalm.Tool;

import android.content.Context;

import com.quadafen.drpalm.objs.DeviceUuidFactory;

public class PushManager {
	public static String getTokenid(Context context, String packagename) {
		return new DeviceUuidFactory(context).getTokenid(packagename);
	}
}
