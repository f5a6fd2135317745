/*
 * Covers the upgrade flow: a version check finds a newer release and shows the 发现新版本 dialog.
 * Accepting downloads the APK into QuadaFen on external storage, then asks the system to install
 * it. The helpers wait for the dialog and compare the downloaded file byte for byte with
 * stubs/server/update.apk. The tests cover the Me screen's update row, a cut download that resumes
 * with a Range header, a background download on a logged-in main screen without a dialog, the
 * version and must-upgrade rules, and an update pushed to LoadingActivity.
 */
package com.quadafen.Android.DrCOMWS;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.quadafen.Android.DrCOMWS.Activity.Main.MainActivity;
import com.quadafen.Android.DrCOMWS.Activity.Mine.MineActivity;
import com.quadafen.Android.DrCOMWS.Activity.Welcome.LoadingActivity;
import com.quadafen.Android.DrCOMWS.Tool.Version.VersionController;
import com.quadafen.DuoDian4YanJingLiGong.R;
import com.quadafen.drpalm.objs.PushUpgradeAppItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

public class UpdateTest extends AppCase {
	private final File apk = new File(Environment.getExternalStorageDirectory(),
			"QuadaFen/com.quadafen.DuoDian4YanJingLiGong_2.1.0.apk");

	private static Dialog upgradeDialog() {
		// The dialog appears only after the version check answers, so its text is awaited before
		// the dialog is taken.
		AppHost.waitFor(() -> AppHost.latestDialogTexts().contains("发现新版本"));
		return ShadowDialog.getLatestDialog();
	}

	private void assertInstallAsked() throws Exception {
		byte[] served = Files.readAllBytes(new File("stubs/server/update.apk").toPath());
		// Waits until the file on disk has as many bytes as the served one before comparing
		// contents, since the download is still writing until then.
		AppHost.waitFor(() -> apk.length() == served.length);
		assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
		// The install request must be a VIEW intent with the APK MIME type that points at the
		// downloaded file.
		Intent install = host.nextIntent();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
	}

	@Test
	public void updateRowOffersTheNewVersionAndInstallsIt() throws Exception {
		host.open(MainActivity.class);
		MineActivity mine = host.open(MineActivity.class);
		mine.findViewById(R.id.act_mine_llyt_update).performClick();
		Dialog dialog = upgradeDialog();
		assertTrue(AppHost.latestDialogTexts().contains("2.1.0\n修复已知问题，提升登录速度"));
		dialog.findViewById(R.id.btn_ok).performClick();
		assertInstallAsked();
		// A download from scratch sends no Range header.
		assertNull(host.service.lastRange());
	}

	@Test
	public void downloadCutHalfWayFailsAndResumes() throws Exception {
		// The server drops the next download after 1000 bytes.
		host.service.cutNextDownload(1000);
		host.open(MainActivity.class);
		new VersionController(host.app).CheckVersion();
		upgradeDialog().findViewById(R.id.btn_ok).performClick();
		// The download notification then shows 下载失败, and the partial file keeps those 1000 bytes.
		AppHost.waitFor(() -> "下载失败".equals(progressText()));
		assertEquals(1000, apk.length());

		new VersionController(host.app).CheckVersion();
		upgradeDialog().findViewById(R.id.btn_ok).performClick();
		assertInstallAsked();
		// The retry asks for data from byte 1000 onward, the length already on disk, instead of
		// starting over.
		assertEquals("bytes=1000-", host.service.lastRange());
	}

	/** The text of the download's notification. */
	private String progressText() {
		Notification n = shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10002);
		// Inflates the notification's RemoteViews to read the percent text; gives null while
		// notification 10002 is not posted.
		return n == null ? null : ((TextView) n.contentView.apply(host.app, null).findViewById(R.id.tv_percent)).getText().toString();
	}

	@Test
	public void onWifiWithTheNetworkUpTheLoggedInMainScreenDownloadsInTheBackground() throws Exception {
		host.gatewayLogin("student1", "123456");
		host.refresh();
		host.open(MainActivity.class);
		// With the user logged in and the network up, the download starts without any dialog.
		assertInstallAsked();
		assertFalse(AppHost.latestDialogTexts().contains("发现新版本"));
	}

	@Test
	public void versionRules() throws Exception {
		host.open(MainActivity.class);
		host.service.version().addProperty("version", "2.0.1");
		new VersionController(host.app).CheckVersion();
		// Waits for the request to reach the server and lets pending work settle, so an empty
		// dialog text means nothing was offered rather than that it has not arrived yet.
		AppHost.waitFor(() -> host.service.received("getappversion").size() == 1);
		AppHost.settle();
		assertEquals("same version: nothing offered", "", AppHost.latestDialogTexts());

		// With apptype 0 and the same version a dialog still comes, and it is dismissed with
		// cancel.
		host.service.version().addProperty("apptype", "0");
		new VersionController(host.app).CheckVersion();
		upgradeDialog().findViewById(R.id.btn_cancel).performClick();

		host.service.version().addProperty("apptype", "1");
		// A text comparison would rank "10.0.0" below "2.0.1"; the check below expects it to count
		// as newer.
		host.service.version().addProperty("version", "10.0.0");
		host.service.version().addProperty("needupgrade", "1");
		new VersionController(host.app).CheckVersion();
		Dialog must = upgradeDialog();
		assertTrue("10.0.0 is newer than 2.0.1", AppHost.latestDialogTexts().contains("10.0.0"));
		assertEquals("a must-upgrade can't be put off", View.GONE, must.findViewById(R.id.btn_cancel).getVisibility());
		// A must-upgrade dialog ignores the back key.
		must.onBackPressed();
		assertTrue(must.isShowing());
	}

	@Test
	public void pushedUpdateOpensTheDialog() throws Exception {
		Intent pushed = new Intent(host.app, LoadingActivity.class);
		pushed.putExtra(LoadingActivity.Extra_ISPUSHUPDATE, true);
		pushed.putExtra("push_upgrade", new PushUpgradeAppItem("10.0.0", "http://127.0.0.1:8802/files/update.apk", "推送的新版本"));
		host.open(pushed);
		host.next();
		upgradeDialog();
		assertTrue(AppHost.latestDialogTexts().contains("10.0.0\n推送的新版本"));
		// Once the pushed update is shown, the push flag is cleared.
		assertFalse(DrcomwsApplication.mIsFromPush);
	}
}
