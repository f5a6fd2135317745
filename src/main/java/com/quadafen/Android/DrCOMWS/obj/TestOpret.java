/*
 * LitePal-persisted pair of opflag and code strings, both defaulting to "", with a back-reference
 * to its TestGsonResult. getOpretInDB finds this record through the testgsonresult_id column. The
 * reference field holds only what setTestgsonresult stored.
 */
package com.quadafen.Android.DrCOMWS.obj;

import org.litepal.crud.DataSupport;

public class TestOpret extends DataSupport {

    private TestGsonResult testgsonresult;

    private int id;

    public TestGsonResult getTestgsonresult() {
        return this.testgsonresult;
    }
    public void setTestgsonresult(TestGsonResult testgsonresult) {
        this.testgsonresult = testgsonresult;
    }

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
