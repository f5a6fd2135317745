/*
 * Describes the qrinfo request, whose only parameter is the fixed query os=1. The class has no
 * fields, no POST body and no files.
 */
package com.quadafen.Android.DrCOMWS.HttpParam;

import com.quadafen.Android.DrCOMWS.Interface.IHttpParam;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 *
 * 下载二维码等功能客户端参数
 *
 */
public class GetQRCodeParam implements IHttpParam {

    @Override
    public String getName() {
        return "qrinfo?";
    }

    /**
     * get方式参数
     */
    @Override
    public String getHttpGetParam() {
        StringBuffer sb = new StringBuffer();
        // The value 1 is the same os code that GetappversionParam labels as Android.
        sb.append("os=1");
        return sb.toString();
    }

    /**
     * post方式参数
     */
    @Override
    public List<NameValuePair> getHttpPostParam() {
        return null;
    }

    @Override
    public List<String> getFilepaths() {
        return null;
    }

}
