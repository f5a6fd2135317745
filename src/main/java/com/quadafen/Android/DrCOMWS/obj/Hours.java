/*
 * Per-hour record: year, month, day, hour, user name and a formatted date string, filled from a
 * Calendar that is also passed to MyTime.
 */
package com.quadafen.Android.DrCOMWS.obj;

import java.util.Calendar;
import java.util.Date;

/**
 * 一小时的流量合计
 */
public class Hours extends MyTime {
    private int id;
    private int year;
    private int mounth;
    private int day;
    private int hours;
    private String username = "";
    private String DateFormatStr = "";

    public Hours() {
    }

    public Hours(Calendar c, String f) {
        super(c, f);
        year = c.get(Calendar.YEAR);
        // Calendar months start at 0, so January is stored as 1.
        mounth = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DATE);
        // HOUR_OF_DAY runs 0 to 23, so 3 PM is stored as 15.
        hours = c.get(Calendar.HOUR_OF_DAY);
    }

    public int getMounth() {
        return mounth;
    }

    public int getDay() {
        return day;
    }

    public int getHours() {
        return hours;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setDateFormatStr(Date date) {
        // Formatted with the inherited sDateFormatYYYYMMDDHHmm formatter.
        DateFormatStr = sDateFormatYYYYMMDDHHmm.format(date);
    }
}
