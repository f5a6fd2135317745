/*
 * The Opret and the lastinsertid string both stay null until their setters run. The inserted id is
 * kept as text, not a number.
 */
package com.quadafen.Android.DrCOMWS.obj;

/**
 * 接收错误日志返回的参数
 */
public class ErrorLogInfoResult {
    private Opret opret;
    private String lastinsertid;

    public Opret getOpret() {
        return opret;
    }

    public void setOpret(Opret opret) {
        this.opret = opret;
    }

    public String getLastinsertid() {
        return lastinsertid;
    }

    public void setLastinsertid(String lastinsertid) {
        this.lastinsertid = lastinsertid;
    }
}
