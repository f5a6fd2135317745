/*
 * LitePal-persisted holder of one Shareinfo plus the id field that LitePal uses as its row key.
 * The Shareinfo stays null until setShareinfo is called.
 */
package com.quadafen.Android.DrCOMWS.obj;

import org.litepal.crud.DataSupport;

public class QRResult extends DataSupport {
    private int id;
    private Shareinfo shareinfo;

    public Shareinfo getShareinfo() {
        return this.shareinfo;
    }

    public void setShareinfo(Shareinfo shareinfo) {
        this.shareinfo = shareinfo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
