/*
 * Holds one UserInfo, read and written only through its single getter and setter pair.
 */
package com.quadafen.Android.DrCOMWS.obj;

public class FromOtherAppResult {
    private UserInfo userinfo;

    public UserInfo getUserInfo() {
        return userinfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userinfo = userInfo;
    }

}
