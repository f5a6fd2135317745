/*
 * Asks for account records within a time range, adding start and end times to the inherited code
 * and account; both start empty.
 */
package com.quadafen.Android.DrCOMWS.obj;

/**
 * 账单记录请求：起止时间为 "yyyy-MM-dd HH:mm:ss"
 */
public class AccountRecordRequest extends BaseQuadafenServiceRequest {
    private String start_time = "";
    private String end_time = "";

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
