/*
 * Sends three kinds of silent reports to the service URL: client and gateway details, named events
 * with key/value parameters, and an activation record. Each method fills a model object from
 * DeviceMsgManagement and Build, wraps it in its own request parameter type and posts it through
 * one shared RequestTool. That tool's callback only logs the server's reply. No method waits for
 * or returns a result, and the calls need no particular order.
 */
package com.quadafen.Android.DrCOMWS.Tool.DA;

import android.content.Context;
import android.os.Build;

import com.quadafen.Android.DrCOMWS.HttpParam.DaActiveParam;
import com.quadafen.Android.DrCOMWS.HttpParam.DaEventParam;
import com.quadafen.Android.DrCOMWS.HttpParam.SubmitclientParam;
import com.quadafen.Android.DrCOMWS.Tool.DeviceMsgManagement;
import com.quadafen.Android.DrCOMWS.Tool.DrCOMWSManagement;
import com.quadafen.Android.DrCOMWS.Tool.Log.LogDebug;
import com.quadafen.Android.DrCOMWS.Tool.Net.RequestTool;
import com.quadafen.Android.DrCOMWS.Tool.Net.RequestURL;
import com.quadafen.Android.DrCOMWS.obj.Baseinfo;
import com.quadafen.Android.DrCOMWS.obj.DAactive;
import com.quadafen.Android.DrCOMWS.obj.DAevent;
import com.quadafen.Android.DrCOMWS.obj.DAeventparam;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * 管理类后台数据采集工具类
 * (静默提交给后台数据)
 */
public class DAManagement {
    private Context mContext;
    private RequestTool rt;

    public DAManagement(Context context) {
        this.mContext=context;
        rt=new RequestTool(mContext) {
            @Override
            public void CallBack(String url, String result) {
                // Keeps the base class handling before logging the raw reply.
                super.CallBack(url, result);
                LogDebug.i("管理后台数据采集工具 返回："+result);
            }
        };
    }

    /**
     * 上报网关信息及客户端相关信息
     */
    public void SubmitClientinfo(){
        // The gateway JSON string is stored as-is in schoolinfo, not parsed.
        String strjson = DrCOMWSManagement.getInstance(mContext).getGatewayInfo();
        LogDebug.i("管理后台从SO取的Schoolinfo  strjson："+strjson);
        try {
            Baseinfo baseinfo=new Baseinfo();
            baseinfo.setSchoolinfo(strjson);
            baseinfo.setUuid(DeviceMsgManagement.getUuId());
            baseinfo.setToken(DeviceMsgManagement.getPushTokenId());
            baseinfo.setAppver(DeviceMsgManagement.getVersion());
            baseinfo.setSystype("2");                                           //系统类型
            baseinfo.setSystem(Build.VERSION.RELEASE);                          //系统版本
            baseinfo.setModel(Build.MODEL);                                     //机型
            baseinfo.setSp(DeviceMsgManagement.getSpType());
            baseinfo.setNumber("");                                             //号码
            baseinfo.setIspush("1");                                            // 是否推送
            baseinfo.setExtendinfo("");                                                  // 扩展信息

            SubmitclientParam submitclientParam=new SubmitclientParam();
            submitclientParam.baseinfo=baseinfo;
            rt.SendPost(RequestURL.getServiceURL(),submitclientParam,false);
        }catch (Exception e){
            LogDebug.e("管理后台从SO取的json错误:"+e.toString());
        }
    }


    /**
     *带参数事件提交
     *@param event_key 事件键
     *@param pro 事件参数
     */
    public void SynMTA(String event_key,Properties pro){
        // pro must not be null; an empty Properties gives an event with no parameters.
        DAevent daevent = new DAevent();
        daevent.setEvent_key(event_key);
        daevent.setTokenid (DeviceMsgManagement.getPushTokenId());
        // Whole seconds since the epoch: 1700000000123 ms becomes "1700000000" by integer
        // division.
        daevent.setTs (String.valueOf(System.currentTimeMillis()/1000));
        daevent.setOs ("1");
        // 通过遍历properties来分别获取key 和 value
        Iterator<Map.Entry<Object,Object>> it = pro.entrySet().iterator();
        while(it.hasNext()) {
            Map.Entry<Object,Object> entry = it.next();
            // String.valueOf turns every key and value into text, so non-string entries put with
            // Hashtable.put are still sent.
            String key = String.valueOf(entry.getKey());
            String value = String.valueOf(entry.getValue());
            DAeventparam daeventparam = new DAeventparam();
            daeventparam.setKey(key);
            daeventparam.setValue(value);
            daevent.addParams(daeventparam);
        }
        final DaEventParam daeventParam =new DaEventParam();
        daeventParam.daevent=daevent;
        rt.SendPost(RequestURL.getServiceURL(),daeventParam,false);
    }


    /**
     * 激活信息提交
     */
    public void SynActive(){
        DAactive daactive=new DAactive();
        daactive.setAv(DeviceMsgManagement.getVersion());
        daactive.setCh(DeviceMsgManagement.getChannel());
        daactive.setTokenid(DeviceMsgManagement.getPushTokenId());
        // Same whole-second timestamp as events.
        daactive.setTs(String.valueOf(System.currentTimeMillis()/1000));
        daactive.setOs("1");

        DaActiveParam daactiveParam=new DaActiveParam();
        daactiveParam.daactive=daactive;
        rt.SendPost(RequestURL.getServiceURL(),daactiveParam,false);
    }
}
