/*
 * Per-day record: year, month, day of month, user name and a formatted date string, filled from a
 * Calendar that is also passed to MyTime.
 */
package com.quadafen.Android.DrCOMWS.obj;

import java.util.Calendar;
import java.util.Date;

/**
 * 一天的流量合计
 */
public class Day extends MyTime {
    private int id;
    private int year;
    private int mounth;
    private int day;
    private String username = "";
    private String DateFormatStr = "";

    public Day() {
    }

    public Day(Calendar c, String f) {
        super(c, f);
        year = c.get(Calendar.YEAR);
        // Calendar months start at 0, so January is stored as 1.
        mounth = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DATE);
    }

    public int getYear() {
        return year;
    }

    public int getMounth() {
        return mounth;
    }

    public int getDay() {
        return day;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setDateFormatStr(Date date) {
        // Formatted with the sDateFormatYYYYMMDDHHmm formatter inherited from MyTime.
        DateFormatStr = sDateFormatYYYYMMDDHHmm.format(date);
    }
}
