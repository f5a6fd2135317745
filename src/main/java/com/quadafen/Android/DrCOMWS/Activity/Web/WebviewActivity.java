/*
 * Hosts a WebFragment inside the BaseActivity body. onInitData reads the URL, error page path,
 * title and back flag from the intent extras. onInitUI inflates the layout and adds the fragment.
 * The back key calls the fragment's OnBackClick and acts on its return code. onActivityResult
 * handles file-chooser results: it passes the chosen Uri, or the file from the camera, to
 * mUploadMessage and then clears that callback.
 */
package com.quadafen.Android.DrCOMWS.Activity.Web;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.webkit.ValueCallback;
import android.widget.RelativeLayout;

import com.quadafen.Android.DrCOMWS.Activity.BaseActivity;
import com.quadafen.Android.DrCOMWS.Activity.Fragment.WebFragment;
import com.quadafen.DuoDian4YanJingLiGong.R;

import java.io.File;

public class WebviewActivity extends BaseActivity{
	public static String URL_KEY = "URL_KEY";
	public static String URL_ERROR_KEY = "URL_ERROR_KEY";
	public static String TITLE_KEY = "TITLE_KEY";
	public static String BACK_KEY = "BACK_KEY";
	/**
	 * Path of the bundled error page in the app's assets.
	 */
	private static String URL_ERROR = "file:///android_asset/error/error.html";
	
	private String URL;
	private String mErrorPagePath = "";
	private boolean mIsErrorPage = false;
	private ProgressDialog progressDlg;
	//布局相关
	private LayoutInflater inflater;
	private RelativeLayout mRelativeLayout;
	
	private String mTitle = "";
	
	private WebFragment fragment;
	private boolean mIsBack = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onReflashUI() {
		super.onReflashUI();
		
	} 
	@Override
	public void onInitData() {
		super.onInitData();
		Bundle bundle = getIntent().getExtras();
		if (bundle!=null) {
			if (bundle.containsKey(URL_KEY)) {
				URL = bundle.getString(URL_KEY);
			}
			if (bundle.containsKey(URL_ERROR_KEY)) {
				mErrorPagePath = bundle.getString(URL_ERROR_KEY);
			}
			if (bundle.containsKey(TITLE_KEY)) {
				mTitle = bundle.getString(TITLE_KEY);
				setTitleText(mTitle);
			}
			if (bundle.containsKey(BACK_KEY)) {
				mIsBack = bundle.getBoolean(BACK_KEY, false);
				// Also sets the title to mTitle; if TITLE_KEY is absent, mTitle is still "", so
				// the title becomes empty.
				setTitleText(mTitle);
			}
		}
	}
	
	@Override
	public void onInitUI() {
		super.onInitUI();
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// The body must be inflated first because it holds the R.id.linear container that the
		// fragment is added to.
		inflater.inflate(R.layout.web_view2, mLayout_body);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragment = new WebFragment();
		fragmentTransaction.add(R.id.linear, fragment);
		// commit only schedules the transaction, so the fragment is not attached as soon as this
		// line returns.
		fragmentTransaction.commit();
	}
	
	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		if (keyCoder == KeyEvent.KEYCODE_BACK) {
			Back();
		}
		// Returns false for every key, including back, and never calls the base implementation.
		return false;
	}
	private void Back(){
		// Return code 1 or 0 sets RESULT_OK and finishes; 2 does nothing here; any other value is
		// ignored.
		int info = fragment.OnBackClick();
		if (info==1) {
			setResult(RESULT_OK);
			finish();
		}
		else if (info ==2) {
		}
		else if (info == 0) {
			setResult(RESULT_OK);
			Stoploading();
			finish();
		} 
	}
	private void Stoploading(){
	}
	
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * Request code that marks the file-chooser result in onActivityResult.
	 */
	private static final int FILECHOOSER_RESULTCODE = 1;
	/**
	 * Path of the camera capture, read only when the result comes back without an intent.
	 */
	private String mCameraFilePath;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == mUploadMessage)
				return;
			Uri result = null;
			// A Uri is taken only when there is an intent and the result is RESULT_OK; a cancel
			// leaves result null.
			if (null != intent) {
				if (resultCode == RESULT_OK) {
					result = intent.getData();
				}
			}
			Log.i("webviewdemo", "webviewdemo uri:"+result);
			// no data returned: fall back to the photo taken by the camera
			if (result == null&&intent==null&&resultCode==RESULT_OK) {
				// mCameraFilePath must be set by this point, since new File throws on a null path.
				File cameraFile = new File(mCameraFilePath);
				if (cameraFile.exists()) {
					result = Uri.fromFile(cameraFile);
				}
			}
			// The callback always receives a value, which is null on cancel, and is then cleared
			// so it fires only once per request.
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}
	}
}
