/*
 * Holds an event key, token id, timestamp string and OS name, plus parameters that addParams
 * appends in call order; the list starts empty and allows duplicates.
 */
package com.quadafen.Android.DrCOMWS.obj;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户操作统计事件
 */
public class DAevent {
    private String event_key;
    private String tokenid;
    private String ts;
    private String os;
    private List<DAeventparam> params = new ArrayList<DAeventparam>();

    public void setEvent_key(String event_key) {
        this.event_key = event_key;
    }

    public void setTokenid(String tokenid) {
        this.tokenid = tokenid;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void addParams(DAeventparam param) {
        params.add(param);
    }
}
