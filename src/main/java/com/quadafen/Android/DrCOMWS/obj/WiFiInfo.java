/*
 * A LitePal-stored record of a Wi-Fi network by SSID. Its last-update time is kept as a
 * minute-precision "yyyy-MM-dd HH:mm" string, formatted in US locale from the Date passed to
 * setLastupdatetime. Both text fields start as the empty string.
 */
package com.quadafen.Android.DrCOMWS.obj;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.litepal.crud.DataSupport;

/**
 * 登录过的 WiFi（LitePal 表 wifiinfo），lastupdatetime 为最近登录时间
 */
public class WiFiInfo extends DataSupport {
    public static final SimpleDateFormat sDateFormatYYYYMMDDHHMM = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
    private int id;
    private String ssid = "";
    private String lastupdatetime = "";

    public int getId() {
        return id;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setLastupdatetime(Date date) {
        this.lastupdatetime = sDateFormatYYYYMMDDHHMM.format(date);
    }
}
