/*
 * Carries a user feedback submission. Ten string fields go out as POST form pairs, the query
 * string is empty, and the images named in urifiledes become upload file paths through
 * BitmapUtil.saveBitmapList. The fields have no defaults, so any field left unset yields a pair
 * with a null value.
 */
package com.quadafen.Android.DrCOMWS.HttpParam;

import com.quadafen.Android.DrCOMWS.Interface.IHttpParam;
import com.quadafen.Android.DrCOMWS.Tool.Image.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** 
* @ClassName: FeedBackParam
*/
public class FeedBackParam implements IHttpParam {
    /**
     * 用户唯一标识
     */
    public String uuid;

    /**
     * token
     */
    public String token;

    /**
     * 用户id
     */
    public String userid;

    /**
     * 用户名
     */
    public String username;

    /**
     * 反馈类型
     */
    public String typeid;

    /**
     * 反馈内容
     */
    public String content;

    /**
     * 绑定的豆点账号
     */
    public String doudianuserid;

    /**
     * 当前app版本
     */
    public String appver;

    /**
     * 当前安装的app名称
     */
    public String appname;

    /**
     * 当前app包名
     */
    public String pkgname;

    /**
     * 待上传的图片列表，保存为文件后上传
     */
    public List<String> urifiledes;

    @Override
    public String getName() {
        return "feedback?";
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
        paramList.add(new BasicNameValuePair("uuid", uuid));
        paramList.add(new BasicNameValuePair("token", token));
        paramList.add(new BasicNameValuePair("userid", userid));
        paramList.add(new BasicNameValuePair("username", username));
        paramList.add(new BasicNameValuePair("typeid", typeid));
        paramList.add(new BasicNameValuePair("content", content));
        paramList.add(new BasicNameValuePair("doudianuserid", doudianuserid));
        paramList.add(new BasicNameValuePair("appver", appver));
        paramList.add(new BasicNameValuePair("appname", appname));
        // The pkgname field is posted under the key bagname, not pkgname.
        paramList.add(new BasicNameValuePair("bagname", pkgname));

        return paramList;
    }

    /**
     * 获取的文件路径
     */
    @Override
    public List<String> getFilepaths() {
        // The paths are produced at call time by passing urifiledes to BitmapUtil.saveBitmapList,
        // so nothing is cached in this object. urifiledes stays null unless a caller sets it.
        return BitmapUtil.saveBitmapList(urifiledes);
    }
}
