/*
 * Service that, on its first start command, makes DAManagement sync activation and then submit
 * client info.
 */
package com.quadafen.Android.DrCOMWS.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.quadafen.Android.DrCOMWS.Tool.DA.DAManagement;

public class QuadafenMTAService extends Service {

	/**
	 * Per instance, so a recreated service submits again; later start commands on the same
	 * instance do nothing.
	 */
	private boolean mIsSummited = false;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 首次启动时向后台提交激活与客户端信息
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!mIsSummited) {
			DAManagement da = new DAManagement(this);
			da.SynActive();
			da.SubmitClientinfo();
			mIsSummited = true;
		}
		return super.onStartCommand(intent, flags, startId);
	}

}
