/*
 * Robolectric tests of login and logout through the app's screens and LoginManagement against the
 * test gateway and service. They cover empty and wrong credentials, gateway refusals, saved users
 * and their settings, auto-login, a login link, a login request from another app, and exit from
 * the main screen. type fills the form, and refused presses login and returns the text of the
 * confirm dialog before closing it. user builds a UserInfo whose login time lies a given number of
 * minutes in the past.
 */
package com.quadafen.Android.DrCOMWS;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;

import com.quadafen.Android.DrCOMWS.Activity.Help.HelpAcitvity;
import com.quadafen.Android.DrCOMWS.Activity.Login.LoginActivity;
import com.quadafen.Android.DrCOMWS.Activity.Main.MainActivity;
import com.quadafen.Android.DrCOMWS.Activity.Verifier.VerifierActivity;
import com.quadafen.Android.DrCOMWS.Activity.Welcome.LoadingActivity;
import com.quadafen.Android.DrCOMWS.BroadcastReceiver.ActionName;
import com.quadafen.Android.DrCOMWS.Tool.Des.DES_Tool;
import com.quadafen.Android.DrCOMWS.Tool.Login.LoginManagement;
import com.quadafen.Android.DrCOMWS.Tool.Version.FirstOpenApp;
import com.quadafen.Android.DrCOMWS.obj.UserInfo;
import com.quadafen.Android.DrCOMWS.obj.WiFiInfo;
import com.quadafen.DuoDian4YanJingLiGong.R;
import com.quadafen.drpalm.objs.PushUpgradeAppItem;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Date;
import java.util.List;

public class LoginTest extends AppCase {

	private void type(Activity login, String user, String password) {
		((EditText) login.findViewById(R.id.edit_user_name)).setText(user);
		((EditText) login.findViewById(R.id.edit_user_psd)).setText(password);
	}

	/** Presses login and returns the text of the dialog it leads to. */
	private String refused(Activity login, String user, String password) {
		type(login, user, password);
		// Clearing the dialog record makes the wait below match only the dialog that this press
		// opens.
		ShadowDialog.reset();
		login.findViewById(R.id.btn_login).performClick();
		AppHost.waitFor(() -> AppHost.latestDialogTexts().contains("确定"));
		// The texts are read before OK is pressed, because latestDialogTexts returns the empty
		// string once the dialog is no longer showing.
		String texts = AppHost.latestDialogTexts();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		return texts;
	}

	/**
	 * Waits for a showing dialog that contains 确定 and presses its btn_ok. Used after actions that
	 * ask for confirmation.
	 */
	private static void clickOk() {
		AppHost.waitFor(() -> AppHost.latestDialogTexts().contains("确定"));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
	}

	@Test
	public void loginFromTheMainScreenAndLogoutAgain() throws Exception {
		// Sets the version field the service answers with before the main screen starts.
		host.service.version().addProperty("version", "2.0.1");
		MainActivity main = host.open(MainActivity.class);
		AppHost.waitFor(() -> AppHost.texts(main).contains("未登录"));
		main.findViewById(R.id.btn_main_login).performClick();
		LoginActivity login = host.next();
		assertTrue(refused(login, "", "123456").contains("用户名和密码不能为空"));
		// Each refusal is closed with OK, so the same login screen then takes the valid
		// credentials.
		assertTrue(refused(login, "student1", "wrong").contains("帐号不存在或密码错误"));

		type(login, "student1", "123456");
		login.findViewById(R.id.btn_login).performClick();
		MainActivity logged = host.next();
		// AppHost.open brings an already open screen forward only for singleTask launch mode, so
		// this identity check holds only while the main screen keeps that mode.
		assertSame("the open main screen comes to the front", main, logged);
		AppHost.waitFor(() -> AppHost.texts(logged).contains("余额：25.50元"));
		ShadowDialog.reset();
		// ShadowDialog was reset just before, so getShownDialogs counts only dialogs from this
		// broadcast, and exactly one must appear.
		host.app.sendBroadcast(new Intent(ActionName.NEWVERSION_DIALOG).putExtra("push_upgrade", new PushUpgradeAppItem("2.2.0", "", "")));
		AppHost.waitFor(() -> AppHost.latestDialogTexts().contains("发现新版本"));
		assertEquals("one update broadcast, one dialog", 1, ShadowDialog.getShownDialogs().size());
		ShadowDialog.getLatestDialog().dismiss();
		assertEquals("127.0.0.1", host.gateway.loggedInFrom("student1"));
		UserInfo saved = DataSupport.findAll(UserInfo.class).get(0);
		// The saved user keeps the DES-encoded password and the campus SSID, and a WiFiInfo row
		// for that SSID is written as well.
		assertEquals("123456", DES_Tool.decodeValue(DrcomwsApplication.KEY_PW_DES, saved.getUserPsd()));
		assertEquals(AppHost.CAMPUS, saved.getSSID());
		assertEquals(AppHost.CAMPUS, DataSupport.findAll(WiFiInfo.class).get(0).getSsid());
		assertFalse("the gateway's session stays out of shared storage",
				new File(Environment.getExternalStorageDirectory(), "QuadaFen/" + AppHost.CAMPUS + "_setting222.txt").exists());

		// The same button now asks to confirm the logout. After OK, the status text changes and
		// the gateway drops the session.
		logged.findViewById(R.id.btn_main_login).performClick();
		clickOk();
		AppHost.waitFor(() -> AppHost.texts(logged).contains("未登录，网络未连通"));
		assertNull(host.gateway.loggedInFrom("student1"));
	}

