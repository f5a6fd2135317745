/*
 * Pairs an Opret status record with a RegisterUserInfo value. Both start null and change only
 * through their setters.
 */
package com.quadafen.Android.DrCOMWS.obj;

public class GetAccountInfoResult {
    private Opret opret;
    private RegisterUserInfo userinfo;

    public Opret getOpret(){return this.opret;}

    public void setOpret(Opret opret) {
        this.opret = opret;
    }

    public RegisterUserInfo getUserinfo() {
        return this.userinfo;
    }

    public void setUserinfo(RegisterUserInfo userinfo) {
        this.userinfo = userinfo;
    }
}
