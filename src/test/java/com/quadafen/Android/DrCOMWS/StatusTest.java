/*
 * Drives the gateway status check through the shared host. The main screen's texts and the status
 * notification are read after connectivity broadcasts. host.refresh() return codes are checked for
 * unrecorded and recorded networks, unusable Wi-Fi, an SSID change during the request and a
 * gateway that never answers. The last test checks which services the general broadcasts start,
 * and that a second start command leaves FluxTimeService with no extra threads.
 */
package com.quadafen.Android.DrCOMWS;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.quadafen.Android.DrCOMWS.Activity.Main.MainActivity;
import com.quadafen.Android.DrCOMWS.BroadcastReceiver.ActionName;
import com.quadafen.Android.DrCOMWS.Service.FluxTimeService;
import com.quadafen.Android.DrCOMWS.Service.QuadafenMTAService;
import com.quadafen.Android.DrCOMWS.Tool.DrCOMWSManagement;
import com.quadafen.Android.DrCOMWS.obj.WiFiInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.Date;

public class StatusTest extends AppCase {

	/**
	 * Title and text of notification 2166 joined by " / ", so one string shows both lines.
	 */
	private String icon() {
		NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(2166);
		return n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
	}

	/**
	 * Each following wait expects this broadcast to bring a new status check.
	 */
	private void connectivityChanged() {
		host.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Test
	public void mainScreenShowsPortalStatusAndFollowsConnectivity() throws Exception {
		MainActivity main = host.open(MainActivity.class);
		// The status arrives later than the screen opens, so the texts are polled rather than read
		// once.
		AppHost.waitFor(() -> AppHost.texts(main).contains("未登录，网络未连通"));
		assertTrue(AppHost.texts(main).contains("欢迎来到示例大学"));
		AppHost.waitFor(() -> icon().equals("已连接：DrCOM-Campus / 未登录"));

		host.gatewayLogin("student1", "123456");
		host.gateway.use("student1", 1024);
		connectivityChanged();
		AppHost.waitFor(() -> AppHost.texts(main).contains("网络已连通"));
		String texts = AppHost.texts(main);
		assertTrue(texts, texts.contains("在线时长 | 0分 | 已用流量 | 101.000MB"));
		assertTrue(texts, texts.contains("余额：25.50元"));
		AppHost.waitFor(() -> icon().contains("已登录"));

		// With no Wi-Fi the notification text is empty, hence the trailing " / " in the expected
		// string.
		host.wifi(null);
		connectivityChanged();
		AppHost.waitFor(() -> AppHost.texts(main).contains("未连接WiFi") && icon().equals("未连接WiFi / "));
	}

	@Test
	public void otherNetworksAreRemappedOnlyWhenRecorded() throws Exception {
		host.wifi("Cafe");
		assertEquals(-6, host.refresh());
		host.wifi("Home-WiFi");
		assertEquals(-5, host.refresh());

		// Saving a WiFiInfo row with the current time for each SSID turns their codes -6 and -5
		// into -1 and 1.
		for (String ssid : new String[] { "Cafe", "Home-WiFi" }) {
			WiFiInfo info = new WiFiInfo();
			info.setSsid(ssid);
			info.setLastupdatetime(new Date());
			info.save();
		}
		host.wifi("Cafe");
		assertEquals(-1, host.refresh());
		host.wifi("Home-WiFi");
		assertEquals(1, host.refresh());
	}

	@Test
	public void unusableWifiSkipsTheGateway() throws Exception {
		// Any request to the gateway fails the test, so -99 must be returned before a request is
		// made.
		host.gateway.onRequest = path -> fail("the gateway is not asked");
		// The text "null" is treated the same as no SSID at all.
		host.wifi("null");
		assertEquals(-99, host.refresh());
		host.wifi(null);
		assertEquals(-99, host.refresh());
	}

	@Test
	public void ssidChangingDuringTheRequestIsReported() throws Exception {
		// The handler switches the Wi-Fi while the gateway request is in progress, and the refresh
		// must report -98.
		host.gateway.onRequest = path -> host.wifi("DrCOM-Library");
		assertEquals(-98, host.refresh());
	}

	@Test
	public void gatewayThatDoesNotAnswerTimesOut() throws Exception {
		Field timeout = DrCOMWSManagement.class.getDeclaredField("TIMEOUT");
		timeout.setAccessible(true);
		// TIMEOUT is a static field, so the 1.5 s value would carry into other tests unless the
		// finally block restores 35000.
		timeout.set(null, 1500);
		host.gateway.onRequest = path -> {
			try {
				// Sleeps 4 s, longer than the 1.5 s timeout, so the refresh gives up with -7.
				Thread.sleep(4000);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		};
		try {
			assertEquals(-7, host.refresh());
		} finally {
			timeout.set(null, 35000);
		}
	}

	@Test
	public void generalReceiverStartsTheStatisticsAndTrafficServices() throws Exception {
		// Drains services started during setup, so the next getNextStartedService sees only what
		// the broadcasts start.
		AppHost.waitFor(() -> shadowOf(host.app).getNextStartedService() == null);
		host.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Lets the receiver run before the started service is read.
		AppHost.waitFor(() -> true);
		assertEquals(QuadafenMTAService.class.getName(), shadowOf(host.app).getNextStartedService().getComponent().getClassName());
		host.app.sendBroadcast(new Intent(ActionName.STARTAPP));
		AppHost.waitFor(() -> true);
		assertEquals(FluxTimeService.class.getName(), shadowOf(host.app).getNextStartedService().getComponent().getClassName());

		// started again while it runs, the service keeps its one polling thread
		ServiceController<FluxTimeService> service = Robolectric.buildService(FluxTimeService.class).create().startCommand(0, 1);
		Thread.sleep(200);
		// Baseline thread count after the first start; the second start command must not raise it.
		int polling = AppHost.threadsIn(FluxTimeService.class.getName() + "$");
		service.startCommand(0, 2);
		Thread.sleep(500);
		assertTrue(AppHost.threadsIn(FluxTimeService.class.getName() + "$") <= polling);
		service.destroy();
	}
}
