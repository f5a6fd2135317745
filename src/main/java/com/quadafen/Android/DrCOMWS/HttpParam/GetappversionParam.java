/*
 * Builds the getappversion query from a fixed os code, the app version, the schoolId and portalid
 * fields, and the push token. All of these are read at call time. There is no POST body and no
 * file upload.
 */
package com.quadafen.Android.DrCOMWS.HttpParam;

import com.quadafen.Android.DrCOMWS.Interface.IHttpParam;
import com.quadafen.Android.DrCOMWS.Tool.DeviceMsgManagement;

import java.util.List;

import org.apache.http.NameValuePair;

/** 
* @ClassName: GetappversionParam 
*/
public class GetappversionParam implements IHttpParam {
    /**
     * 学校id   默认：""
     */
    public String schoolId = "";

    /**
     * 网关id   默认：""
     */
    public String portalid = "";

    /**
     * 设备唯一标识   默认：""
     */
    public String devicetoken = "";

    @Override
    public String getName() {
        return "getappversion?";
    }

    /**
     * get方式参数
     */
    @Override
    public String getHttpGetParam() {
        // With app version 2.1, schoolId 10 and portalid p, the result is
        // os=1&ver=2.1&schoolid=10&portalid=p&devicetoken= followed by the push token. No value is
        // URL-encoded.
        StringBuffer sb = new StringBuffer();
        // 系统类型(1:安卓)
        sb.append("os=");
        sb.append("1");
        // 当前app版本号
        sb.append("&");
        sb.append("ver=");
        sb.append(DeviceMsgManagement.getVersion());
        // 客户端的学校id
        sb.append("&");
        sb.append("schoolid=");
        sb.append(schoolId);
        // 网关id
        sb.append("&");
        sb.append("portalid=");
        sb.append(portalid);
        // 设备在推送系统里的设备唯一码
        sb.append("&");
        sb.append("devicetoken=");
        // The devicetoken value is read from DeviceMsgManagement.getPushTokenId at call time.
        sb.append(DeviceMsgManagement.getPushTokenId());
        return sb.toString();
    }

    /**
     * post方式参数
     */
    @Override
    public List<NameValuePair> getHttpPostParam() {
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
