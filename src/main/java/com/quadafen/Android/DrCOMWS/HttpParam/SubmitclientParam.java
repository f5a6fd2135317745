/*
 * Sends client base information for submitclientinfo. getHttpPostParam wraps the baseinfo field in
 * a BaseinfoData holder and posts the holder's Gson JSON as the single form field data. There is
 * no query string and no file.
 */
package com.quadafen.Android.DrCOMWS.HttpParam;

import com.quadafen.Android.DrCOMWS.Interface.IHttpParam;
import com.quadafen.Android.DrCOMWS.obj.Baseinfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 *
 * 提交客户端参数
 *
 */
public class SubmitclientParam implements IHttpParam {
    /**
     * 基本信息内容
     */
    public Baseinfo baseinfo = new Baseinfo();

    @Override
    public String getName() {
        return "submitclientinfo?";
    }

    /**
     * get方式参数
     */
    @Override
    public String getHttpGetParam() {
        return "";
    }

    /**
     * post方式参数
     */
    @Override
    public List<NameValuePair> getHttpPostParam() {
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        // The wrapper nests the object under a baseinfo key, so the posted JSON has the shape
        // {"baseinfo":{...}} rather than the bare Baseinfo fields.
        BaseinfoData baseinfodata = new BaseinfoData();
        baseinfodata.baseinfo = baseinfo;

        Gson gson = new Gson();
        paramList.add(new BasicNameValuePair("data", gson.toJson(baseinfodata)));

        return paramList;
    }

    @Override
    public List<String> getFilepaths() {
        return null;
    }

    /**
     * A private holder used only to give the JSON its outer baseinfo key.
     */
    private class BaseinfoData {
        public Baseinfo baseinfo;
    }
}
