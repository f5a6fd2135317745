/*
 * Robolectric tests for the profile screen and the about screen, driven through the shared host
 * from AppCase. Each test logs in at the gateway or stays logged out, opens the activity, then
 * checks views, the next started intent, or rows stored through LitePal. The share info and the
 * version check arrive in the background, so the tests poll with AppHost.waitFor and use
 * AppHost.settle before counting results. Some tests write static fields of DrcomwsApplication
 * directly, and the about test puts mIsRelease back in a finally block.
 */
package com.quadafen.Android.DrCOMWS;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.quadafen.Android.DrCOMWS.Activity.About.AboutAcitvity;
import com.quadafen.Android.DrCOMWS.Activity.Mine.MineActivity;
import com.quadafen.Android.DrCOMWS.obj.AccountInfo;
import com.quadafen.Android.DrCOMWS.obj.Shareinfo;
import com.quadafen.Android.DrCOMWS.obj.Sharemsg;
import com.quadafen.DuoDian4YanJingLiGong.R;

import org.junit.Test;
import org.litepal.crud.DataSupport;

import java.util.Calendar;

public class MineTest extends AppCase {

	/**
	 * refresh must report exactly 1 before the screen opens, so a login that did not take effect
	 * fails here instead of in later view assertions.
	 */
	private MineActivity loggedInMine() throws Exception {
		host.gatewayLogin("student1", "123456");
		assertEquals(1, host.refresh());
		return host.open(MineActivity.class);
	}

	@Test
	public void loggedOutShowsTheTipThatLeadsToLogin() throws Exception {
		MineActivity mine = host.open(MineActivity.class);
		assertEquals(View.VISIBLE, mine.findViewById(R.id.act_mine_llyt_unlogin).getVisibility());
		assertEquals(View.GONE, mine.findViewById(R.id.act_mine_llyt_account).getVisibility());
		View tips = mine.findViewById(R.id.act_mine_tv_tips);
		assertTrue(tips.isClickable());
		tips.performClick();
		assertEquals("com.quadafen.Android.DrCOMWS.Activity.Login.LoginActivity", host.nextIntent().getComponent().getClassName());

		// statusType is written straight into the shared client info, and the screen is opened
		// again so the tip is rebuilt from that state; without Wi-Fi the tip must no longer be
		// clickable.
		DrcomwsApplication.clientInfo.statusType = -99;
		mine = host.open(MineActivity.class);
		assertFalse("no Wi-Fi: nothing to log in to", mine.findViewById(R.id.act_mine_tv_tips).isClickable());
	}

