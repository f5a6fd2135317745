/*
 * Stand-in for LitePal's LitePalApplication (LitePal is not served): keeps the application
 * context for the DataSupport stand-in.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
	private static Context sContext;

	public LitePalApplication() {
		sContext = this;
	}

	public static Context getContext() {
		return sContext;
	}
}
