/*
 * Stand-in for the QQ SDK's Tencent (a share service of another app, not served): sharing goes
 * through the QQ app; when it is not installed, as here, the listener gets an error.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Tencent {
	private Context mContext;

	private Tencent(Context context) {
		mContext = context;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(context);
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		share(listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		share(listener);
	}

	private void share(IUiListener listener) {
		try {
			mContext.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
			listener.onCancel();
		} catch (PackageManager.NameNotFoundException e) {
			listener.onError(new UiError(-6, "QQ is not installed"));
		}
	}
}
