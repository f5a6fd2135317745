/*
 * One key and value pair of strings, both null until set.
 */
package com.quadafen.Android.DrCOMWS.obj;

/**
 * 统计事件的一个参数
 */
public class DAeventparam {
    private String key;
    private String value;

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
