package com.quadafen.Android.DrCOMWS;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadafen.Android.DrCOMWS.Tool.DrCOMWSManagement;
import com.quadafen.Android.DrCOMWS.Tool.StatusManagement;
import com.quadafen.Android.DrCOMWS.listener.OnclientLoginListener;
import com.quadafen.Android.DrCOMWS.obj.ClientInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.AppServiceServer;
import standin.GatewayServer;

/**
 * The host's part of a run: a phone on campus Wi-Fi whose package carries a certificate, the
 * stand-in gateway and service on this machine, and the app's screens as the user meets them.
 */
public class AppHost {
	public static final String CAMPUS = "DrCOM-Campus";
	public final Application app = RuntimeEnvironment.getApplication();
	public GatewayServer gateway;
	public AppServiceServer service;
	private final List<ActivityController<?>> mControllers = new ArrayList<>();

	public static AppHost start() throws Exception {
		AppHost host = new AppHost();
		host.resetProcess();
		PackageInfo info = shadowOf(host.app.getPackageManager()).getInternalMutablePackageInfo(host.app.getPackageName());
		info.signatures = new Signature[] { new Signature("3082010a0282010100c3a5f1d2") };
		System.setProperty("drcomws.host", "127.0.0.1");
		host.gateway = new GatewayServer(GatewayServer.PORT, new File("stubs/server/gateway.json"));
		host.service = new AppServiceServer(AppServiceServer.PORT, new File("stubs/server/service.json"));
		// on campus the service's accounts are the gateway's
		host.service.onPasswordChange = host.gateway::password;
		host.wifi(CAMPUS);
		// on a device a WebView's creation lets CookieSyncManager.getInstance() answer
		android.webkit.CookieSyncManager.createInstance(host.app);
		return host;
	}

	/** Waits until the app's background work has ended and its results reached the main thread. */
	public static void settle() {
		long end = System.currentTimeMillis() + 6000;
		while (threadsIn("com.quadafen") > 0 && System.currentTimeMillis() < end) {
			waitFor(() -> true);
		}
		waitFor(() -> true);
	}

	public void stop() {
		// the app's background work ends here rather than in the next test
		settle();
		try {
			for (ActivityController<?> c : mControllers) {
				close(c);
			}
		} finally {
			service.stop();
			try {
				gateway.stop();
			} catch (IllegalStateException e) {
				// a test stopped it already
			}
		}
	}