	@Test
	public void logoutWithoutAFreshOnlineStatusFails() throws Exception {
		host.gatewayLogin("student1", "123456");
		MainActivity main = host.open(MainActivity.class);
		AppHost.waitFor(() -> AppHost.texts(main).contains("注销"));
		// With Wi-Fi off, the status check that logout needs fails, so logout ends in the timeout
		// toast and the gateway keeps student1 online.
		host.wifi(null);
		main.findViewById(R.id.btn_main_login).performClick();
		clickOk();
		AppHost.waitFor(() -> "认证服务器超时".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("127.0.0.1", host.gateway.loggedInFrom("student1"));
	}

	@Test
	public void gatewayRefusalsShowTheirTexts() throws Exception {
		LoginActivity login = host.open(LoginActivity.class);
		assertTrue(refused(login, "stopped1", "123456").contains("帐号已停用"));
		assertTrue(refused(login, "over1", "123456").contains("欠费或流量已用完"));
		// student2 is marked online elsewhere, so the gateway refuses this device with the in-use
		// text.
		host.gateway.loginElsewhere("student2");
		assertTrue(refused(login, "student2", "654321").contains("此帐号正在使用中"));

		host.gatewayLogin("teacher1", "abcdef");
		UserInfo teacher = user("teacher1", DES_Tool.encode(DrcomwsApplication.KEY_PW_DES, "abcdef"), AppHost.CAMPUS, 0);
		teacher.setRememberPsd(false);
		// The result starts at -1, so the wait ends on the handler's first message whatever its
		// code.
		int[] result = { -1 };
		new LoginManagement(host.app).login(new android.os.Handler(android.os.Looper.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				result[0] = msg.what;
			}
		}, teacher);
		AppHost.waitFor(() -> result[0] != -1);
		assertEquals("already online here counts as logged in", LoginManagement.LOGIN_SUCCEED, result[0]);
		// rememberPsd is false for a user not yet in the database, so the row saved by the login
		// keeps an empty password.
		assertEquals("a new user without remember keeps no password", "",
				DataSupport.where("userName = ?", "teacher1").find(UserInfo.class).get(0).getUserPsd());
	}

	private static UserInfo user(String name, String password, String ssid, long minutesAgo) {
		UserInfo u = new UserInfo();
		u.setUserName(name);
		u.setUserPsd(password);
		u.setSSID(ssid);
		// A larger minutesAgo means an older login, so among the five below user1 (1 minute) is
		// the newest and user5 the oldest.
		u.setLoginTime(new Date(System.currentTimeMillis() - minutesAgo * 60000));
		return u;
	}

