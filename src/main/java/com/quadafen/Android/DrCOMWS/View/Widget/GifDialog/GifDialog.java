/*
 * Shows a GIF inside a dialog. Each constructor builds a GifView for the given resource id and
 * then calls setDialog, which wraps the view in a centered LinearLayout and makes that the content
 * view. The sized constructor must store mWidth and mHeight before setDialog runs, because
 * setDialog reads them; otherwise both layouts wrap their content.
 */
package com.quadafen.Android.DrCOMWS.View.Widget.GifDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

public class GifDialog extends Dialog{
    /**
     * context
     */
    private Context mContext;
    /**
     * GifView
     */
    private GifView mGifView;

    private LinearLayout mLinearLayout;
    /**
     * -1 means no explicit size is set.
     */
    private int mWidth = -1;
    private int mHeight = -1;

    public GifDialog(Context context, int themeResId, int gifId) {
        super(context, themeResId);
        mContext = context;
        mGifView = new GifView(context);
        mGifView.setGifImage(gifId);
        setDialog();
    }

    public GifDialog(Context context, int themeResId, int gifId, int width, int height){
        super(context, themeResId);
        mContext = context;
        mWidth = width;
        mHeight = height;
        mGifView = new GifView(context, width, height);
        mGifView.setGifImage(gifId);
        setDialog();
    }

    private void setDialog() {
        mLinearLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // A size applies only when both values are above zero; for example, width 200 with height
        // 0 keeps wrap_content on both axes.
        if(mWidth > 0 && mHeight > 0){
            params.width = mWidth;
            params.height = mHeight;
        }

        mGifView.setLayoutParams(params);
        // The same params object sizes both the GifView and its container, so the container takes
        // the GIF's width and height.
        mLinearLayout.setLayoutParams(params);
        mLinearLayout.addView(mGifView);
        setContentView(mLinearLayout);
    }

}
