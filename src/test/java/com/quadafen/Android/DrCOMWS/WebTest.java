/*
 * Checks the app's web pages. The Me screen's rows open a titled page whose WebView loads a given
 * URL. The back key or title button moves through the page history before closing WebviewActivity,
 * FeedBackMainActivity and WebViewBrowserActivity. The tests also check the browser's loading
 * dialog around page loads, that the WebView is destroyed, and the codes WebFragment.OnBackClick
 * returns. Robolectric's WebView shadow renders nothing, so the tests read getLastLoadedUrl and
 * build history entries through visit().
 */
package com.quadafen.Android.DrCOMWS;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quadafen.Android.DrCOMWS.Activity.Fragment.WebFragment;
import com.quadafen.Android.DrCOMWS.Activity.Help.FeedBackMainActivity;
import com.quadafen.Android.DrCOMWS.Activity.Mine.MineActivity;
import com.quadafen.Android.DrCOMWS.Activity.Web.WebViewBrowserActivity;
import com.quadafen.Android.DrCOMWS.Activity.Web.WebviewActivity;
import com.quadafen.Android.DrCOMWS.Tool.DeviceMsgManagement;
import com.quadafen.DuoDian4YanJingLiGong.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class WebTest extends AppCase {

	/**
	 * Depth-first search of the window's views; returns the first WebView found, or null when
	 * there is none.
	 */
	private static WebView webView(Activity activity) {
		return (WebView) find(activity.getWindow().getDecorView());
	}

	private static Object find(android.view.View view) {
		if (view instanceof WebView) {
			return view;
		}
		// Only ViewGroups are searched, children in index order; a leaf that is not a WebView
		// gives null.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Object found = find(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Clicks a row of the Me screen and returns the activity it started, taken from host.next().
	 */
	private Activity page(MineActivity mine, int row) throws Exception {
		mine.findViewById(row).performClick();
		return host.next();
	}

	private static String title(Activity page) {
		return ((TextView) page.findViewById(R.id.title_textview)).getText().toString();
	}

	@Test
	public void rowsOfTheMeScreenOpenTheirPages() throws Exception {
		// Logging in first supplies the account that the recharge URL carries, here
		// account=student1.
		host.gatewayLogin("student1", "123456");
		host.refresh();
		MineActivity mine = host.open(MineActivity.class);

		Activity recharge = page(mine, R.id.act_mine_llyt_ALiPay);
		assertEquals("充值", title(recharge));
		assertEquals("http://127.0.0.1:8802/WebPay/toRechargeM?account=student1", shadowOf(webView(recharge)).getLastLoadedUrl());

		Activity intro = page(mine, R.id.act_mine_introduction);
		assertEquals("功能介绍", title(intro));
		assertEquals(host.app.getString(R.string.introductionUrl), shadowOf(webView(intro)).getLastLoadedUrl());

		Activity self = page(mine, R.id.selfservie_layout);
		assertEquals("自助服务", title(self));
		assertEquals(host.app.getString(R.string.self_service_url), shadowOf(webView(self)).getLastLoadedUrl());
		Activity notices = page(mine, R.id.message_notice_layout);
		assertEquals("消息公告", title(notices));
		assertEquals(host.app.getString(R.string.message_notice_url), shadowOf(webView(notices)).getLastLoadedUrl());

		Activity faq = page(mine, R.id.act_mine_llyt_Feedback);
		assertEquals("帮助与反馈", title(faq));
		// The FAQ URL carries the push token, the user id and the language.
		assertEquals("http://127.0.0.1:8802/DrSchool/s/m/FAQ.html?token=" + DeviceMsgManagement.getPushTokenId()
				+ "&userid=student1&lang=en", shadowOf(webView(faq)).getLastLoadedUrl());
	}

	/** The user follows a link: the web view's history holds the first page and this one. */
	private static void visit(WebView view, String url) {
		// The current URL is recorded before loadUrl replaces it as the last loaded URL.
		shadowOf(view).pushEntryToHistory(shadowOf(view).getLastLoadedUrl());
		view.loadUrl(url);
		shadowOf(view).pushEntryToHistory(url);
	}

	private WebviewActivity webviewActivity() throws Exception {
		Intent intent = new Intent(host.app, WebviewActivity.class);
		intent.putExtra(WebviewActivity.URL_KEY, "http://127.0.0.1:8802/DrSchool/s/m/FAQ.html");
		return host.open(intent);
	}

	private static WebFragment fragment(Activity activity) {
		// Takes the first fragment of the support manager, which assumes WebviewActivity holds its
		// WebFragment there.
		return (WebFragment) ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0);
	}

	@Test
	public void backGoesThroughThePageHistoryThenCloses() throws Exception {
		WebviewActivity web = webviewActivity();
		visit(webView(web), "http://127.0.0.1:8802/DrSchool/s/m/FAQ2.html");
		// With a page to go back to, the back key calls goBack once and keeps the activity open.
		web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(web.isFinishing());
		assertEquals(1, shadowOf(webView(web)).getGoBackInvocations());
		web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(web.isFinishing());

		Intent intent = new Intent(host.app, FeedBackMainActivity.class);
		intent.putExtra(FeedBackMainActivity.TITLE_KEY, "帮助与反馈");
		FeedBackMainActivity feedback = host.open(intent);
		// The left title button closes the feedback page.
		feedback.findViewById(R.id.title_button_left).performClick();
		assertTrue(feedback.isFinishing());

		Intent browse = new Intent(host.app, WebViewBrowserActivity.class);
		browse.putExtra(WebViewBrowserActivity.KEY_URL, "http://127.0.0.1:8802/notice.html");
		// With KEY_TITLE_SHOWCLOSE set, 关闭 is expected after a back within the history, and its
		// button, the first child of Layoutright_title_btn, finishes the activity.
		browse.putExtra(WebViewBrowserActivity.KEY_TITLE_SHOWCLOSE, true);
		WebViewBrowserActivity browser = host.open(browse);
		visit(webView(browser), "http://127.0.0.1:8802/notice2.html");
		browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(browser.isFinishing());
		assertTrue(AppHost.texts(browser).contains("关闭"));
		((android.view.ViewGroup) browser.findViewById(R.id.Layoutright_title_btn)).getChildAt(0).performClick();
		assertTrue(browser.isFinishing());

		// each page that loads shows the progress until it is there; closing lets the web view go
		ActivityController<WebViewBrowserActivity> controller = Robolectric.buildActivity(WebViewBrowserActivity.class, browse).setup();
		WebView view = webView(controller.get());
		// The client's callbacks are called directly: start then finish hides the loading dialog,
		// and a second start shows it again.
		WebViewClient client = shadowOf(view).getWebViewClient();
		client.onPageStarted(view, "http://127.0.0.1:8802/notice.html", null);
		client.onPageFinished(view, "http://127.0.0.1:8802/notice.html");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		client.onPageStarted(view, "http://127.0.0.1:8802/notice2.html", null);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Running the lifecycle through destroy must destroy the WebView as well.
		controller.pause().stop().destroy();
		assertTrue(shadowOf(view).wasDestroyCalled());
	}

	@Test
	public void onBackClickTellsWhetherToStay() throws Exception {
		WebviewActivity web = webviewActivity();
		WebFragment fragment = fragment(web);
		WebView view = webView(web);
		visit(view, "http://127.0.0.1:8802/second.html");
		assertEquals("went back a page", 2, fragment.OnBackClick());
		assertEquals("nothing to go back to", 1, fragment.OnBackClick());

		// Error -2 on a page makes the fragment load the bundled error asset in place of that
		// page.
		shadowOf(view).getWebViewClient().onReceivedError(view, -2, "no network", "http://127.0.0.1:8802/second.html");
		assertEquals("file:///android_asset/error/error.html", shadowOf(view).getLastLoadedUrl());
		assertEquals("error page", 0, fragment.OnBackClick());
	}
}
