/*
 * Public-field holder for one share entry; callers set every field directly.
 */
package com.quadafen.Android.DrCOMWS.obj;

public class ShareToFriendItem {

    public int id;
    public int btnIcon;
    public int btnName;

    public String type;

    public boolean visible;

}
