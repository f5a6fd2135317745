/*
 * Fragment holding a WebView with JavaScript and DOM storage enabled, which loads the URL that the
 * host activity's intent carries under WebviewActivity.URL_KEY. A load error switches the view to
 * a bundled error page and sets mIsErrorPage. OnBackClick reads that flag to tell the host how the
 * back key was handled.
 */
package com.quadafen.Android.DrCOMWS.Activity.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quadafen.Android.DrCOMWS.Activity.Web.WebviewActivity;
import com.quadafen.DuoDian4YanJingLiGong.R;

/**
 * 显示网页：打开所在界面启动时带的地址（URL_KEY），加载失败时显示错误页
 */
public class WebFragment extends Fragment {
	private static final String URL_ERROR = "file:///android_asset/error/error.html";
	private WebView mWebView;
	/**
	 * Nothing resets this to false, so after any load error OnBackClick keeps returning 0.
	 */
	private boolean mIsErrorPage = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.web_view, container, false);
		mWebView = (WebView) view.findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
				mIsErrorPage = true;
				webView.loadUrl(URL_ERROR);
			}
		});
		// With no URL in the intent the WebView stays blank.
		String url = getActivity().getIntent().getStringExtra(WebviewActivity.URL_KEY);
		if (url != null) {
			mWebView.loadUrl(url);
		}
		return view;
	}

	/**
	 * 返回键：2 网页后退了一页；1 没有可后退的网页；0 当前是错误页
	 */
	public int OnBackClick() {
		if (mIsErrorPage) {
			return 0;
		}
		if (mWebView.canGoBack()) {
			mWebView.goBack();
			return 2;
		}
		return 1;
	}
}
