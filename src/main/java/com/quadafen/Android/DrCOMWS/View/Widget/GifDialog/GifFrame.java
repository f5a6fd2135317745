/*
 * One GIF frame: a bitmap, its delay, and a link to the next frame, which is null by default.
 */
package com.quadafen.Android.DrCOMWS.View.Widget.GifDialog;

import android.graphics.Bitmap;

public class GifFrame
{
    public Bitmap image;
    public int delay;
    public GifFrame nextFrame = null;

    public GifFrame( Bitmap im, int d )
    {
        image = im;
        delay = d;
    }
}
