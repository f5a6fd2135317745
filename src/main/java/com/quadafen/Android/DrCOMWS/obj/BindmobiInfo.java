/*
 * LitePal record of one stored mobile key string and its row id; the key starts empty.
 */
package com.quadafen.Android.DrCOMWS.obj;

import org.litepal.crud.DataSupport;

/**
 * 已提交给后台的 mobilekey
 */
public class BindmobiInfo extends DataSupport {
    private int id;
    private String mobilekey = "";

    public String getMobilekey() {
        return mobilekey;
    }

    public void setMobilekey(String mobilekey) {
        this.mobilekey = mobilekey;
    }
}
