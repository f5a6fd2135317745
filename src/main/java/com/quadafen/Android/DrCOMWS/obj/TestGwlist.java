/*
 * LitePal-persisted entry of four strings, gw, addr, port and accurl, each defaulting to "", plus
 * a back-reference to its TestGsonResult. The port is kept as text, so nothing here parses or
 * range-checks it. The testgsonresult_id column that getGwlistInDB queries is what links these
 * rows back to their parent.
 */
package com.quadafen.Android.DrCOMWS.obj;

import org.litepal.crud.DataSupport;

public class TestGwlist extends DataSupport {

    private TestGsonResult testgsonresult;

    private int id;

    public TestGsonResult getTestgsonresult() {
        return this.testgsonresult;
    }

    public void setTestgsonresult(TestGsonResult testgsonresult) {
        this.testgsonresult = testgsonresult;
    }

    private String gw = "";
    private String addr = "";
    private String port = "";
    private String accurl = "";

    public String getGw() {
        return this.gw;
    }

    public void setGw(String gw) {
        this.gw = gw;
    }

    public String getAddr() {
        return this.addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getPort() {
        return this.port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getAccurl() {
        return this.accurl;
    }

    public void setAccurl(String accurl) {
        this.accurl = accurl;
    }

}
