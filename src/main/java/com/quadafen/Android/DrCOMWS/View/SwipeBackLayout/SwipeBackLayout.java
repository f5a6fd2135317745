/*
 * Sits between the window's decor view and the activity content and watches touches that start
 * near the left edge; once a rightward drag passes the touch slop it takes over the gesture. Moves
 * shift the content by the drag distance; on release or cancel the activity finishes if the drag
 * exceeded a third of the width, otherwise the content snaps back.
 */
package com.quadafen.Android.DrCOMWS.View.SwipeBackLayout;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 包住界面内容的布局：从左边缘开始向右拖动，内容随手指移动，
 * 松手时超过宽度的三分之一就关闭界面，否则复位
 */
public class SwipeBackLayout extends FrameLayout {
	private Activity mActivity;
	private View mContentView;
	private boolean mEnable = true;
	private boolean mTracking;
	private float mDownX;
	private int mEdgeSize;
	private int mTouchSlop;

	public SwipeBackLayout(Context context) {
		super(context);
		// A 20 dp edge zone: at density 2.0 that is 40 px.
		mEdgeSize = (int) (20 * context.getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * 把界面的内容移入本布局
	 */
	public void attachToActivity(Activity activity) {
		// Call after the content is set, since the decor's first child is moved into this layout.
		mActivity = activity;
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		mContentView = decor.getChildAt(0);
		decor.removeView(mContentView);
		addView(mContentView);
		decor.addView(this);
	}

	public void setEnableGesture(boolean enable) {
		mEnable = enable;
	}

	public void scrollToFinishActivity() {
		mActivity.finish();
		// No exit animation, since the content has already slid away.
		mActivity.overridePendingTransition(0, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mEnable) {
			return false;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			// Only a down within the edge zone starts tracking.
			mTracking = mDownX <= mEdgeSize;
		}
		return mTracking && ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getX() - mDownX > mTouchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mEnable || !mTracking) {
			return false;
		}
		// Leftward drags clamp to 0, so the content never moves left.
		float dx = Math.max(0, ev.getX() - mDownX);
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				mContentView.setTranslationX(dx);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mTracking = false;
				// Integer division: at width 1080 the drag must exceed 360 px.
				if (dx > getWidth() / 3) {
					scrollToFinishActivity();
				} else {
					mContentView.setTranslationX(0);
				}
				break;
		}
		return true;
	}
}
