/*
 * Describes the bindmobileinfokey request as an IHttpParam: the query string is empty, the two
 * public fields are sent as POST form pairs, and no files are uploaded. Callers set mobilekey and
 * baseinfojson before the request is built, because both start as empty strings.
 */
package com.quadafen.Android.DrCOMWS.HttpParam;

import com.quadafen.Android.DrCOMWS.Interface.IHttpParam;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BindmobileinfokeyParam implements IHttpParam{
    /**
     * 终端设备的基本信息
     */
    public String baseinfojson = "";

    /**
     *用户的key
     */
    public String mobilekey = "";

    @Override
    public String getName() {
        return "bindmobileinfokey?";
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
        paramList.add(new BasicNameValuePair("mobilekey",mobilekey));
        // The baseinfojson field is posted under the key mobileinfo, not under its own name.
        paramList.add(new BasicNameValuePair("mobileinfo",baseinfojson));
        return paramList;
    }

    /**
     * 获取的文件路径
     */
    @Override
    public List<String> getFilepaths() {
        return null;
    }
}
