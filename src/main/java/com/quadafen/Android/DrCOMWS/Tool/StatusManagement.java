/*
 * Refreshes the app's network login status on a background thread and publishes it. Each result
 * updates the shared DrcomwsApplication.clientInfo, sends STATUS_TYPE and flux_time broadcasts,
 * refreshes the status-bar icon and fires one-shot listeners. falshStatus starts a thread that,
 * under a static lock, reads the SSID into the static SSID field. It then either reports WiFi as
 * unusable at once, or marks the state as connecting and asks DrCOMWSManagement for a status
 * refresh. That refresh answers through monclientStatusRefreshListener, whose offline and updated
 * callbacks rebuild clientInfo, correct codes with changeErrorcode against recorded WiFi networks,
 * and call the waiting listeners. The constructor of the getInstance singleton also pushes log and
 * version settings into DrCOMWSManagement.
 */
package com.quadafen.Android.DrCOMWS.Tool;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.quadafen.Android.DrCOMWS.DrcomwsApplication;
import com.quadafen.Android.DrCOMWS.Interface.onGetStatusListener;
import com.quadafen.Android.DrCOMWS.Tool.Log.Log2FileTool;
import com.quadafen.Android.DrCOMWS.Tool.Log.LogDebug;
import com.quadafen.Android.DrCOMWS.Tool.Login.LoginManagement;
import com.quadafen.Android.DrCOMWS.Tool.Net.NetStatusTool;
import com.quadafen.Android.DrCOMWS.Tool.WiFiRange.WifiToolManagement;
import com.quadafen.Android.DrCOMWS.View.NotifyManagement;
import com.quadafen.Android.DrCOMWS.listener.OnclientStatusRefreshListener;
import com.quadafen.Android.DrCOMWS.obj.ClientInfo;
import com.quadafen.Android.DrCOMWS.obj.Portalmsg;
import com.quadafen.Android.DrCOMWS.obj.WiFiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 状态管理类
 * <p/>
 * 获取SSID，登录状态
 * 接口回调等
 */
public class StatusManagement {

    /**
     * 状态码 正在连接
     */
    public static final int StatusType_Connecting = -50;
    /**
     * 广播附加数据键 流量
     */
    public static final String FLUX = "flux";
    /**
     * 广播附加数据键 时间
     */
    public static final String TIME = "time";
    /**
     * 获取到的SSID
     */
    public static String SSID = "";
    /**
     * Empty array used only as a monitor, so refresh runs started from different threads execute
     * one at a time.
     */
    private static byte[] mLock = new byte[0];
    private static StatusManagement mInstance = null;
    /**
     * Listeners waiting for the next refresh result; each is called once and then removed.
     */
    private List<onGetStatusListener> mGetStatusListenerList = new ArrayList<>();
    private Log2FileTool mLogTool;
    private Context mContext;
    private Portalmsg mPortalmsg;
    /**
     * 用户登录管理
     */
    private LoginManagement mloginLoginManagement;
    /**
     * wifi对象
     */
    private WifiManager mWifi;



    /**
     *
     * @param c 上下文
     */
    private StatusManagement(Context c) {
        // Kept for the singleton's lifetime and used for broadcasts and system services by every
        // refresh.
        mContext = c;

        mWifi = (WifiManager) mContext
                .getSystemService(Context.WIFI_SERVICE);

        DrCOMWSManagement.getInstance(mContext).IsShowlog(
                DrcomwsApplication.mIsWriteJniLog);
        DrCOMWSManagement.getInstance(mContext).setVersion(1,
                DeviceMsgManagement.getVersion());

        this.mLogTool = new Log2FileTool(mContext);
        mloginLoginManagement = new LoginManagement(mContext);
    }


    /**
     *
     * @param c 上下文
     * @return 单例
     */
    public static StatusManagement getInstance(Context c) {
        // Creates the instance on first use; later calls return it and ignore the context passed
        // in.
        if (mInstance == null) {
            mInstance = new StatusManagement(c);
        }
        return mInstance;
    }

    /**
     * 不带接口回调的刷新管理状态
     */
    public void falshStatus() {

        // Each call starts a new thread; overlapping calls queue on mLock instead of running in
        // parallel.
        Thread t = new Thread(this.mThreadFalshStatus);
        t.start();

    }

