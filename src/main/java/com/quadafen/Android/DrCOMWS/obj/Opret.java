/*
 * LitePal-persisted pair of opflag and code strings. Both default to "", so the getters return an
 * empty string rather than null until a setter assigns another value.
 */
package com.quadafen.Android.DrCOMWS.obj;

import org.litepal.crud.DataSupport;

public class Opret extends DataSupport {

    private int id;
    private String opflag = "";
    private String code = "";

    public String getOpflag() {
        return this.opflag;
    }

    public void setOpflag(String opflag) {
        this.opflag = opflag;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
