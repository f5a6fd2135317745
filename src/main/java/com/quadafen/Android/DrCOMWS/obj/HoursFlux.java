/*
 * LitePal-persisted record of a flux total tied to one hour, an SSID and a username. The hour is
 * stored as text, not as a Date. The Date overload of setDateFormatStr produces that text with the
 * shared hour-only formatter, while the String overload stores whatever it is given.
 */
package com.quadafen.Android.DrCOMWS.obj;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.litepal.crud.DataSupport;

public class HoursFlux extends DataSupport{
    /**
     * The pattern writes the minutes as a literal 00, so a time of 14:37 formats with 14:00 after
     * the day. Every moment within the same hour therefore yields identical text.
     */
    public static final SimpleDateFormat sDateFormatYYYYMMDDHH = new SimpleDateFormat("yyyy-MM-dd HH:00", Locale.US);
    public static final SimpleDateFormat sDateFormatYYYYMMDDHHmm = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
    private int id;
    private float flux_sum=0;
    private String ssid="";
    private String DateFormatStr = "2015-03-11 14:00";
    private long mills = 0;
    private String username = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public float getFlux_sum() {
        return flux_sum;
    }

    public void setFlux_sum(float flux_sum) {
        this.flux_sum = flux_sum;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public long getMills() {
        return mills;
    }

    public void setMills(long mills) {
        this.mills = mills;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDateFormatStr() {
        return DateFormatStr;
    }

    public void setDateFormatStr(String dateFormatStr) {
        DateFormatStr = dateFormatStr;
    }

    /**
     * Truncates to the hour through sDateFormatYYYYMMDDHH rather than keeping the Date itself. The
     * mills field is left untouched.
     */
    public void setDateFormatStr(Date date) {
        DateFormatStr = sDateFormatYYYYMMDDHH.format(date);
    }
}
