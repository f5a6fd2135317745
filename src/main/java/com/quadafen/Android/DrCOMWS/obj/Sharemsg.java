/*
 * LitePal-persisted text held in three variants, en, zh_hans and zh_hant, linked back to one
 * Shareinfo. Each variant starts null, and none falls back to another. getShareinfo returns only
 * what setShareinfo stored and loads nothing from the database.
 */
package com.quadafen.Android.DrCOMWS.obj;

import org.litepal.crud.DataSupport;

public class Sharemsg extends DataSupport{

    private Shareinfo shareinfo;

    private String en;
    private String zh_hans;
    private String zh_hant;
    private int id;

    public Shareinfo getShareinfo() {
        return this.shareinfo;
    }

    public void setShareinfo(Shareinfo shareinfo) {
        this.shareinfo = shareinfo;
    }

    public String getEn() {
        return this.en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getZh_hans() {
        return this.zh_hans;
    }

    public void setZh_hans(String zh_hans) {
        this.zh_hans = zh_hans;
    }

    public String getZh_hant() {
        return this.zh_hant;
    }

    public void setZh_hant(String zh_hant) {
        this.zh_hant = zh_hant;
    }

}