	@Test
	public void loggedInShowsTheAccountAvatarAndEveryRowOpensItsScreen() throws Exception {
		// The account row is saved before login so the screen finds gender F; getCreatedFromResId
		// compares the avatar by its drawable resource id rather than by pixels.
		AccountInfo account = new AccountInfo();
		account.setAccount("student1");
		account.setGender("F");
		account.save();
		MineActivity mine = loggedInMine();
		assertEquals("student1", ((TextView) mine.findViewById(R.id.act_mine_tv_account)).getText().toString());
		ImageView avatar = (ImageView) mine.findViewById(R.id.act_mine_iv__login_avatar);
		assertEquals(R.drawable.ic_avatar_f, shadowOf(avatar.getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, mine.findViewById(R.id.act_mine_llyt_unlogin).getVisibility());

		String pkg = "com.quadafen.Android.DrCOMWS.Activity.";
		// the web rows are opened by WebTest
		int[] rows = { R.id.act_mine_tv_login_help, R.id.act_mine_llyt_about, R.id.act_mine_llyt_Feedback, R.id.act_mine_llyt_account,
				R.id.flowbill_layout, R.id.day7_flowbill_layout, R.id.act_mine_llyt_changepassword };
		// screens is paired with rows by index, so both arrays must keep the same length and
		// order; for example, index 3 (the account row) must open Mine.PersonalInfoActivity. Each
		// click takes exactly one intent from nextIntent, so a row that opens nothing would shift
		// every later comparison.
		String[] screens = { "Help.HelpAcitvity", "About.AboutAcitvity", "Help.FeedBackMainActivity", "Mine.PersonalInfoActivity",
				"Mine.FlowBillActivity", "Mine.Day7_FlowBillActivity", "Mine.ChangePassWordActivity" };
		for (int i = 0; i < rows.length; i++) {
			mine.findViewById(rows[i]).performClick();
			Intent intent = host.nextIntent();
			assertEquals(pkg + screens[i], intent.getComponent().getClassName());
		}
	}

	@Test
	public void openingStoresTheShareInfoAndMarksANewVersion() throws Exception {
		MineActivity mine = loggedInMine();
		// The Shareinfo row is written only after the background response arrives, so the test
		// waits for it before reading.
		AppHost.waitFor(() -> DataSupport.findFirst(Shareinfo.class) != null);
		Shareinfo stored = DataSupport.findFirst(Shareinfo.class);
		assertEquals("http://app-host.example/DrSchool/download?from=qr", stored.getQrmsg());
		assertTrue(DataSupport.findFirst(Sharemsg.class).getZh_hans().startsWith("我在用这个应用"));
		AppHost.waitFor(() -> mine.findViewById(R.id.img_newversion).getVisibility() == View.VISIBLE);
		assertEquals("2.1.0", ((TextView) mine.findViewById(R.id.act_mine_tv_version_code)).getText().toString());

		// The served version now equals the 2.0.1 the about screen reports, so a second open must
		// not show the new-version badge. The test waits for the second getappversion request,
		// then settles so that any late callback has run before it checks that still only one
		// Shareinfo row exists.
		host.service.version().addProperty("version", "2.0.1");
		MineActivity again = host.open(MineActivity.class);
		AppHost.waitFor(() -> host.service.received("getappversion").size() == 2);
		AppHost.settle();
		assertEquals(1, DataSupport.findAll(Shareinfo.class).size());
		assertEquals("the same version is no news", View.GONE, again.findViewById(R.id.img_newversion).getVisibility());
	}

	/**
	 * Reads the ImageView's bitmap as ARGB ints, row by row with stride equal to the width, and
	 * decodes it with ZXing after hybrid binarization. The cast fails if the drawable is not a
	 * BitmapDrawable, and decode throws when no QR code is found.
	 */
	private static String qr(AboutAcitvity about) throws Exception {
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) about.findViewById(R.id.imgview_qrcode)).getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
	}

	@Test
	public void aboutShowsVersionQrCodeAndAuthLine() throws Exception {
		AboutAcitvity about = host.open(AboutAcitvity.class);
		assertEquals("2.0.1", ((TextView) about.findViewById(R.id.textview_version)).getText().toString());
		assertEquals("http://app-host.example/DrSchool/download", qr(about));
		// The expected line embeds the current calendar year, so it is built at run time rather
		// than fixed.
		assertEquals("认证模块 stand-in 1.0　©" + Calendar.getInstance().get(Calendar.YEAR) + " 多点校园",
				((TextView) about.findViewById(R.id.txt_anthversion)).getText().toString());

		// A saved Shareinfo with its own QR message should replace the default code content.
		// mIsRelease is switched off only while the screen opens, which adds the build tag to the
		// version text. It is set back to true even if opening throws, because the flag is static
		// and would leak into later tests.
		Shareinfo info = new Shareinfo();
		info.setQrmsg("http://app-host.example/qr");
		info.save();
		DrcomwsApplication.mIsRelease = false;
		try {
			about = host.open(AboutAcitvity.class);
		} finally {
			DrcomwsApplication.mIsRelease = true;
		}
		assertEquals("http://app-host.example/qr", qr(about));
		assertEquals("2.0.1(build21 RC)", ((TextView) about.findViewById(R.id.textview_version)).getText().toString());
	}
}