    /**
     * 带接口回调的刷新管理状态
     *
     * @param l 接口回调监听器
     */
    public void falshStatus(onGetStatusListener l) {
        // Added before the thread starts, so either the refresh this call triggers or one already
        // running will call it.
        synchronized (mGetStatusListenerList) {
            mGetStatusListenerList.add(l);
        }
        Thread t = new Thread(this.mThreadFalshStatus);
        t.start();
    }

    /**
     * 回调所有等待状态的监听器后清空，每次注册只回调一次
     */
    private void callbackGetStatusListeners() {
        // Holding the list lock for the whole pass keeps falshStatus(l) from adding between the
        // calls and the clear.
        synchronized (mGetStatusListenerList) {
            for (int k = 0; k < mGetStatusListenerList.size(); k++) {
                mGetStatusListenerList.get(k).callback(); // 接口回调
            }
            mGetStatusListenerList.clear();
        }
    }

    /**
     * 刷新状态线程
     */
    Runnable mThreadFalshStatus = new Runnable() {
        @Override
        public void run() {
            // Held until clientStatusRefresh returns, not until its callbacks arrive.
            synchronized (mLock) {

                LogDebug.v("yrxcccc", "falshStatus run");
                Intent intent = new Intent();

                // Stored in the static field so other classes and changeErrorcode read the SSID
                // seen by the latest refresh.
                SSID = NetStatusTool.getSSID(mContext);
                LogDebug.i("StatusManagement --falshStatus()-- SSID:" + SSID);
                // WiFi不可用直接跳过
                if (!mWifi.isWifiEnabled() || !NetStatusTool.isNetworkConnected(mContext)
                        || mWifi.getWifiState() == WifiManager.WIFI_STATE_UNKNOWN || SSID == null
                        || SSID.contains("null") || SSID.contains("0x")) {

                    // Sets fields on the shared clientInfo object in place, leaving its other
                    // values such as time and flux.
                    DrcomwsApplication.clientInfo.loginStatus = false;

                    DrcomwsApplication.clientInfo.statusType = DrCOMWSManagement.StatusType_wifidisable;
                    // 发出状态广播
                    intent.setAction("com.quadafen.Android.DrCOMWS.STATUS_TYPE");

                    mContext.sendBroadcast(intent);
                    NotifyManagement.getInstance(mContext)
                            .showIconToStatusbar();

                    // Each refresh runs on a fresh thread, so preparing a Looper here does not
                    // throw, and listener code run next on this thread can create a Handler.
                    Looper.prepare();

                    callbackGetStatusListeners();
                    return;
                }
                // 状态码置为正在连接
                DrcomwsApplication.clientInfo.statusType = StatusType_Connecting;
                // 刷新通知
                NotifyManagement.getInstance(mContext).showIconToStatusbar();

                LogDebug.v("yrxcccc", "clientStatusRefresh");

                // 请求状态刷新接口
                DrCOMWSManagement.getInstance(mContext)
                        .clientStatusRefresh(monclientStatusRefreshListener);
            }

        }
    };
    /**
     * 接口回调，监听状态刷新接口
     */
    private OnclientStatusRefreshListener monclientStatusRefreshListener = new OnclientStatusRefreshListener() {
        @Override
        public void clientStatusUpdated(String time, String flux) {

        }

        @Override
        public void clientOffLine(int errorcode) {
            LogDebug.v("yrxcccc", "clientOffLine errorcode=" + errorcode);
            LogDebug.i("StatusManagement clientOffLine 拨号模块返回:" + errorcode);

            // Offline and online codes are split by whether the current SSID is a recorded WiFi
            // network.
            int piderrorcode = changeErrorcode(errorcode);
            LogDebug.i("StatusManagement clientOffLine 纠正后:" + piderrorcode);

            ClientInfo info = new ClientInfo();

            // Transient failures keep the previous account, time and flux and change only the
            // status code, so a brief error does not wipe what the UI shows.
            if (piderrorcode == DrCOMWSManagement.StatusType_NetworkError || piderrorcode == DrCOMWSManagement.StatusType_RequestError
                    || piderrorcode == DrCOMWSManagement.StatusType_TimeOut) {
                // 保留当前客户端信息，只更新状态码
                info = DrcomwsApplication.clientInfo;
                info.statusType = piderrorcode;
            } else if (piderrorcode == DrCOMWSManagement.StatusType_Quadafen_Online) {

                info = DrcomwsApplication.clientInfo;
                info.statusType = DrCOMWSManagement.StatusType_Quadafen_Online;
            } else {
                // Any other code means logged out: a fresh ClientInfo with empty account, flux and
                // time, but with the portal name and id from DrCOMWSManagement.
                info.loginStatus = false;
                info.mByte = "";
                info.mTime = "";
                info.statusType = piderrorcode;
                info.mLoginedAccount = "";
                info.mPortalname = DrCOMWSManagement.getInstance(mContext)
                        .getPortalname();
                info.mPortalid = DrCOMWSManagement.getInstance(mContext)
                        .getPortalid();

            }
            DrcomwsApplication.clientInfo = info;

            // 发出状态广播
            Intent intent = new Intent();
            intent.setAction("com.quadafen.Android.DrCOMWS.STATUS_TYPE");
            mContext.sendBroadcast(intent);
            NotifyManagement.getInstance(mContext).showIconToStatusbar();

            callbackGetStatusListeners();
        }

        @Override
        public void clientStatusUpdated(String[] clientpara) {

            LogDebug.v("yrxcccc", "clientStatusUpdated");
            LogDebug.i("StatusManagement clientStatusUpdated:1");
            // clientpara must hold at least six entries: 0 time, 1 flux, 3 account, 4 portal name,
            // 5 portal id.
            ClientInfo info = new ClientInfo();

            info.loginStatus = true;
            info.mTime = clientpara[0];
            info.mByte = clientpara[1];
            info.mLoginedAccount = clientpara[3];
            info.mPortalname = clientpara[4];
            info.mPortalid = clientpara[5];
            info.statusType = DrCOMWSManagement.StatusType_Quadafen_Online;
            DrcomwsApplication.clientInfo = info;
            // The save comes before the lookup on the next line, which reads the logged-in user
            // for the latest SSID into mUserInfo.
            mloginLoginManagement.SaveLoginedNotInDB();
            DrcomwsApplication.mUserInfo = mloginLoginManagement
                    .getLoginedUserInfo(getInstance(mContext).SSID);

            // 发出时间和流量广播
            Intent intent = new Intent();
            // Time and flux go out under their own action before the general status broadcast.
            intent.setAction("com.quadafen.Android.DrCOMWS.flux_time");
            intent.putExtra(TIME, clientpara[0]);
            intent.putExtra(FLUX, clientpara[1]);
            mContext.sendBroadcast(intent);
            LogDebug.d("发个状态广播  ——————————————>time:" + clientpara[0] + ",flux:"
                    + clientpara[1] + ",pid:" + info.mPortalid + ",username:"
                    + info.mLoginedAccount);

            // 发出状态广播
            intent = new Intent();
            intent.setAction("com.quadafen.Android.DrCOMWS.STATUS_TYPE");
            mContext.sendBroadcast(intent);
            NotifyManagement.getInstance(mContext).showIconToStatusbar();

            callbackGetStatusListeners();
        }

    };

