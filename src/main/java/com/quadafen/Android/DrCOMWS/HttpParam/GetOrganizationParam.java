/*
 * Describes the getidinfo request. The only parameter is the organization id in the query string,
 * and there is no POST body and no file.
 */
package com.quadafen.Android.DrCOMWS.HttpParam;

import com.quadafen.Android.DrCOMWS.Interface.IHttpParam;

import java.util.List;

import org.apache.http.NameValuePair;

public class GetOrganizationParam implements IHttpParam {
    /**
     * 机构ID
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return "getidinfo?";
    }

    /**
     * get方式参数
     */
    @Override
    public String getHttpGetParam() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("id=");
        // An unset id is appended as the text null, which gives id=null.
        stringBuffer.append(id);
        return stringBuffer.toString();
    }

    /**
     * post方式参数
     */
    @Override
    public List<NameValuePair> getHttpPostParam() {
        // This returns null, not an empty list, so any code reading the POST pairs must check for
        // null first.
        return null;
    }

    /**
     * 获取的文件路径
     */
    @Override
    public List<String> getFilepaths() {
        return null;
    }
}
