package com.quadafen.Android.DrCOMWS.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class QuadafenMTAService extends Service {

	private boolean mIsSummited = false;
	/**
	 * Binding is not supported, so this service can only be started.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