    /**
     * 纠正返回的错误码
     */
    private int changeErrorcode(int errorcode) {
        // Example: if the refresh reports StatusType_Online and SSID equals the SSID of an entry
        // in WifiToolManagement's record list, the result is StatusType_Quadafen_Online; with no
        // match it stays StatusType_Online. Offline maps to StatusType_Quadafen_Offline the same
        // way, and every other code passes through unchanged.
        int newerrorcode = errorcode;
        List<WiFiInfo> wifiListrecord = null;

        switch (errorcode) {
            case DrCOMWSManagement.StatusType_Offline:
                wifiListrecord = WifiToolManagement.getWifirecordList();
                for (int i = 0; i < wifiListrecord.size(); i++) {
                    if (wifiListrecord.get(i).getSsid().equals(SSID)) {
                        newerrorcode = DrCOMWSManagement.StatusType_Quadafen_Offline;
                        break;
                    }
                }
                break;
            case DrCOMWSManagement.StatusType_Online:
                wifiListrecord = WifiToolManagement.getWifirecordList();
                for (int i = 0; i < wifiListrecord.size(); i++) {
                    if (wifiListrecord.get(i).getSsid().equals(SSID)) {
                        newerrorcode = DrCOMWSManagement.StatusType_Quadafen_Online;
                        break;
                    }
                }
                break;
            default:
                newerrorcode = errorcode;
                break;
        }

        return newerrorcode;
    }
}
