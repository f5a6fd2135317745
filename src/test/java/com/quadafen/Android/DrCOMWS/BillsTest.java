/*
 * Robolectric tests of the account screens that read from the test service: the billing-window
 * flow bill, the seven-day bill and the password change. Most tests first call loggedIn, which
 * saves a campus UserInfo, logs in at the gateway and requires a status refresh of 1 before any
 * screen opens. Each test gets a fresh host from AppCase. Assertions read list adapters, toasts,
 * the service's received requests and stored profiles, and the database.
 */
package com.quadafen.Android.DrCOMWS;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quadafen.Android.DrCOMWS.Activity.Mine.ChangePassWordActivity;
import com.quadafen.Android.DrCOMWS.Activity.Mine.Day7_FlowBillActivity;
import com.quadafen.Android.DrCOMWS.Activity.Mine.FlowBillActivity;
import com.quadafen.Android.DrCOMWS.Tool.Des.DES_Tool;
import com.quadafen.Android.DrCOMWS.obj.UserInfo;
import com.quadafen.DuoDian4YanJingLiGong.R;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BillsTest extends AppCase {

	/**
	 * Seeds the database the way a remembered login would, with the password DES-encoded under the
	 * app's key so screens that decode it get it back. The gateway login and the refresh to status
	 * 1 must both succeed before any screen reads the account.
	 */
	private void loggedIn(String user, String password) throws Exception {
		UserInfo saved = new UserInfo();
		saved.setUserName(user);
		saved.setUserPsd(DES_Tool.encode(DrcomwsApplication.KEY_PW_DES, password));
		saved.setSSID(AppHost.CAMPUS);
		saved.setLoginTime(new Date());
		saved.save();
		host.gatewayLogin(user, password);
		assertEquals(1, host.refresh());
	}

	private static ListView list(android.app.Activity a) {
		return (ListView) a.findViewById(R.id.listview);
	}

	@Test
	public void flowBillListsTheRecordsOfTheBillingWindow() throws Exception {
		loggedIn("student1", "123456");
		FlowBillActivity bill = host.open(FlowBillActivity.class);
		// The wait is on the adapter count because the records arrive from the service off the
		// main thread after the screen opens. The test expects three records for student1.
		AppHost.waitFor(() -> list(bill).getAdapter().getCount() == 3);
		View first = list(bill).getAdapter().getView(0, null, list(bill));
		assertEquals("120.5MB", ((TextView) first.findViewById(R.id.tv_useflow)).getText().toString());
		assertEquals("45.0分钟", ((TextView) first.findViewById(R.id.tv_usetime)).getText().toString());
		assertEquals("student1", ((TextView) bill.findViewById(R.id.tv_username)).getText().toString());
		// The service request carries its payload Base64-encoded as JSON in the business
		// parameter. Decoding the first QuadafenService request and reading its code field checks
		// which query the screen sent.
		assertEquals("S02", new com.google.gson.Gson().fromJson(new String(java.util.Base64.getDecoder().decode(
				host.service.received("QuadafenService").get(0).get("business")), "UTF-8"), com.google.gson.JsonObject.class)
				.get("code").getAsString());
	}

	@Test
	public void accountWithoutRecordsOrWithoutUserListsNone() throws Exception {
		// Opened before any login, with no saved user, this screen keeps the header text hidden.
		FlowBillActivity nobody = host.open(FlowBillActivity.class);
		assertEquals(View.GONE, nobody.findViewById(R.id.head_tv).getVisibility());
		loggedIn("student2", "654321");
		FlowBillActivity bill = host.open(FlowBillActivity.class);
		// Waits for two QuadafenService requests, then settles so that the reply is applied on the
		// main thread. Without the settle, an empty list could mean only that nothing had arrived
		// yet.
		AppHost.waitFor(() -> host.service.received("QuadafenService").size() == 2);
		AppHost.settle();
		assertEquals(0, list(bill).getAdapter().getCount());
		assertEquals(View.VISIBLE, bill.findViewById(R.id.head_tv).getVisibility());
	}

	@Test
	public void startOfTheWindowIsTheFirstOfTheMonthOrACycleBack() throws Exception {
		FlowBillActivity bill = host.open(FlowBillActivity.class);
		// getStartTime is private, so it is reached by reflection. With 31 it must give midnight
		// on the first of the current month. Calendar's month is 0-based, so index 2 is written as
		// 03.
		Method start = FlowBillActivity.class.getDeclaredMethod("getStartTime", int.class);
		start.setAccessible(true);
		Calendar now = Calendar.getInstance();
		assertEquals(String.format("%d-%02d-01 00:00:00", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1),
				start.invoke(bill, 31));
		// The result for 0 is parsed back and must lie within 60000 ms of the clock, so a minute
		// boundary between the calls does not fail the test.
		Date created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse((String) start.invoke(bill, 0));
		assertTrue(Math.abs(System.currentTimeMillis() - created.getTime()) < 60000);
	}

	@Test
	public void sevenDayBillListsEachDay() throws Exception {
		loggedIn("student1", "123456");
		Day7_FlowBillActivity bill = host.open(Day7_FlowBillActivity.class);
		AppHost.waitFor(() -> list(bill).getAdapter().getCount() == 3);
		// Row index 1 is yesterday: its date must equal today minus one calendar day, formatted as
		// yyyy-MM-dd.
		View yesterday = list(bill).getAdapter().getView(1, null, list(bill));
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -1);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()),
				((TextView) yesterday.findViewById(R.id.tv_logouttime)).getText().toString());
		assertEquals("320.0MB", ((TextView) yesterday.findViewById(R.id.tv_useflow)).getText().toString());
	}

	private void change(ChangePassWordActivity screen, String old, String newPwd, String confirm) {
		((EditText) screen.findViewById(R.id.act_change_pwd_edt_old)).setText(old);
		((EditText) screen.findViewById(R.id.act_change_pwd_edt_new)).setText(newPwd);
		((EditText) screen.findViewById(R.id.act_change_pwd_edt_confirm_new)).setText(confirm);
		// Toast history is cleared before the submit, so the wait below ends on this submit's
		// toast rather than on one left by an earlier call.
		ShadowToast.reset();
		screen.findViewById(R.id.act_change_pwd_tv_submit).performClick();
		AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	@Test
	public void passwordChangeChecksThenKeepsTheNewPassword() throws Exception {
		loggedIn("student1", "123456");
		ChangePassWordActivity screen = host.open(ChangePassWordActivity.class);
		assertEquals("student1", ((TextView) screen.findViewById(R.id.act_change_pwd_tv_account)).getText().toString());
		change(screen, "000000", "abcdefg", "abcdefg");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		// The wrong old password and the mismatched confirmation are both refused in the app, and
		// the check that follows confirms that no updateuser request reached the service.
		change(screen, "123456", "abcdefg", "abcdefh");
		assertEquals("新密码与确认密码不一致", ShadowToast.getTextOfLatestToast());
		assertTrue(host.service.received("updateuser").isEmpty());

		change(screen, "123456", "abcdefg", "abcdefg");
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		// The service's stored profile takes the new password and keeps its other fields, such as
		// nickname.
		assertEquals("abcdefg", host.service.profile("student1").get("pwd").getAsString());
		assertEquals("the profile stays", "小明", host.service.profile("student1").get("nickname").getAsString());
		// the gateway's account is the same: it refuses the old password; -104 is the new one
		// taken while this device is still online
		assertEquals(-108, host.gatewayLoginResult("student1", "123456"));
		assertEquals(-104, host.gatewayLoginResult("student1", "abcdefg"));
		// The locally saved UserInfo is updated too: decoding its password with the app's DES key
		// yields the new one.
		assertEquals("abcdefg", DES_Tool.decodeValue(DrcomwsApplication.KEY_PW_DES,
				DataSupport.findAll(UserInfo.class).get(0).getUserPsd()));
	}
}
