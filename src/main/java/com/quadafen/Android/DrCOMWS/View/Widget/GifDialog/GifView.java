/*
 * Plays a GIF resource through android.graphics.Movie, sized either to the width and height given
 * or to the movie's own size. Each draw picks the frame from the time since the image was set and
 * then invalidates, so the view keeps redrawing.
 */
package com.quadafen.Android.DrCOMWS.View.Widget.GifDialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.View;

/**
 * 播放 GIF 资源的视图
 */
public class GifView extends View {
	private Movie mMovie;
	private long mStart;
	private int mWidth = -1;
	private int mHeight = -1;

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, int width, int height) {
		super(context);
		mWidth = width;
		mHeight = height;
	}

	public void setGifImage(int resId) {
		mMovie = Movie.decodeStream(getResources().openRawResource(resId));
		// The start time is reset so the animation begins at its first frame.
		mStart = SystemClock.uptimeMillis();
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mWidth > 0 && mHeight > 0) {
			setMeasuredDimension(mWidth, mHeight);
		} else if (mMovie != null) {
			setMeasuredDimension(mMovie.width(), mMovie.height());
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mMovie == null) {
			return;
		}
		// A zero duration would break the modulo, so 1000 ms is used instead.
		int duration = mMovie.duration() > 0 ? mMovie.duration() : 1000;
		mMovie.setTime((int) ((SystemClock.uptimeMillis() - mStart) % duration));
		if (mWidth > 0 && mHeight > 0 && mMovie.width() > 0 && mMovie.height() > 0) {
			// Stretches the movie to the given size: a 100-wide movie drawn 200 wide is scaled by
			// 2.
			canvas.scale((float) mWidth / mMovie.width(), (float) mHeight / mMovie.height());
		}
		mMovie.draw(canvas, 0, 0);
		invalidate();
	}
}
