/*
 * Fields start empty and have only getters here, so an instance that was never filled reports
 * empty strings.
 */
package com.quadafen.Android.DrCOMWS.obj;

/**
 * 服务端的版本信息：版本号、更新说明、下载地址
 */
public class VerInfo {
    private String version = "";
    private String content = "";
    private String url = "";

    public String getVersion() {
        return version;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
