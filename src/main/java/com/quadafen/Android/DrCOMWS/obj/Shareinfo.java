/*
 * LitePal-persisted share record holding a URL, a logo URL, QR text and a linked Sharemsg.
 * getSharemsg returns the in-memory reference, while getSharemsgDB queries the database instead.
 */
package com.quadafen.Android.DrCOMWS.obj;

import org.litepal.crud.DataSupport;

public class Shareinfo extends DataSupport {

    private Sharemsg sharemsg;

    private int id;

    private String shareurl;

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getSharelogourl() {
        return sharelogourl;
    }

    public void setSharelogourl(String sharelogourl) {
        this.sharelogourl = sharelogourl;
    }

    private String sharelogourl;

    public Sharemsg getSharemsg() {
        return this.sharemsg;
    }

    public void setSharemsg(Sharemsg sharemsg) {
        this.sharemsg = sharemsg;
    }

    /**
     * Queries the Sharemsg rows whose sharemsg_id column equals this record's id and returns the
     * first one. If no row matches, get(0) throws IndexOutOfBoundsException.
     */
    public Sharemsg getSharemsgDB() {
        return DataSupport.where("sharemsg_id = ?", String.valueOf(this.id))
                .find(Sharemsg.class).get(0);
    }

    private String qrmsg;

    public String getQrmsg() {
        return qrmsg;
    }

    public void setQrmsg(String qrmsg) {
        this.qrmsg = qrmsg;
    }

}
