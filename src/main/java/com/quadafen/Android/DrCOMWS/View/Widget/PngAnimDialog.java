/*
 * Shows a dialog that holds only a looping frame animation and dismisses itself once a timeout
 * passes. The image resource becomes an ImageView background that is cast to AnimationDrawable, so
 * it must be an animation drawable; the animation runs while the window has focus. Each show
 * starts a polling thread, and the dismiss listener clears mTimeoutThread to end it. On timeout
 * the thread posts to a Handler, so dismiss runs on the thread that built the dialog.
 */
package com.quadafen.Android.DrCOMWS.View.Widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class PngAnimDialog extends Dialog {
	/** Time in milliseconds after which the dialog dismisses itself. */
	private static int TIMEOUT = 35000;
	private AnimationDrawable _animaition;
	private LinearLayout mLinearLayout;
	private ImageView mImageView;
	private Context mContext;
	private PngAnimDialog mMy;
	private int mWidth = -1;
	private int mHeight = -1;
	/** The timeout thread of the current show; null once the dialog is dismissed. */
	private volatile Thread mTimeoutThread;

	// if have check timeout has happen, then dismiss this dialog
	private Handler mHandlerCheckTimeout = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mContext != null && mMy != null) {
				try {
					// An IllegalArgumentException from dismiss is swallowed, and the timeout then
					// has no effect.
					mMy.dismiss();
				}catch(IllegalArgumentException e){
					
				}
			}
		}
	};

	public PngAnimDialog(Context context, int theme, int imageResource, int width, int height) {
		super(context, theme);
		mContext = context;
		mWidth = width;
		mHeight = height;

		mMy = this;

		mImageView = new ImageView(mContext);

		mImageView.setBackgroundResource(imageResource);
		setDialog();
	}

	@SuppressLint("ResourceAsColor")
	private void setDialog() {
		mLinearLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams paramsm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsm.gravity = Gravity.CENTER;
		// Width and height apply only when both are positive; otherwise the image and layout wrap
		// their content.
		if (mWidth > 0 && mHeight > 0) {
			paramsm.width = mWidth;
			paramsm.height = mHeight;
		}
		mImageView.setLayoutParams(paramsm);
		mLinearLayout.setLayoutParams(paramsm);
		mLinearLayout.addView(mImageView);

		_animaition = ((AnimationDrawable) mImageView.getBackground());
		// With one-shot off, the frames loop until stop is called.
		_animaition.setOneShot(false);

		setContentView(mLinearLayout);

		setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface arg0) {
				checkTimeout();
			}
		});

		setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {

				mTimeoutThread = null;
			}
		});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Starting on focus gain rather than at construction runs the animation only while the
		// dialog window is focused.
		if (hasFocus) {

			_animaition.start();
		} else {

			_animaition.stop();
		}

	}

	private Runnable mRunnableLoginTimeout = new Runnable() {
		public void run() {
			long loginTimeoutStart = System.currentTimeMillis();
			// Each show starts a new thread; an older one ends when it is no longer the current one.
			while (mTimeoutThread == Thread.currentThread()) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Checked after each 1 s sleep, so with TIMEOUT at 35000 the first elapsed value
				// above it comes about 36 s after the show.
				if (System.currentTimeMillis() - loginTimeoutStart > TIMEOUT) {
					// Clearing the field before posting ends this loop, so the dismiss message is
					// sent only once.
					mTimeoutThread = null;
					mHandlerCheckTimeout.sendEmptyMessage(0);
				}
			}

		}
	};

	/**
	 * Starts a thread that dismisses the dialog once TIMEOUT has passed.
	 * */
	private void checkTimeout() {
		mTimeoutThread = new Thread(mRunnableLoginTimeout);
		mTimeoutThread.start();
	}
}
