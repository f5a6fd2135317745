/*
 * Tests for the share drawer and ShareIntentHelper. The profile screen's share row opens a grid of
 * targets; each tap builds the intent for that target or shows a failure toast. The helper picks
 * the share text from the current locale qualifiers, accepts only the target names it knows, and
 * shows the failure message it was given for any other name.
 */
package com.quadafen.Android.DrCOMWS;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.GridView;
import android.widget.SlidingDrawer;

import com.quadafen.Android.DrCOMWS.Activity.Help.HelpAcitvity;
import com.quadafen.Android.DrCOMWS.Activity.Mine.MineActivity;
import com.quadafen.Android.DrCOMWS.View.Share.ShareIntentHelper;
import com.quadafen.Android.DrCOMWS.obj.Shareinfo;
import com.quadafen.Android.DrCOMWS.obj.Sharemsg;
import com.quadafen.DuoDian4YanJingLiGong.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends AppCase {
	/**
	 * Expected share text in the locale this test runs with.
	 */
	private static final String EN = "Log in to the campus network with this app: http://app-host.example/DrSchool/download";

	/**
	 * The toast is reset first so each tap is judged only by its own toast. The item view is built
	 * from the adapter because performItemClick needs one, and the position also serves as the id.
	 */
	private void tap(GridView targets, int position) {
		ShadowToast.reset();
		targets.performItemClick(targets.getAdapter().getView(position, null, targets), position, position);
	}

	@Test
	public void shareRowOpensTheTargetsAndEachSharesOrSaysWhy() throws Exception {
		MineActivity mine = host.open(MineActivity.class);
		AppHost.waitFor(() -> DrcomwsApplication.mShareinfo != null);
		mine.findViewById(R.id.act_mine_llyt_share).performClick();
		SlidingDrawer drawer = (SlidingDrawer) mine.findViewById(R.id.tellFriend_drawer);
		assertTrue(drawer.isOpened());
		GridView targets = (GridView) mine.findViewById(R.id.GV_data);
		// The target order matters: index 5 is SMS and index 6 is mail in the taps below.
		assertTrue(AppHost.texts(targets).startsWith("微信好友 | 朋友圈 | QQ好友 | QQ空间 | 新浪微博 | 短信 | 邮件"));

		tap(targets, 5);
		Intent sms = host.nextIntent();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		assertEquals(EN, sms.getStringExtra("sms_body"));
		assertFalse(drawer.isOpened());

		tap(targets, 6);
		Intent chooser = host.nextIntent();
		assertEquals("the user picks the mail app", Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		assertEquals(EN, mail.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("多点校园", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		// Target 0 must show the not-installed toast; target 4, tapped after a reset, must show no
		// toast at all.
		tap(targets, 0);
		assertEquals("分享失败，请确认已安装相应应用", ShadowToast.getTextOfLatestToast());
		tap(targets, 2);
		ShadowToast.reset();
		tap(targets, 4);
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void textFollowsTheLanguageAndOnlyKnownTargetsWork() throws Exception {
		Shareinfo info = new Shareinfo();
		Sharemsg msg = new Sharemsg();
		msg.setEn("english");
		msg.setZh_hans("简体");
		msg.setZh_hant("繁體");
		info.setSharemsg(msg);
		// The zh-rTW qualifier must select the traditional text and zh-rCN the simplified text; a
		// new screen and helper are built after each qualifier change.
		RuntimeEnvironment.setQualifiers("zh-rTW");
		new ShareIntentHelper(host.open(HelpAcitvity.class), "多点校园", info, "失败").startIntent("sms");
		assertEquals("繁體", host.nextIntent().getStringExtra("sms_body"));
		RuntimeEnvironment.setQualifiers("zh-rCN");
		ShareIntentHelper helper = new ShareIntentHelper(host.open(HelpAcitvity.class), "多点校园", info, "失败");
		helper.startIntent("sms");
		assertEquals("简体", host.nextIntent().getStringExtra("sms_body"));

		// Target names are case-sensitive: "email" is accepted but "SMS" is not. An unknown name
		// shows the failure text passed to the constructor.
		assertTrue(helper.isWorkable("email"));
		assertFalse(helper.isWorkable("SMS"));
		ShadowToast.reset();
		helper.startIntent("facebook");
		assertEquals("失败", ShadowToast.getTextOfLatestToast());
	}
}
