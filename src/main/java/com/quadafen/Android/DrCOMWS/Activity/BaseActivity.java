/*
 * Base activity that builds a shared frame from module_view: a title bar with back button, title
 * text and left and right button areas above a body LinearLayout. onCreate assigns the views,
 * attaches the swipe-back layout and registers for the EXITAPP broadcast. It then calls onInitUI,
 * onInitData and onReflashUI in that order, so subclasses fill the body and load data from those
 * hooks. The loading dialog and toast helpers post their work through runOnUiThread, so background
 * threads can call them.
 */
package com.quadafen.Android.DrCOMWS.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadafen.Android.DrCOMWS.BroadcastReceiver.ActionName;
import com.quadafen.Android.DrCOMWS.Interface.IBaseActivity;
import com.quadafen.Android.DrCOMWS.View.MyDialog;
import com.quadafen.Android.DrCOMWS.View.SwipeBackLayout.SwipeBackActivityBase;
import com.quadafen.Android.DrCOMWS.View.SwipeBackLayout.SwipeBackLayout;
import com.quadafen.Android.DrCOMWS.View.Widget.PngAnimDialog;
import com.quadafen.DuoDian4YanJingLiGong.R;

/**
 * 所有界面的基类：标题栏（返回按钮、标题、左右按钮区）加主体布局，
 * onCreate 中依次调用 onInitUI、onInitData、onReflashUI；从左边缘右滑可关闭界面
 */
public class BaseActivity extends FragmentActivity implements IBaseActivity, SwipeBackActivityBase {
	/**
	 * Set to this in onCreate; the toast runnable reads it, so toasts need onCreate to have run.
	 */
	protected Context mContext;
	/**
	 * Assigned in onCreate before the hooks run, so subclasses can inflate into it from onInitUI.
	 */
	protected LinearLayout mLayout_body;
	private View mLayoutTitle;
	private TextView mTitleText;
	private Button mBackButton;
	private LinearLayout mLayoutLeft, mLayoutRight;
	private SwipeBackLayout mSwipeBackLayout;
	private PngAnimDialog mLoadingDialog;

	/**
	 * Finishes this instance when EXITAPP arrives; each live instance registered in onCreate
	 * closes when ExitAPP sends that broadcast.
	 */
	private BroadcastReceiver mExitReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.module_view);
		mLayoutTitle = findViewById(R.id.Layout_title);
		mTitleText = (TextView) findViewById(R.id.title_textview);
		mBackButton = (Button) findViewById(R.id.title_button_left);
		mLayoutLeft = (LinearLayout) findViewById(R.id.Layoutleft_title_btn);
		mLayoutRight = (LinearLayout) findViewById(R.id.Layoutright_title_btn);
		mLayout_body = (LinearLayout) findViewById(R.id.Layout_body);
		// Default back action is finish. onBackPressed clicks this same button, so a listener set
		// later through SetBackBtnOnClickListener also takes over the hardware back key.
		SetBackBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSwipeBackLayout = new SwipeBackLayout(this);
		mSwipeBackLayout.attachToActivity(this);
		// Paired with unregisterReceiver in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(mExitReceiver, new IntentFilter(ActionName.EXITAPP));
		// Called here and again in onResume, so MyDialog is always handed the screen most recently
		// created or resumed.
		MyDialog.setContext(this);
		// Hooks run last, after every view field above is set; onInitData can therefore use views
		// created in onInitUI.
		onInitUI();
		onInitData();
		onReflashUI();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MyDialog.setContext(this);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mExitReceiver);
		super.onDestroy();
	}

	/**
	 * 返回键与标题栏的返回按钮做同一件事
	 */
	@Override
	public void onBackPressed() {
		mBackButton.performClick();
	}

	@Override
	public void onInitUI() {
	}

	@Override
	public void onInitData() {
	}

	@Override
	public void onReflashUI() {
	}

	/**
	 * Removes existing children first, so each call replaces the body rather than stacking views
	 * in it.
	 */
	public void setBodyView(View view) {
		mLayout_body.removeAllViews();
		mLayout_body.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setBodyBgColor(int color) {
		mLayout_body.setBackgroundColor(color);
	}

	public void setTitleText(String text) {
		mTitleText.setText(text);
	}

	/**
	 * Appends, so two calls leave two views side by side in the left area.
	 */
	public void setTitleLeftButton(View view) {
		mLayoutLeft.addView(view);
	}

	public void setTitleRightButton(View view) {
		mLayoutRight.addView(view);
	}

	public void hideTitleBar() {
		mLayoutTitle.setVisibility(View.GONE);
	}

	public void hideBackButton() {
		mBackButton.setVisibility(View.GONE);
	}

	public void SetBackBtnOnClickListener(View.OnClickListener listener) {
		mBackButton.setOnClickListener(listener);
	}

	public void SetBackBtnBackgroundText(String text) {
		mBackButton.setText(text);
	}

	/**
	 * The dialog is created on the first call and reused afterwards, and it is not shown once the
	 * activity is finishing.
	 */
	public void ShowLoadingDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mLoadingDialog == null) {
					mLoadingDialog = new PngAnimDialog(BaseActivity.this, R.style.GifDialog, R.anim.loading, -1, -1);
				}
				if (!isFinishing()) {
					mLoadingDialog.show();
				}
			}
		});
	}

	/**
	 * Does nothing if the dialog was never created or is not showing.
	 */
	public void HideLoadingDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
			}
		});
	}

	public void ShowToast(final String msg, final int duration) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mContext, msg, duration).show();
			}
		});
	}

	/**
	 * 退出应用：所有界面收到 EXITAPP 广播后关闭
	 */
	public void ExitAPP() {
		// Every registered instance finishes on the broadcast, and this one also finishes
		// directly.
		sendBroadcast(new Intent(ActionName.EXITAPP));
		finish();
	}

	@Override
	public SwipeBackLayout getSwipeBackLayout() {
		return mSwipeBackLayout;
	}

	@Override
	public void setSwipeBackEnable(boolean enable) {
		// Turns only the edge-swipe gesture on or off; scrollToFinishActivity still works either
		// way.
		mSwipeBackLayout.setEnableGesture(enable);
	}

	@Override
	public void scrollToFinishActivity() {
		mSwipeBackLayout.scrollToFinishActivity();
	}
}