	/** How many other threads are running code of classes whose names start with prefix. */
	public static int threadsIn(String prefix) {
		int count = 0;
		for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : e.getValue()) {
				if (e.getKey() != Thread.currentThread() && frame.getClassName().startsWith(prefix)) {
					count++;
					break;
				}
			}
		}
		return count;
	}

	/** Connects the device to the Wi-Fi ssid, or turns Wi-Fi off for null. */
	public void wifi(String ssid) {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		wifi.setWifiEnabled(ssid != null);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid == null ? "<unknown ssid>" : ssid);
		shadowOf(info).setMacAddress("02:11:22:33:44:55");
		shadowOf(wifi).setConnectionInfo(info);
		shadowOf(cm).setActiveNetworkInfo(ssid == null ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Runs what other threads posted to the main thread until the condition holds (10 s at most). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Logs the device in at the gateway through the app's gateway module and waits for it. */
	public void gatewayLogin(String user, String password) {
		int result = gatewayLoginResult(user, password);
		if (result != 1) {
			throw new AssertionError("login refused: " + result);
		}
	}

	/** Asks the gateway for a login through the app's gateway module: 1, or the refusal's code. */
	public int gatewayLoginResult(String user, String password) {
		int[] result = new int[1];
		DrCOMWSManagement.getInstance(app).clientLogin(user, password, new OnclientLoginListener() {
			public void clientLoginSuccess(boolean success) {
				result[0] = 1;
			}

			public void clientLoginFail(int id) {
				result[0] = id;
			}
		});
		waitFor(() -> result[0] != 0);
		return result[0];
	}

	/** Refreshes the status as the app does and waits for its result. */
	public int refresh() {
		waitFor(() -> DrCOMWSManagement.getInstance(app).isCanGetStatus);
		boolean[] done = new boolean[1];
		StatusManagement.getInstance(app).falshStatus(() -> done[0] = true);
		waitFor(() -> done[0]);
		return DrcomwsApplication.clientInfo.statusType;
	}

	/** Opens a screen as the system would for this intent. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T open(Intent intent) throws Exception {
		Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// what earlier screens started is done with; the newest start is what next() returns
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
		ActivityController<?> running = null;
		for (ActivityController<?> open : mControllers) {
			running = c.isInstance(open.get()) && !open.get().isDestroyed() ? open : running;
		}
		if (running != null && app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
			// singleTask: the screens above the open one close, and it comes to the front with the intent
			for (int i = mControllers.size() - 1; mControllers.get(i) != running; i--) {
				close(mControllers.get(i));
			}
			running.pause().stop().newIntent(intent).restart().resume();
		} else {
			running = Robolectric.buildActivity(c, intent).setup();
			mControllers.add(running);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return (T) running.get();
	}

	/** Closes a screen that is still open, as the system does when it is finished or cleared. */
	private static void close(ActivityController<?> c) {
		if (!c.get().isDestroyed()) {
			c.pause().stop().destroy();
		}
	}

	public <T extends Activity> T open(Class<T> c) throws Exception {
		return open(new Intent(app, c));
	}

	/** Waits for the app to start a screen and opens the newest one started. */
	public <T extends Activity> T next() throws Exception {
		Intent[] intent = new Intent[1];
		waitFor(() -> (intent[0] = shadowOf(app).getNextStartedActivity()) != null);
		return open(intent[0]);
	}

	/** The next screen the app asked for, without opening it. */
	public Intent nextIntent() {
		Intent[] intent = new Intent[1];
		waitFor(() -> (intent[0] = shadowOf(app).getNextStartedActivity()) != null);
		return intent[0];
	}

	/** The visible texts of a screen, in layout order. */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString().trim();
	}

	public static String texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	public static String latestDialogTexts() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append(" | ");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}

	/** A new process: the app's singletons and database handle start empty. */
	private void resetProcess() throws Exception {
		set("org.litepal.crud.DataSupport", "sDb", null);
		((java.util.Set<?>) get("org.litepal.crud.DataSupport", "sColumns")).clear();
		set("com.quadafen.Android.DrCOMWS.Tool.StatusManagement", "mInstance", null);
		set("com.quadafen.Android.DrCOMWS.Tool.StatusManagement", "SSID", "");
		set("com.quadafen.Android.DrCOMWS.Tool.DrCOMWSManagement", "mInstance", null);
		set("com.quadafen.Android.DrCOMWS.View.NotifyManagement", "mInstance", null);
		// Robolectric makes manifest receivers before the application starts; on a device the
		// receiver (and so this singleton) comes after it, with the application's context
		set("com.quadafen.Android.DrCOMWS.Tool.WiFiRange.ServiceRequestOperation", "mContext", app);
		set("com.quadafen.Android.DrCOMWS.Tool.Version.AppUpdateManagement", "mInstance", null);
		set("com.quadafen.Android.DrCOMWS.Tool.SysFlux.PortalFluxCounter", "mInstance", null);
		set("com.quadafen.drpalm.objs.DeviceUuidFactory", "uuid", null);
		DrcomwsApplication.clientInfo = new ClientInfo();
		DrcomwsApplication.mUserInfo = null;
		DrcomwsApplication.isFromOtherApp = -1;
		DrcomwsApplication.isAppBack = false;
		DrcomwsApplication.mIsFromPush = false;
		DrcomwsApplication.mPushUpdateItem = null;
		DrcomwsApplication.mIsUpdateNotify = true;
		DrcomwsApplication.mShareinfo = null;
	}

	private static Field field(String className, String name) throws Exception {
		Field f = Class.forName(className).getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	private static void set(String className, String name, Object value) throws Exception {
		field(className, name).set(null, value);
	}

	private static Object get(String className, String name) throws Exception {
		return field(className, name).get(null);
	}
}