	@Test
	public void savedUsersArePickedDeletedAndKeepTheirSettings() throws Exception {
		for (int i = 1; i <= 5; i++) {
			// user1 to user4 are on the campus SSID and user5 is on Other.
			user("user" + i, DES_Tool.encode(DrcomwsApplication.KEY_PW_DES, "pw" + i), i == 5 ? "Other" : AppHost.CAMPUS, i).save();
		}
		List<UserInfo> four = new LoginManagement(host.app).getUserlistInDB(AppHost.CAMPUS);
		// Four campus users come back. The newest, user1, is at index 1 and user2 at index 0, so
		// the newest sits in the middle rather than first.
		assertEquals("user2", four.get(0).getUserName());
		assertEquals("newest in the middle", "user1", four.get(1).getUserName());
		user("user0", "", "", 0).save();
		List<UserInfo> five = new LoginManagement(host.app).getUserlistInDB(AppHost.CAMPUS);
		// user0 has an empty SSID and the newest time, yet it is still listed for the campus. With
		// five entries it lands at index 2, the middle.
		assertEquals("user0", five.get(2).getUserName());

		LoginActivity login = host.open(LoginActivity.class);
		login.findViewById(R.id.imgview_seepwq1).performClick();
		Gallery gallery = (Gallery) login.findViewById(R.id.myGallery);
		assertEquals(5, gallery.getAdapter().getCount());
		// Clicking gallery position 1 fills the form with user2 and its decoded password.
		gallery.performItemClick(null, 1, 1);
		assertEquals("user2", ((EditText) login.findViewById(R.id.edit_user_name)).getText().toString());
		assertEquals("pw2", ((EditText) login.findViewById(R.id.edit_user_psd)).getText().toString());

		login.findViewById(R.id.imgview_seepw).performClick();
		// The password visibility button changes the field's input type, and the test expects 144.
		assertEquals(144, ((EditText) login.findViewById(R.id.edit_user_psd)).getInputType());

		((CheckBox) login.findViewById(R.id.login_cb_autologin)).setChecked(true);
		UserInfo user2 = DataSupport.where("userName = ?", "user2").find(UserInfo.class).get(0);
		// Checking auto-login is written straight to user2's row without a login.
		assertTrue(user2.isAutoLogin());
		((CheckBox) login.findViewById(R.id.login_cb_rememberpwd)).setChecked(false);
		user2 = DataSupport.where("userName = ?", "user2").find(UserInfo.class).get(0);
		// Unchecking remember-password also clears auto-login and blanks the stored password.
		assertFalse(user2.isAutoLogin());
		assertFalse(user2.isRememberPsd());
		assertEquals("no password kept without remember", "", user2.getUserPsd());

		// Deleting position 2, which is user0, asks for confirmation first. After OK, the gallery
		// shrinks to four and the row is gone.
		gallery.getAdapter().getView(2, null, gallery).findViewById(R.id.main_item_del_imageView).performClick();
		clickOk();
		AppHost.waitFor(() -> gallery.getAdapter().getCount() == 4);
		assertTrue(DataSupport.where("userName = ?", "user0").find(UserInfo.class).isEmpty());

		login.findViewById(R.id.btn_cantlogin).performClick();
		// These two buttons only start screens, so nextIntent checks their targets without opening
		// them.
		assertEquals(HelpAcitvity.class.getName(), host.nextIntent().getComponent().getClassName());
		login.findViewById(R.id.btn_skiplogin).performClick();
		assertEquals(MainActivity.class.getName(), host.nextIntent().getComponent().getClassName());
	}

	@Test
	public void lastUserWithAutoLoginIsLoggedInFromTheMainScreen() throws Exception {
		UserInfo u = user("student1", DES_Tool.encode(DrcomwsApplication.KEY_PW_DES, "123456"), AppHost.CAMPUS, 0);
		u.setAutoLogin(true);
		u.save();
		// the guide was seen on an earlier start, so the main screen's only start is the login
		FirstOpenApp.isFirstEnterWriteNewVersion(host.app);
		host.open(MainActivity.class);
		LoginActivity login = host.next();
		assertTrue(((CheckBox) login.findViewById(R.id.login_cb_autologin)).isChecked());
		// The auto-login runs by itself and starts the next screen. By then the gateway shows
		// student1 online from this device.
		host.next();
		assertEquals("127.0.0.1", host.gateway.loggedInFrom("student1"));
	}

