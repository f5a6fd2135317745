/*
 * Shows one URL in a WebView placed inside the BaseActivity frame. onCreate reads the URL, title
 * and close-button flag from the intent extras, then loads the page. loadpage relies on the
 * webView that onInitUI created. A progress dialog runs from the start of a page load until it
 * finishes. A load error hides the WebView and sets mIsErrorPage. Both the hardware back key and
 * the title back button go through Back. Back finishes the activity on an error or when there is
 * no history left, and otherwise steps back one page.
 */
package com.quadafen.Android.DrCOMWS.Activity.Web;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadafen.Android.DrCOMWS.Activity.BaseActivity;
import com.quadafen.Android.DrCOMWS.Tool.Log.LogDebug;
import com.quadafen.DuoDian4YanJingLiGong.R;

public class WebViewBrowserActivity extends BaseActivity{
	/**
	 * Extra keys read by onGetIntent; KEY_TITLE_SHOWCLOSE holds a boolean and the others hold
	 * strings.
	 */
	public static String KEY_URL = "KEY_URL";
	public static String KEY_URL_ERROR = "KEY_URL_ERROR";
	public static String KEY_TITLE_TEXT = "KEY_TITLE_TEXT";
	public static String KEY_TITLE_SHOWCLOSE = "KEY_TITLE_SHOWCLOSE";
	private String TAG = "WebViewBrowserActivity";
	//布局相关
	private LayoutInflater mInflater;
	private RelativeLayout mRelativeLayouBg;
	//ui组件
	private WebView webView;
	private RelativeLayout mWebview_nonet_bg;
	private TextView btn_title_close;
	//util
	private PopupWindow mPopupWindow;
	
	private ProgressDialog progressDlg;
	private String mErrorPagePath = "";
	private String URL = "";
	private String mTitletext = "";
	/**
	 * Set by onReceivedError and never cleared, so after any failed load Back always finishes
	 * instead of navigating history.
	 */
	private boolean mIsErrorPage = false;
	/**
	 * Defaults to true, so the close button appears unless the caller passes false.
	 */
	private boolean mIsShowClose = true;
	private boolean mIsShowShare = true;
	private String mHtmlTitle = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent must be read first so that URL is set before loadpage runs.
		onGetIntent();
		loadpage();
	}
	private void onGetIntent(){
		Bundle bundle = getIntent().getExtras();
		
		if (bundle!=null) {
			if (bundle.containsKey(KEY_URL)) {
				URL = bundle.getString(KEY_URL);
			}
			if (bundle.containsKey(KEY_URL_ERROR)) {
				mErrorPagePath = bundle.getString(KEY_URL_ERROR);
			}
			if (bundle.containsKey(KEY_TITLE_TEXT)) {
				mTitletext = bundle.getString(KEY_TITLE_TEXT);
				// The title is changed only when the key is present; otherwise the title bar keeps
				// its existing text.
				setTitleText(mTitletext);
			}
			if (bundle.containsKey(KEY_TITLE_SHOWCLOSE)) {
				mIsShowClose = bundle.getBoolean(KEY_TITLE_SHOWCLOSE);
			}
		}
		if (mIsShowClose) {
			btn_title_close = new TextView(this);
			btn_title_close.setText(getString(R.string.exit));
			btn_title_close.setTextAppearance(this, R.style.TitleBtnText);
			// Padding is in pixels, 24 on the left and right.
			btn_title_close.setPadding(24, 0, 24, 0);
			btn_title_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// Tapping this button finishes without calling setResult, unlike Back, which sets
			// RESULT_OK first.
			setTitleRightButton(btn_title_close);
		}
	}
	@SuppressWarnings("deprecation")
	@Override
	public void onInitUI() {
		super.onInitUI();
		mInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.act_web_browser, mLayout_body);
		
		mRelativeLayouBg = (RelativeLayout)findViewById(R.id.webviewbg_rlayout);
		webView = (WebView) findViewById(R.id.webView);
		// JavaScript, DOM storage and automatic window opening are enabled. A wide viewport with
		// overview mode fits the page to the screen width, and built-in zoom is allowed.
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// The cache is cleared before the first load, so each opening fetches the page fresh.
		webView.clearCache(true);
		
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
					String url){
				// Returning the default lets the WebView load every link itself rather than hand
				// it to another app.
				return super.shouldOverrideUrlLoading(view, url);
			}
			@Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// A new dialog is created only when none is showing, so redirects that start
				// another page do not stack dialogs.
				if (progressDlg==null||!progressDlg.isShowing()) {
					progressDlg = new ProgressDialog(WebViewBrowserActivity.this);
					progressDlg.setMessage("努力加载中...");
					progressDlg.setCancelable(true);
					progressDlg.show();
				}
			};
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The getWindow check guards dismiss against a dialog that has no window.
				if (progressDlg==null||progressDlg.getWindow()==null) {
					return;
				}
				progressDlg.dismiss();
			};
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				if (progressDlg!=null)
					progressDlg.dismiss();
				// The view is hidden on any load error, and nothing in this class shows it again.
				webView.setVisibility(View.GONE);
				mIsErrorPage = true;
			}
		});
		WebChromeClient wvcc = new WebChromeClient() {
		    @Override
		    public void onReceivedTitle(WebView view, String title) {
		        super.onReceivedTitle(view, title);
		        mHtmlTitle = title;
		    }
		};
		webView.setWebChromeClient(wvcc);
		// The title bar's back button shares the same logic as the hardware back key.
		SetBackBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Back();
			}
		});
	}
	@Override
	public void onInitData() {
		super.onInitData();
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		// The null check covers a pause that arrives before the view was created; forwarding the
		// call lets the WebView suspend its own processing while the activity is in the
		// background.
		if (webView != null) {
			webView.onPause();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (webView != null) {
			webView.onResume();
		}
	}
	private void loadpage(){
			LogDebug.i(TAG,"打开网页:"+URL);
			webView.loadUrl(URL);
	}
	@Override
	protected void onDestroy() {
		// The dialog is dismissed before the activity goes away so that its window does not
		// outlive the activity.
		if (progressDlg!=null) {
			if (progressDlg==null||progressDlg.getWindow()==null) {
			}
			else
				progressDlg.dismiss();
		}
		webView.stopLoading();
		CookieSyncManager.getInstance().stopSync();  
		webView.clearCache(true);
		
		webView.clearHistory();  
		webView.removeAllViews();  
	   webView.clearFormData();
	   // Loading a blank page before destroy stops the current page's scripts and content from
	   // running while the view is torn down.
	   webView.loadUrl("about:blank");
	   webView.stopLoading();
	   webView.destroy();
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		// The back key is always reported as handled (true); every other key goes to the base
		// class.
		boolean handled = true;
		if (keyCoder == KeyEvent.KEYCODE_BACK) {
			Back();
			return handled;
		} else {
			handled = super.onKeyDown(keyCoder, event);
		}
		return handled;
	}
	private void Back(){
		// On an error page, or when the history is empty, the activity finishes with RESULT_OK;
		// otherwise it goes back one page.
		if (mIsErrorPage) {
			setResult(RESULT_OK);
			finish();
		}
		else{
			if (webView.canGoBack()) {
				webView.goBack();
			}
			else{
				setResult(RESULT_OK);
				finish();
			}
		}
	}
	@Override
	public void finish() {
		super.finish();
	}
}
