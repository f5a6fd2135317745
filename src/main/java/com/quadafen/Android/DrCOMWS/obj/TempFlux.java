/*
 * LitePal-persisted record of a start and a current flux reading for one SSID and username. Both
 * readings start at -1 and both strings start at "", so a new instance reports -1 for each reading
 * until its setter runs. The SSID accessors keep the field's m prefix in their names, getmSsid and
 * setmSsid.
 */
package com.quadafen.Android.DrCOMWS.obj;

import org.litepal.crud.DataSupport;

public class TempFlux extends DataSupport {
    private int id;
    private float flux_start = -1;
    private float flux_current = -1;
    private String mSsid="";
    private String username = "";
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public float getFlux_start() {
        return flux_start;
    }

    public void setFlux_start(float flux_start) {
        this.flux_start = flux_start;
    }

    public float getFlux_current() {
        return flux_current;
    }

    public void setFlux_current(float flux_current) {
        this.flux_current = flux_current;
    }

    public String getmSsid() {
        return mSsid;
    }

    public void setmSsid(String mSsid) {
        this.mSsid = mSsid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
