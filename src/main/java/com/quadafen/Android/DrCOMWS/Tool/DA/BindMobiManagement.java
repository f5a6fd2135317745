/*
 * Builds a description of this device, app and current account, hashes its Gson JSON with MD5 into
 * a mobilekey, and posts the JSON with the key to the service URL only the first time that key is
 * seen. Submit gathers the fields and takes the account from the last saved login, or else from
 * the user logged in on the current SSID. It wraps everything under a "baseinfo" key before
 * hashing. isSendMobilekey checks and records keys in the LitePal BindmobiInfo table, so a change
 * in token, version, OS, model, portal or account gives a new key and a new post.
 */
package com.quadafen.Android.DrCOMWS.Tool.DA;

import android.content.Context;
import android.os.Build;

import com.quadafen.Android.DrCOMWS.HttpParam.BindmobileinfokeyParam;
import com.quadafen.Android.DrCOMWS.Tool.DeviceMsgManagement;
import com.quadafen.Android.DrCOMWS.Tool.DrCOMWSManagement;
import com.quadafen.Android.DrCOMWS.Tool.Encryption;
import com.quadafen.Android.DrCOMWS.Tool.Log.LogDebug;
import com.quadafen.Android.DrCOMWS.Tool.Login.LoginManagement;
import com.quadafen.Android.DrCOMWS.Tool.Net.RequestTool;
import com.quadafen.Android.DrCOMWS.Tool.Net.RequestURL;
import com.quadafen.Android.DrCOMWS.Tool.StatusManagement;
import com.quadafen.Android.DrCOMWS.obj.AccountInfo;
import com.quadafen.Android.DrCOMWS.obj.Baseinfo;
import com.quadafen.Android.DrCOMWS.obj.BindmobiInfo;
import com.quadafen.Android.DrCOMWS.obj.UserInfo;
import com.google.gson.Gson;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 *客户端管理Mobikey(拼接JSON串，md5 ，提交给后台)
 *
 */
public class BindMobiManagement {
    private Context mContext;
    private RequestTool rt;

    public BindMobiManagement(Context context) {
        this.mContext=context;
        // The reply is ignored; this class only fires the post.
        rt= new RequestTool(mContext) {
            @Override
            public void CallBack(String url, String result) {
            }
        };
    }

    /*
      拼接客户端信息并计算mobilekey，未提交过的mobilekey提交给后台
      @return mobilekey
    */
    public String Submit() {
        Baseinfo baseinfo=new Baseinfo();
        baseinfo.setSchoolinfo("");
        baseinfo.setUuid(DeviceMsgManagement.getUuId());
        baseinfo.setToken(DeviceMsgManagement.getPushTokenId());
        baseinfo.setAppver(DeviceMsgManagement.getVersion());
        baseinfo.setSystype("2");                                                 //系统类型
        baseinfo.setSystem(Build.VERSION.RELEASE);                                //系统版本
        baseinfo.setModel(Build.MODEL);                                           //机型
        baseinfo.setSp(DeviceMsgManagement.getSpType());
        baseinfo.setNumber("");
        baseinfo.setIspush("1");                                                  // 是否推送
        baseinfo.setExtendinfo("");                                               // 扩展信息
        baseinfo.setSystemversion(Build.VERSION.RELEASE);
        baseinfo.setPortalid(DrCOMWSManagement.getInstance(mContext).getPortalid());

        // 优先使用上次登录的账号信息，否则取当前SSID下已登录的用户
        String schoolid="";
        String loginaccount="";
        LoginManagement mLoginManagement=new LoginManagement(mContext);
        AccountInfo accountinfo= mLoginManagement.getLastUserAccountInfo();
        if(accountinfo!=null)
        {
            loginaccount=accountinfo.getAccount();
            schoolid=accountinfo.getSchoolId();

        }else{
            // Creates the singleton if needed; SSID holds whatever the last status refresh stored
            // and is still empty if none has run.
            StatusManagement.getInstance(mContext);
            UserInfo user=mLoginManagement.getLoginedUserInfo(StatusManagement.SSID);
            if(user!=null)
                loginaccount=user.getUserName();
        }

        baseinfo.setSchoolid(schoolid);                                            //学校id
        baseinfo.setLoginaccount(loginaccount);
        baseinfo.setDrcomaccount("");

        BaseinfoData baseinfodata=new BaseinfoData();
        baseinfodata.baseinfo=baseinfo;
        Gson gson = new Gson();
        String baseinfojson=gson.toJson(baseinfodata);
        // Same field values serialize to the same JSON and so the same hash, which lets Submit be
        // called repeatedly and return an identical key.
        String mobilekey= Encryption.toMd5(baseinfojson);

        if(!isSendMobilekey(mobilekey)){
            LogDebug.e("1.7.1.10 绑定客户端相关信息:" + baseinfojson+",mobilekey:"+mobilekey);
            BindmobileinfokeyParam param= new BindmobileinfokeyParam();
            param.baseinfojson=baseinfojson;
            param.mobilekey=mobilekey;
            rt.SendPost(RequestURL.getServiceURL(),param,false);
        }
        return mobilekey;
    }

    /**
     * Returns true if the key is already stored; otherwise stores it and returns false. The key is
     * recorded here, before the post, so later calls with the same key skip the post whatever its
     * outcome. With an empty table the loop does nothing and the key is saved.
     */
    private boolean isSendMobilekey(String mobilekey){
        List<BindmobiInfo> list= DataSupport.findAll(BindmobiInfo.class);
        for (int i=0;i<list.size();i++){
            if(list.get(i).getMobilekey().equals(mobilekey))
            {
                return true;
            }
        }
        BindmobiInfo info=new BindmobiInfo();
        info.setMobilekey(mobilekey);
        info.save();
        return false;
    }

    /**
     * Gives the JSON an outer object, e.g. {"baseinfo":{...}}, and that whole string is what gets
     * hashed and sent.
     */
    private class BaseinfoData{
        public Baseinfo baseinfo;
    }
}
