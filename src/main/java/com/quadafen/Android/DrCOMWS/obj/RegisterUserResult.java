/*
 * Groups an Opret status, an integer newuser value and a RegisterUserInfo value. newuser defaults
 * to 0, and the two object fields stay null until their setters run.
 */
package com.quadafen.Android.DrCOMWS.obj;

public class RegisterUserResult {
    private Opret opret;
    private int newuser;
    private RegisterUserInfo userinfo;

    public Opret getOpret() {
        return opret;
    }

    public void setOpret(Opret opret) {
        this.opret = opret;
    }

    public int getNewuser() {
        return newuser;
    }

    public void setNewuser(int newuser) {
        this.newuser = newuser;
    }

    public RegisterUserInfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(RegisterUserInfo userinfo) {
        this.userinfo = userinfo;
    }
}
