/*
 * LitePal record of one saved login: user name, password, remember and auto-login flags, login and
 * logout times, and the SSID it belongs to. A new record remembers the password (rememberPsd true)
 * but does not log in by itself (autoLogin false).
 */
package com.quadafen.Android.DrCOMWS.obj;

import java.util.Date;

import org.litepal.crud.DataSupport;

/**
 * 保存的登录用户（LitePal 表 userinfo，按 userName 与 SSID 区分）
 */
public class UserInfo extends DataSupport {
    /**
     * Row id of the saved LitePal record.
     */
    private int id;
    private String userName = "";
    /**
     * DES 加密后的密码；从网页入口保存的是明文
     */
    private String userPsd = "";
    private boolean rememberPsd = true;
    private boolean autoLogin;
    /**
     * Both times stay null until their setters are called.
     */
    private Date loginTime;
    private Date logoutTime;
    /**
     * null 表示旧版本保存、尚未归属 SSID 的用户
     */
    private String SSID;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPsd() {
        return userPsd;
    }

    public void setUserPsd(String userPsd) {
        this.userPsd = userPsd;
    }

    public boolean isRememberPsd() {
        return rememberPsd;
    }

    public void setRememberPsd(boolean rememberPsd) {
        this.rememberPsd = rememberPsd;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setLoginTime(Date loginTime) {
        this.loginTime = loginTime;
    }

    public void setLogoutTime(Date logoutTime) {
        this.logoutTime = logoutTime;
    }

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }
}
