/*
 * Tests for the personal info screen: picking province, city and school, editing the nickname and
 * gender, a refused update, and logout. Screens started for a result are opened by the test
 * itself, and their result intents are handed back with receiveResult, so each exchange runs
 * explicitly. The local service server records each request by name in received(), and it is
 * stopped and recreated to make requests fail. The gateway's onRequest hook makes logout fail.
 */
package com.quadafen.Android.DrCOMWS;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quadafen.Android.DrCOMWS.Activity.Main.MainActivity;
import com.quadafen.Android.DrCOMWS.Activity.Mine.OrganizationActivity;
import com.quadafen.Android.DrCOMWS.Activity.Mine.PersonalInfoActivity;
import com.quadafen.Android.DrCOMWS.Activity.Mine.SetNickNameActivity;
import com.quadafen.Android.DrCOMWS.View.Widget.ExpandableView;
import com.quadafen.Android.DrCOMWS.View.Widget.PngAnimDialog;
import com.quadafen.Android.DrCOMWS.obj.AccountInfo;
import com.quadafen.DuoDian4YanJingLiGong.R;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.AppServiceServer;

public class ProfileTest extends AppCase {

	/**
	 * Requires refresh to report exactly 1 so that every test starts from a logged-in state before
	 * the screen opens.
	 */
	private PersonalInfoActivity loggedIn(String user, String password) throws Exception {
		host.gatewayLogin(user, password);
		assertEquals(1, host.refresh());
		return host.open(PersonalInfoActivity.class);
	}

	/**
	 * Throws ClassCastException if the id is not a TextView.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Picks province, city and school in the organization screen and hands the result back. */
	private void chooseSchool(PersonalInfoActivity info, int province, int city, int school) throws Exception {
		// The row starts the organization screen for a result. Robolectric does not run that
		// activity, so the test takes the intent and opens the screen itself.
		info.findViewById(R.id.act_personal_info_llyt_organization).performClick();
		Intent asked = shadowOf(info).getNextStartedActivityForResult().intent;
		OrganizationActivity organization = host.open(asked);
		ExpandableListView list = (ExpandableListView) organization.findViewById(R.id.act_mine_elv_province);
		// Group labels joined by " | " show that the province list has arrived and been bound.
		AppHost.waitFor(() -> AppHost.texts(organization).contains("广东省 | 北京市"));
		// taps the province row on screen; its cities then show under it
		list.performItemClick(list.getChildAt(province), province, province);
		// After province p is tapped, its cities appear right below it, so city c is read from
		// child p + 1 + c; for example, province 1, city 0 is child 2.
		AppHost.waitFor(() -> list.getChildAt(province + 1 + city) instanceof ExpandableView);
		ExpandableView cityView = (ExpandableView) list.getChildAt(province + 1 + city);
		((CheckBox) ((ViewGroup) cityView.getChildAt(0)).getChildAt(0)).setChecked(true);
		ViewGroup schools = (ViewGroup) cityView.getChildAt(1);
		// School s is read at odd child index 2s + 1; for example, school 1 is child 3, so the
		// wait needs more than 3 children.
		AppHost.waitFor(() -> schools.getChildCount() > 2 * school + 1);
		schools.getChildAt(2 * school + 1).performClick();
		// Picking a school finishes the organization screen, and its result intent is delivered to
		// the info screen as RESULT_OK.
		assertTrue(organization.isFinishing());
		shadowOf(info).receiveResult(asked, Activity.RESULT_OK, shadowOf(organization).getResultIntent());
	}

	@Test
	public void choosingASchoolRegistersTheAccountThere() throws Exception {
		PersonalInfoActivity info = loggedIn("student1", "123456");
		// Until account info exists, the name row is not clickable.
		assertFalse("no account info yet", info.findViewById(R.id.act_personal_info_llyt_name).isClickable());
		assertEquals("student1", text(info, R.id.act_personal_info_tv_account));

		// Province 0, city 0, school 1 must register the account with school id 10002, and the
		// profile the service returns fills in the name.
		chooseSchool(info, 0, 0, 1);
		AppHost.waitFor(() -> text(info, R.id.act_personal_info_tv_organization).equals("示例理工学院"));
		assertEquals("广东省广州市", text(info, R.id.act_personal_info_tv_region));
		assertEquals("the known profile comes back", "小明", text(info, R.id.act_personal_info_tv_name));
		assertEquals("10002", host.service.received("registeruser").get(0).get("schoolid"));
		assertTrue(info.findViewById(R.id.act_personal_info_llyt_name).isClickable());

		// A second choice in another province updates the stored area and leads to exactly one
		// push registration.
		chooseSchool(info, 1, 0, 0);
		AppHost.waitFor(() -> text(info, R.id.act_personal_info_tv_organization).equals("示例师范大学"));
		assertEquals("北京市海淀区", DataSupport.findFirst(AccountInfo.class).getArea());
		AppHost.waitFor(() -> host.service.received("registpush").size() == 1);
		assertEquals("student1", host.service.received("registpush").get(0).get("account"));
	}

