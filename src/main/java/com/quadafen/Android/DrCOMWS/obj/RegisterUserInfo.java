/*
 * Server-side profile fields, read through getters only: gender starting at "O", nickname, school
 * name and area text, each starting non-null.
 */
package com.quadafen.Android.DrCOMWS.obj;

/**
 * 服务端保存的用户资料
 */
public class RegisterUserInfo {
    private String gender = "O";
    private String nickname = "";
    private String schoolname = "";
    private String areainfo = "";

    public String getGender() {
        return gender;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public String getAreainfo() {
        return areainfo;
    }
}
