/*
 * result starts empty, so getResult returns a string rather than null.
 */
package com.quadafen.Android.DrCOMWS.obj;

/**
 * QuadafenService 的返回：result 为结果码（E00 成功）
 */
public class BaseQuadafenServiceResult {
    private String result = "";

    public String getResult() {
        return result;
    }
}
