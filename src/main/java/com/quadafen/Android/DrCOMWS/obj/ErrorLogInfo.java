/*
 * Holds device model, app version and error text as strings that start empty; this class has only
 * getters.
 */
package com.quadafen.Android.DrCOMWS.obj;

/**
 * 上报的错误日志
 */
public class ErrorLogInfo {
    private String modelno = "";
    private String appver = "";
    private String errorcontent = "";

    public String getModelno() {
        return modelno;
    }

    public String getAppver() {
        return appver;
    }

    public String getErrorcontent() {
        return errorcontent;
    }
}
