/*
 * Fields start empty, so a request built without setCode or setAccount carries empty strings for
 * them.
 */
package com.quadafen.Android.DrCOMWS.obj;

/**
 * QuadafenService 的业务请求：业务代码与账号，Gson 序列化后作为 business 发送
 */
public class BaseQuadafenServiceRequest {
    private String code = "";
    private String account = "";

    public void setCode(String code) {
        this.code = code;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