	@Test
	public void linkWithUserAndPasswordFillsTheLoginForm() throws Exception {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("duodian://login?username=student2&password=654321"));
		// The view link is resolved to the activity that handles it in the manifest, and that
		// activity is opened with the link.
		link.setClassName(host.app, host.app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
		host.open(link);
		// The link sets isFromOtherApp to 1, and the login screen opened afterwards is filled from
		// the link's query.
		assertEquals(1, DrcomwsApplication.isFromOtherApp);
		LoginActivity login = host.open(LoginActivity.class);
		assertEquals("student2", ((EditText) login.findViewById(R.id.edit_user_name)).getText().toString());
		assertEquals("654321", ((EditText) login.findViewById(R.id.edit_user_psd)).getText().toString());
	}

	@Test
	public void otherAppAsksForALoginAndGetsTheUserBack() throws Exception {
		// an app that sends no user: the app opens as usual, and closing the screen lets its receiver go
		Intent empty = new Intent(host.app, VerifierActivity.class).putExtra(VerifierActivity.FROMOTHERAPP, "{}");
		// Built directly rather than through host.open, so that it can be destroyed here.
		// Destroying it must unregister its EXITAPP receiver.
		ActivityController<VerifierActivity> plain = Robolectric.buildActivity(VerifierActivity.class, empty).setup();
		assertEquals(LoadingActivity.class.getName(), host.nextIntent().getComponent().getClassName());
		// An empty JSON still opens the loading screen and sets isFromOtherApp to 0.
		assertEquals(0, DrcomwsApplication.isFromOtherApp);
		plain.pause().stop().destroy();
		assertTrue(shadowOf(host.app).getReceiversForIntent(new Intent(ActionName.EXITAPP)).isEmpty());

		Intent ask = new Intent(host.app, VerifierActivity.class);
		// The userinfo in the JSON is saved as a UserInfo and sets isFromOtherApp to 1.
		ask.putExtra(VerifierActivity.FROMOTHERAPP, "{\"userinfo\":{\"userName\":\"student1\",\"userPsd\":\"123456\"}}");
		VerifierActivity verifier = host.open(ask);
		assertEquals(LoadingActivity.class.getName(), host.nextIntent().getComponent().getClassName());
		assertEquals(1, DrcomwsApplication.isFromOtherApp);
		assertEquals("student1", DataSupport.findAll(UserInfo.class).get(0).getUserName());

		host.gatewayLogin("student1", "123456");
		host.refresh();
		// After a gateway login and refresh, EXITAPP makes the verifier finish with RESULT_OK and
		// a json extra naming the user. It also resets isFromOtherApp to -1.
		host.app.sendBroadcast(new Intent(ActionName.EXITAPP));
		AppHost.waitFor(verifier::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(verifier).getResultCode());
		assertEquals("{\"result\":\"ok\",\"username\":\"student1\"}", shadowOf(verifier).getResultIntent().getStringExtra("json"));
		assertEquals(-1, DrcomwsApplication.isFromOtherApp);
	}

	@Test
	public void backOnTheMainScreenAsksThenLogsOutAndExits() throws Exception {
		host.gatewayLogin("student1", "123456");
		MainActivity main = host.open(MainActivity.class);
		AppHost.waitFor(() -> AppHost.texts(main).contains("网络已连通"));
		main.onBackPressed();
		Dialog exit = ShadowDialog.getLatestDialog();
		exit.findViewById(R.id.tv_cancel_msg).performClick();
		// Back opens the exit dialog. Cancel sends the user to the home screen and leaves the main
		// screen running.
		assertEquals(Intent.CATEGORY_HOME, host.nextIntent().getCategories().iterator().next());
		assertFalse(main.isFinishing());

		main.onBackPressed();
		// Confirming exit logs out at the gateway and finishes the screen, after which
		// notification 2166 must be gone.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_msg).performClick();
		AppHost.waitFor(() -> host.gateway.loggedInFrom("student1") == null);
		AppHost.waitFor(main::isFinishing);
		NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNull(shadowOf(nm).getNotification(2166));
	}
}
