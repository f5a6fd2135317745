/*
 * Exercises WifiService and the Wi-Fi broadcasts. After a scan, notice 1010 is posted when a
 * recorded Wi-Fi is in range and 1011 when it leaves. Tapping 1010 opens LoadingActivity, which
 * enables that network and moves on to MainActivity. setUp creates the service by hand and
 * registers its binder for the bind intent; tearDown destroys it so it stops between tests. The
 * second test checks that no binding remains when Wi-Fi is switched off right after being switched
 * on.
 */
package com.quadafen.Android.DrCOMWS;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.quadafen.Android.DrCOMWS.Activity.Main.MainActivity;
import com.quadafen.Android.DrCOMWS.Activity.Welcome.LoadingActivity;
import com.quadafen.Android.DrCOMWS.Tool.WiFiRange.WifiService;
import com.quadafen.Android.DrCOMWS.Tool.WiFiRange.WifiToolManagement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class WifiTest extends AppCase {
	private ServiceController<WifiService> service;
	private WifiManager wifi;
	private NotificationManager notifications;

	@Before
	public void setUp() throws Exception {
		wifi = (WifiManager) host.app.getSystemService(Context.WIFI_SERVICE);
		notifications = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
		// the system creates the bound service: Robolectric hands its binder to bindService
		service = Robolectric.buildService(WifiService.class).create();
		Intent bind = new Intent(host.app, WifiService.class);
		shadowOf(host.app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(host.app, WifiService.class), service.get().onBind(bind));
	}

	@After
	public void tearDown() {
		service.destroy();
	}

	private void scan(String... ssids) {
		List<ScanResult> results = new ArrayList<>();
		for (String ssid : ssids) {
			// Only the SSID differs between results; the BSSID, level -50 and frequency 2412 are
			// the same for each.
			ScanResult result = ShadowScanResult.newInstance(ssid, "02:00:00:00:00:01", "", -50, 2412);
			result.SSID = ssid;
			results.add(result);
		}
		// Replaces the previous list, so each call describes everything in range.
		shadowOf(wifi).setScanResults(results);
	}

	private Notification notice(int id) {
		return shadowOf(notifications).getNotification(id);
	}

	private static void waitScans(int count) throws InterruptedException {
		// Allows 5 s per scan plus 1 s, for example 6 s for one scan, then drains pending work.
		Thread.sleep(count * 5000L + 1000);
		AppHost.waitFor(() -> true);
	}

	@Test
	public void knownWifiInRangeIsOfferedOnceAndTappingConnects() throws Exception {
		// Records the current network as known before the device moves to Cafe; the scan then
		// lists Cafe and AppHost.CAMPUS.
		new WifiToolManagement(host.app).addWifiToList();
		host.wifi("Cafe");
		scan("Cafe", AppHost.CAMPUS);
		host.app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
		AppHost.waitFor(() -> notice(1010) != null);
		Notification connect = notice(1010);
		assertEquals("发现已登录过的校园WiFi，点击连接", connect.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// Cancelled here so that a repost during the next scan would be seen.
		notifications.cancel(1010);
		waitScans(1);
		assertNull("once while it stays in range", notice(1010));

		// Dropping the campus Wi-Fi from the scan brings the out-of-range notice 1011.
		scan("Cafe");
		AppHost.waitFor(() -> notice(1011) != null);
		assertEquals("校园WiFi已断开", notice(1011).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// a second known Wi-Fi comes in range: its notice connects to it
		String library = "DrCOM-Library";
		host.wifi(library);
		// Connecting to the library first lets addWifiToList record it; then the device goes back
		// to Cafe.
		new WifiToolManagement(host.app).addWifiToList();
		host.wifi("Cafe");
		scan("Cafe", library);
		AppHost.waitFor(() -> notice(1010) != null);
		// The notice's PendingIntent carries the SSID to connect to.
		Intent tapped = shadowOf(notice(1010).contentIntent).getSavedIntent();
		assertEquals(library, tapped.getStringExtra(LoadingActivity.DUODIAN_SSID));
		host.open(tapped);
		assertEquals("正在连接WiFi：" + library, ShadowToast.getTextOfLatestToast());
		int network = shadowOf(wifi).getLastEnabledNetwork().first;
		// WifiConfiguration stores SSIDs in double quotes, hence the quoted name.
		assertEquals("\"" + library + "\"", shadowOf(wifi).getWifiConfiguration(network).SSID);
		assertTrue(shadowOf(wifi).isNetworkEnabled(network));
		Intent main = host.nextIntent();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
	}

	@Test
	public void wifiTurnedOffBeforeTheScanServiceAnswersReleasesIt() throws Exception {
		host.app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
		host.app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
		// Lets both broadcasts be handled before the bound connections are checked.
		AppHost.waitFor(() -> true);
		assertTrue(shadowOf(host.app).getBoundServiceConnections().isEmpty());
	}
}
