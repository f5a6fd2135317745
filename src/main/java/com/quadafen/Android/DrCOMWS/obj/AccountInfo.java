/*
 * LitePal record of one account's profile: account name, password, nickname, gender, school id and
 * name, and area, each with a getter and setter. PushRegister reads its account and school id from
 * here. Every string starts non-null, empty or "O" for gender, so getters return values rather
 * than null unless a setter stores null.
 */
package com.quadafen.Android.DrCOMWS.obj;

import org.litepal.crud.DataSupport;

/**
 * 服务端登记的账户资料（LitePal 表 accountinfo，按 account 查找）。
 * gender: "M" 男, "F" 女, "O" 未设置
 */
public class AccountInfo extends DataSupport {
    /**
     * Row id of the saved LitePal record.
     */
    private int id;
    private String account = "";
    private String pwd = "";
    private String nickName = "";
    private String gender = "O";
    private String schoolId = "";
    private String schoolName = "";
    private String area = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
