/*
 * Callback receiving a parse success flag and a frame index.
 */
package com.quadafen.Android.DrCOMWS.View.Widget.GifDialog;

public interface GifAction {
    void parseOk(boolean parseStatus, int frameIndex);
}
