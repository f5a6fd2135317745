/*
 * Abstract LitePal base that pairs a Calendar with a flux value kept as text. Both fields are
 * public, so subclasses and callers can bypass the accessors. The no-argument constructor leaves
 * both fields null.
 */
package com.quadafen.Android.DrCOMWS.obj;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.litepal.crud.DataSupport;

public abstract class MyTime extends DataSupport{
    public Calendar time;
    public String flux;
    static final SimpleDateFormat sDateFormatYYYYMMDDHHmm = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

    public MyTime() {
    }

    public MyTime(Calendar c, String f) {
        this.time = c;
        this.flux = f;
    }

    public String getFlux() {
        return flux;
    }

    public void setFlux(String flux) {
        this.flux = flux;
    }

    public Calendar getTime() {
        return time;
    }

    public void setTime(Calendar time) {
        this.time = time;
    }
}
