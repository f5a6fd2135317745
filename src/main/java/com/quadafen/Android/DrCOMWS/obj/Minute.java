/*
 * Record at minute precision: year, month, day, hour, minute, the gateway's total flux as a
 * string, and the user name, filled from a Calendar that is also passed to MyTime.
 */
package com.quadafen.Android.DrCOMWS.obj;

import java.util.Calendar;

/**
 * 一次状态刷新记录的流量（flux 为与上一条记录的差，totalflux 为网关报告的总流量）
 */
public class Minute extends MyTime {
    private int id;
    private int year;
    private int mounth;
    private int day;
    private int hours;
    private int minute;
    /**
     * Starts at "0", so a record that was never given a total reads as zero.
     */
    private String totalflux = "0";
    private String username = "";

    public Minute() {
    }

    public Minute(Calendar c, String f) {
        super(c, f);
        year = c.get(Calendar.YEAR);
        // Calendar months start at 0, so January is stored as 1.
        mounth = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DATE);
        // HOUR_OF_DAY runs 0 to 23; MINUTE below runs 0 to 59.
        hours = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
    }

    public int getId() {
        return id;
    }

    public int getDay() {
        return day;
    }

    public int getHours() {
        return hours;
    }

    public int getMinute() {
        return minute;
    }

    public String getTotalflux() {
        return totalflux;
    }

    public void setTotalflux(String totalflux) {
        this.totalflux = totalflux;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
