/*
 * Per-month record: year, month, user name and a formatted date string, filled from a Calendar
 * that is also passed to MyTime.
 */
package com.quadafen.Android.DrCOMWS.obj;

import java.util.Calendar;
import java.util.Date;

/**
 * 一个月的流量合计
 */
public class Mounth extends MyTime {
    private int id;
    private int year;
    private int mounth;
    private String username = "";
    private String DateFormatStr = "";

    public Mounth() {
    }

    public Mounth(Calendar c, String f) {
        super(c, f);
        year = c.get(Calendar.YEAR);
        // Calendar months start at 0, so December is stored as 12, not 11.
        mounth = c.get(Calendar.MONTH) + 1;
    }

    public int getYear() {
        return year;
    }

    public int getMounth() {
        return mounth;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setDateFormatStr(Date date) {
        // Formatted with the inherited sDateFormatYYYYMMDDHHmm formatter.
        DateFormatStr = sDateFormatYYYYMMDDHHmm.format(date);
    }
}