	@Test
	public void nicknameAndSexReachTheServiceAndStay() throws Exception {
		PersonalInfoActivity info = loggedIn("student1", "123456");
		chooseSchool(info, 0, 0, 0);
		AppHost.waitFor(() -> text(info, R.id.act_personal_info_tv_name).equals("小明"));

		// The name row passes the current nickname as an extra to the edit screen.
		info.findViewById(R.id.act_personal_info_llyt_name).performClick();
		Intent asked = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals("小明", asked.getStringExtra(SetNickNameActivity.NICK_NAME));
		SetNickNameActivity nick = host.open(asked);
		((EditText) nick.findViewById(R.id.act_nick_name_edt)).setText("Tom 1");
		nick.findViewById(11111).performClick();
		// The first two characters of the toast are dropped before the comparison, so only the
		// rest of the message is checked.
		assertEquals("只能包含中文、字母和数字", ShadowToast.getTextOfLatestToast().substring(2));
		((EditText) nick.findViewById(R.id.act_nick_name_edt)).setText("阿明");
		nick.findViewById(11111).performClick();
		// The second attempt passes validation, and its result is handed back manually.
		shadowOf(info).receiveResult(asked, Activity.RESULT_OK, shadowOf(nick).getResultIntent());
		AppHost.waitFor(() -> text(info, R.id.act_personal_info_tv_name).equals("阿明"));
		assertEquals("阿明", host.service.profile("student1").get("nickname").getAsString());

		// Checking the female radio button alone, with no confirm step, must store F both locally
		// and on the service.
		info.findViewById(R.id.act_personal_info_llyt_sex).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((RadioButton) dialog.findViewById(R.id.choose_sex_rbtn_female)).setChecked(true);
		AppHost.waitFor(() -> "F".equals(DataSupport.findFirst(AccountInfo.class).getGender()));
		assertEquals("F", host.service.profile("student1").get("gender").getAsString());

		// A fresh instance must read gender, nickname and avatar back from storage.
		PersonalInfoActivity reopened = host.open(PersonalInfoActivity.class);
		AppHost.waitFor(() -> text(reopened, R.id.act_personal_info_tv_sex).equals("女"));
		assertEquals("阿明", text(reopened, R.id.act_personal_info_tv_name));
		assertEquals(R.drawable.ic_avatar_f,
				shadowOf(((ImageView) reopened.findViewById(R.id.act_personal_info_iv_avatar)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void anAccountRegisteredThroughTheChooserHasNoTrafficYet() throws Exception {
		// An account registered only through the chooser must show zero remaining traffic on the
		// main screen.
		PersonalInfoActivity info = loggedIn("teacher1", "abcdef");
		chooseSchool(info, 0, 0, 0);
		AppHost.waitFor(() -> text(info, R.id.act_personal_info_tv_organization).equals("示例大学"));
		MainActivity main = host.open(MainActivity.class);
		AppHost.waitFor(() -> text(main, R.id.tv_flux_leftover).equals("0.0MB"));
	}

	/**
	 * True while any shown PngAnimDialog is still showing; used to prove that a failure dismisses
	 * the loading indicator.
	 */
	private static boolean loading() {
		return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof PngAnimDialog && d.isShowing());
	}

	/**
	 * Replaces host.service with a new server on the same port, loaded from the service.json file,
	 * so later requests have a server again after stop().
	 */
	private void serviceUp() throws Exception {
		host.service = new AppServiceServer(AppServiceServer.PORT, new File("stubs/server/service.json"));
	}

	@Test
	public void organizationListsThatDoNotComeSayNoDataAndKeepTheirPlace() throws Exception {
		// With the service stopped, the province request fails: a no-data toast must appear, and
		// no loading dialog may remain.
		host.service.stop();
		host.open(OrganizationActivity.class);
		AppHost.waitFor(() -> "没有数据".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(loading());

		serviceUp();
		OrganizationActivity organization = host.open(OrganizationActivity.class);
		ExpandableListView list = (ExpandableListView) organization.findViewById(R.id.act_mine_elv_province);
		AppHost.waitFor(() -> AppHost.texts(organization).contains("广东省 | 北京市"));
		// Province 0 is tapped while the service is down, so its cities fail; after the service is
		// back, tapping province 1 must still expand it, which shows that the list stays usable.
		host.service.stop();
		list.performItemClick(list.getChildAt(0), 0, 0);
		AppHost.waitFor(() -> !loading());
		serviceUp();
		list.performItemClick(list.getChildAt(1), 1, 1);
		AppHost.waitFor(() -> AppHost.texts(organization).contains("北京市 | 海淀区"));

		// a city's schools that do not come
		host.service.stop();
		// The toast is reset so the wait below sees a new no-data toast, not the identical one
		// shown earlier.
		ShadowToast.reset();
		// Child 2 is the first city under province 1 (1 + 1 + 0).
		AppHost.waitFor(() -> list.getChildAt(2) instanceof ExpandableView);
		((CheckBox) ((ViewGroup) ((ExpandableView) list.getChildAt(2)).getChildAt(0)).getChildAt(0)).setChecked(true);
		AppHost.waitFor(() -> "没有数据".equals(ShadowToast.getTextOfLatestToast()));
		// Restarted so the test ends with a running server, as it began.
		serviceUp();
	}

	@Test
	public void refusedUpdateShowsItsCodeAndDropsTheEdit() throws Exception {
		// The nickname is saved before login; the service refuses the update, so both the stored
		// row and the label must keep it.
		AccountInfo stored = new AccountInfo();
		stored.setAccount("teacher1");
		stored.setNickName("老师");
		stored.save();
		PersonalInfoActivity info = loggedIn("teacher1", "abcdef");
		AppHost.waitFor(() -> info.findViewById(R.id.act_personal_info_llyt_name).isClickable());
		info.findViewById(R.id.act_personal_info_llyt_name).performClick();
		// The nickname screen is skipped by handing back a result intent built by the test.
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra(SetNickNameActivity.NICK_NAME, "新名字"));
		AppHost.waitFor(() -> ("注册失败，错误代码：800011").equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("老师", DataSupport.findFirst(AccountInfo.class).getNickName());
		assertEquals("老师", text(info, R.id.act_personal_info_tv_name));
	}

	@Test
	public void logoutFromThisScreen() throws Exception {
		PersonalInfoActivity info = loggedIn("student1", "123456");
		// A confirmed logout must finish the screen, start the main screen, end the gateway
		// session, and set statusType to -1.
		info.findViewById(R.id.act_personal_info_tv_log_out).performClick();
		AppHost.waitFor(() -> AppHost.latestDialogTexts().contains("确定要注销吗"));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		AppHost.waitFor(info::isFinishing);
		assertEquals("com.quadafen.Android.DrCOMWS.Activity.Main.MainActivity", host.nextIntent().getComponent().getClassName());
		assertNull(host.gateway.loggedInFrom("student1"));
		assertEquals(-1, DrcomwsApplication.clientInfo.statusType);

		host.gatewayLogin("student1", "123456");
		host.refresh();
		PersonalInfoActivity again = host.open(PersonalInfoActivity.class);
		// The gateway hook throws on /logout, so this second logout fails at the gateway.
		host.gateway.onRequest = path -> {
			if (path.equals("/logout")) {
				throw new IllegalStateException("the gateway went away");
			}
		};
		again.findViewById(R.id.act_personal_info_tv_log_out).performClick();
		AppHost.waitFor(() -> AppHost.latestDialogTexts().contains("确定要注销吗"));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// Every shown dialog is scanned for one still showing that contains the failure text,
		// rather than only the latest dialog.
		AppHost.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
				&& AppHost.texts(d.getWindow().getDecorView()).contains("注销失败")));
		assertFalse(again.isFinishing());
		assertTrue("still logged in", DrcomwsApplication.clientInfo.loginStatus);
		assertFalse("no loading left", loading());
	}
}
