/*
 * Describes the getAppGw request. The query carries appname and schoolkey from the two fields, and
 * getHttpPostParam returns one fixed pair, param1=a. No files are attached.
 */
package com.quadafen.Android.DrCOMWS.HttpParam;

import com.quadafen.Android.DrCOMWS.Interface.IHttpParam;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TestParam implements IHttpParam {
    /**
     * 软件名
     */
    public String mAppname;

    /**
     * 学校key
     */
    public String mSchoolkey;

    @Override
    public String getName() {
        return "getAppGw?";
    }

    /**
     * get方式参数
     */
    @Override
    public String getHttpGetParam() {

        // Neither field has a default, so an unset one is appended as null. With only mAppname set
        // to x, the query is appname=x&schoolkey=null.
        StringBuffer sb = new StringBuffer();
        sb.append("appname=");
        sb.append(mAppname);
        sb.append("&");
        sb.append("schoolkey=");
        sb.append(mSchoolkey);

        return sb.toString();
    }

    /**
     * post方式参数
     */
    @Override
    public List<NameValuePair> getHttpPostParam() {
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        paramList.add(new BasicNameValuePair("param1", "a"));
        return paramList;
    }

    @Override
    public List<String> getFilepaths() {
        return null;
    }

}
