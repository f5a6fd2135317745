/*
 * Turns an ErrorLogInfo into the POST body of the bug request. The body holds os fixed at 1, plus
 * the model, app version and error text taken from the object's getters. There is no query string
 * and no file.
 */
package com.quadafen.Android.DrCOMWS.HttpParam;

import com.quadafen.Android.DrCOMWS.Interface.IHttpParam;
import com.quadafen.Android.DrCOMWS.obj.ErrorLogInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** 
* @ClassName: GetErrorLogParam 
*/
public class GetErrorLogParam implements IHttpParam {
    /**
     * 错误日志内容
     */
    public ErrorLogInfo mErrorLogInfo;

    @Override
    public String getName() {
        return "bug?";
    }

    @Override
    public String getHttpGetParam() {
        return "";
    }

    @Override
    public List<NameValuePair> getHttpPostParam() {
        // mErrorLogInfo has no default, so it must be set before this call; otherwise the first
        // getter call throws NullPointerException.
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        paramList.add(new BasicNameValuePair("os","1"));
        paramList.add(new BasicNameValuePair("modelno",mErrorLogInfo.getModelno()));
        paramList.add(new BasicNameValuePair("appver",mErrorLogInfo.getAppver()));
        paramList.add(new BasicNameValuePair("content",mErrorLogInfo.getErrorcontent()));
        return paramList;
    }

    @Override
    public List<String> getFilepaths() {
        return null;
    }
}
