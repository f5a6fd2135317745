/*
 * Wraps a native authentication library (Jni) so an app can log a device in and out of a Wi-Fi
 * portal and query its online status, with results delivered to listener callbacks. Each of
 * clientLogin, clientLogout and clientStatusRefresh queues its listener, starts a worker thread
 * that calls the native routine, and starts a watchdog thread that sends a timeout failure after
 * TIMEOUT if no result has arrived. Results go through a CallBackHander, which notifies the queued
 * non-null listeners and then clears that queue. After a successful login, the gateway address and
 * parameters are joined with "#" and stored per SSID in files. A later status refresh reads them
 * back into the native side. getInstance hands out one shared instance, and its constructor runs a
 * signing-certificate check.
 */
package com.quadafen.Android.DrCOMWS.Tool;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Message;
import android.util.Log;

import com.quadafen.Android.DrCOMWS.Jni;
import com.quadafen.Android.DrCOMWS.Tool.Des.DES_Tool;
import com.quadafen.Android.DrCOMWS.listener.OnclientIsdrcomwifiListener;
import com.quadafen.Android.DrCOMWS.listener.OnclientLoginListener;
import com.quadafen.Android.DrCOMWS.listener.OnclientLogoutListener;
import com.quadafen.Android.DrCOMWS.listener.OnclientStatusRefreshListener;
import com.quadafen.Android.DrCOMWS.siminfo.SIMCardInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DrCOMWSManagement
{

    private static String TAG = "drcomcore";
    /**
     * Result codes carried in Message.what between the worker threads and the login and logout
     * handlers.
     */
    private static int CALLBACK_FAIL = 0;
    private static int CALLBACK_SUCCEED = 1;
    private static int CALLBACK_NOWIFI = 2;
    /**
     * Sent as arg1 when Wi-Fi is disabled at login; getErrorStringByCode maps -101 to its
     * network-interrupted message.
     */
    private static int NOWIFI_CODE = -101;
    /**
     * Milliseconds, compared with elapsed wall-clock time by all three watchdogs. They check once
     * a second, so a timeout fires between 35 and about 36 seconds after the watchdog starts.
     */
    private static int TIMEOUT = 35000;
    // hash codes of the accepted signing certificates
    private static final String[] SIGNLIST = {"-1232312801",
            "-1340291574",
            "-780365600",
            "414728444",
            "-2062455696",
            "1499371792"
    };

    /**
     * Delivers a login result to every queued login listener. On success, the native query delay
     * picks one of three branches. With 0, each listener gets the result of a fresh getLoginStatus
     * call. With a positive delay, listeners get true at once and getLoginStatus runs again later.
     * With a negative delay, listeners get true and status refreshes are blocked.
     */
    private CallBackHander mHandlerLogin = new CallBackHander()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Stops the login watchdog loop at its next check; this also runs when the watchdog
            // itself sent the message.
            mLoginTimeoutRunning = false;
            if (msg.what == CALLBACK_SUCCEED)
            {
                int secondes = auth.getQueryDelay();
                if (secondes == 0)
                {
                    isCanGetStatus = true;
                    for (int i = 0; i < mLoginListenerList.size(); i++)
                    {
                        OnclientLoginListener l = mLoginListenerList.get(i);
                        if (l != null)
                        {
                            // getLoginStatus is called once per listener, so each listener
                            // triggers its own native query.
                            l.clientLoginSuccess(auth.getLoginStatus());
                        }
                    }
                }
                else if (secondes > 0)
                {
                    isCanGetStatus = true;
                    for (int i = 0; i < mLoginListenerList.size(); i++)
                    {
                        OnclientLoginListener l = mLoginListenerList.get(i);
                        if (l != null)
                        {
                            l.clientLoginSuccess(true);
                        }
                    }
                    if (isShowLog)
                    {
                        Log.i(TAG, "登录成功 几秒后请求状态:" + secondes);
                    }
                    // The delay is in seconds; for example, a delay of 5 sleeps 5000 ms on a new
                    // thread, then calls getLoginStatus and discards its result.
                    postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            auth.getLoginStatus();
                        }
                    }, secondes * 1000);
                }
                else
                {
                    // clientStatusRefresh only starts a worker while this flag is true, so a
                    // negative delay leaves refreshes answered only by the watchdog timeout until
                    // something sets the flag back.
                    isCanGetStatus = false;
                    for (int i = 0; i < mLoginListenerList.size(); i++)
                    {
                        OnclientLoginListener l = mLoginListenerList.get(i);
                        if (l != null)
                        {
                            l.clientLoginSuccess(true);
                        }
                    }
                }
                if (isShowLog)
                {
                    LogTool logtool = new LogTool(mContext);
                    logtool.saveCrashInfoToFile("login succeeded LOG:" + auth.getDebugString() + "/n;m_parameters:" + m_parameters);
                }
            }
            else if (msg.what == CALLBACK_NOWIFI)
            {
                for (int i = 0; i < mLoginListenerList.size(); i++)
                {
                    OnclientLoginListener l = mLoginListenerList.get(i);
                    if (l != null)
                    {
                        // arg1 is NOWIFI_CODE here, so listeners receive -101.
                        l.clientLoginFail(msg.arg1);
                    }
                }
            }
            else
            {
                for (int i = 0; i < mLoginListenerList.size(); i++)
                {
                    OnclientLoginListener l = mLoginListenerList.get(i);
                    if (l != null)
                    {
                        // arg1 holds the native login error code, or StatusType_TimeOut (-7) when
                        // the watchdog sent the message.
                        l.clientLoginFail(msg.arg1);
                    }
                }
                if (isShowLog)
                {
                    LogTool logtool = new LogTool(mContext);
                    logtool.saveCrashInfoToFile("login failed LOG:错误代码:" + msg.arg1 + ";DebugString:" + auth.getDebugString());
                }
            }
            // Clearing means a second message for the same request, such as a timeout after the
            // real result, finds the list empty and notifies no one.
            mLoginListenerList.clear();
        }
    };

    /**
     * Delivers a logout result. On success, listeners receive the current getLoginStatus value; on
     * failure, they receive the native code or -7 from the watchdog.
     */
    private CallBackHander mHandlerLogout = new CallBackHander()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            mLogoutTimeoutRunning = false;
            if (msg.what == CALLBACK_SUCCEED)
            {
                for (int i = 0; i < mLogoutListenerList.size(); i++)
                {
                    OnclientLogoutListener l = mLogoutListenerList.get(i);
                    if (l != null)
                    {
                        l.clientLogoutSuccess(auth.getLoginStatus());
                    }
                }
                if (isShowLog)
                {
                    LogTool logtool = new LogTool(mContext);
                    logtool.saveCrashInfoToFile("logout succeeded LOG:" + auth.getDebugString());
                }
            }
            else
            {
                for (int i = 0; i < mLogoutListenerList.size(); i++)
                {
                    OnclientLogoutListener l = mLogoutListenerList.get(i);
                    if (l != null)
                    {
                        l.clientLogoutFail(msg.arg1);
                    }
                }
                if (isShowLog)
                {
                    LogTool logtool = new LogTool(mContext);
                    logtool.saveCrashInfoToFile("logout failed LOG:" + auth.getDebugString());
                }
            }
            mLogoutListenerList.clear();
        }
    };

    /**
     * Delivers a status result. msg.what is the status code itself. When it is
     * StatusType_Quadafen_Online, msg.obj holds six strings: time, flux, flux in KB, account,
     * portal name and portal id. Any other code reaches listeners through clientOffLine.
     */
    private CallBackHander mCallBackStatusRefresh = new CallBackHander()
    {
        @Override
        public void handleMessage(Message msg)
        {

            super.handleMessage(msg);
            mStatusRefreshTimeoutRunning = false;
            // Nulling the watchdog reference ends every RunnableRefreshTimeout loop, since each
            // loop checks its identity against this field. The next refresh then creates a new
            // runnable.
            mRunnableRefreshTimeout = null;
            if (msg.what == StatusType_Quadafen_Online)
            {
                String[] result = (String[]) msg.obj;
                for (int i = 0; i < mStatusRefreshListenerList.size(); i++)
                {
                    OnclientStatusRefreshListener l = mStatusRefreshListenerList.get(i);
                    if (l != null)
                    {
                        // Each listener gets both callbacks, first the time and flux pair and then
                        // the full six-element array.
                        l.clientStatusUpdated(result[0], result[1]);
                        l.clientStatusUpdated(result);
                    }
                }
                if (isShowLog)
                {
                    LogTool logtool = new LogTool(mContext);
                    logtool.saveCrashInfoToFile("getstatus sueededLOG:" + auth.getDebugString() + "/n;m_parameters:" + m_parameters);
                }
            }
            else
            {
                for (int i = 0; i < mStatusRefreshListenerList.size(); i++)
                {
                    OnclientStatusRefreshListener l = mStatusRefreshListenerList.get(i);
                    if (l != null)
                    {
                        l.clientOffLine(msg.what);
                    }
                }
                if (isShowLog)
                {
                    LogTool logtool = new LogTool(mContext);
                    logtool.saveCrashInfoToFile("get satatus failed LOG:错误代码:" + msg.what + ";DebugString:" + auth.getDebugString() + "/n;m_parameters:" + m_parameters);
                }
            }
            mStatusRefreshListenerList.clear();
        }
    };

    /**
     * Subfolder, under external storage or the app's files directory, that holds the per-SSID
     * gateway files and the verification log.
     */
    private static final String FILEPATH = "/QuadaFen/";
    /**
     * Shared instance created by getInstance.
     */
    private static DrCOMWSManagement mInstance = null;
    /**
     * Gateway address. It is set from the native side after a login, restored from the SSID file
     * on a status refresh, and cleared by a successful logout.
     */
    private String m_strGWAddress = "";
    private Jni auth = new Jni();
    private List<OnclientLoginListener> mLoginListenerList = new ArrayList<>();
    private List<OnclientLogoutListener> mLogoutListenerList = new ArrayList<>();
    private List<OnclientStatusRefreshListener> mStatusRefreshListenerList = new ArrayList<>();
    /**
     * Current status-refresh watchdog; its loops run only while they are still this object.
     */
    private RunnableRefreshTimeout mRunnableRefreshTimeout;
    /**
     * Native parameters string, stored after the "#" separator next to the gateway address.
     */
    private String m_parameters = "";
    private String mSplitor = "#";
    private Context mContext;
    private WifiManager mWifi;
    private boolean isShowLog = false;
    /**
     * While false, a worker of that kind is running; calls arriving then only queue their listener
     * and are answered by that worker's result.
     */
    public boolean isCanGetStatus = true;
    public boolean isCanLogin = true;
    public boolean isCanLogout = true;
    /**
     * Loop flags for the watchdogs. A watchdog start sets its flag to true and a handler sets it
     * to false, so one flag stops every watchdog thread of that kind.
     */
    private boolean mLoginTimeoutRunning = true;
    private boolean mLogoutTimeoutRunning = true;
    private boolean mStatusRefreshTimeoutRunning = true;
    /**
     * Fixed credentials used by DingzhiLogin.
     */
    private final String mDizhiUsername = "YOUR_USERNAME";
    private final String mDizhiPasswrod = "YOUR_PASSWORD";
   
    // Handler-like dispatcher that calls handleMessage directly on the sending thread
    class CallBackHander
    {
        CallBackHander()
        {
        }

        /**
         * Runs handleMessage at once on the calling thread while holding the outer instance's
         * lock. Handler runs are therefore serialized with each other and with the synchronized
         * public methods.
         */
        void sendMessage(Message msg)
        {
            synchronized (DrCOMWSManagement.this)
            {
                handleMessage(msg);
            }
        }

        void sendEmptyMessage(int what)
        {
            Message msg = new Message();
            msg.what = what;
            sendMessage(msg);
        }

        /**
         * No-op by default; the anonymous handlers above override it.
         */
        void handleMessage(Message msg)
        {
        }

        /**
         * Despite its name, runs r at once on a new thread with no delay.
         */
        void postDelayed(Runnable r)
        {
            new Thread(r).start();
        }

        /**
         * Sleeps on a new thread, then runs r; an interrupt only cuts the wait short, and r still
         * runs.
         */
        void postDelayed(final Runnable r, final long postdelay)
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        Thread.sleep(postdelay);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                    r.run();
                }
            }).start();
        }
    }

    /**
     * Watchdog for one status refresh. Each thread running it keeps its own start time and checks
     * once a second. Past TIMEOUT, it sends StatusType_TimeOut, which listeners receive as
     * clientOffLine(-7).
     */
    class RunnableRefreshTimeout implements Runnable
    {
        RunnableRefreshTimeout()
        {
        }

        @Override
        public void run()
        {
            long statusRefreshTimeoutStart = System.currentTimeMillis();
            while (mStatusRefreshTimeoutRunning && mRunnableRefreshTimeout == this)
            {
                try
                {
                    Thread.sleep(1000);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                // Locks this runnable, not the manager; the send inside then takes the manager's
                // lock in sendMessage.
                synchronized (this)
                {
                    if (System.currentTimeMillis() - statusRefreshTimeoutStart > TIMEOUT)
                    {
                        if (isShowLog)
                        {
                            LogTool logtool = new LogTool(mContext);
                            logtool.saveCrashInfoToFile("StatusRefreshTimeout:" + (System.currentTimeMillis() - statusRefreshTimeoutStart));
                        }
                        mStatusRefreshTimeoutRunning = false;
                        mCallBackStatusRefresh.sendEmptyMessage(StatusType_TimeOut);
                    }
                }
            }
        }
    }

    // 返回值
    public static final int StatusType_AnalysError = -4;
    public static final int StatusType_Quadafen_Offline = -1;
    public static final int StatusType_Quadafen_Online = 1;
    public static final int StatusType_NetworkError = -2;
    public static final int StatusType_Offline = -6;
    public static final int StatusType_Online = -5;
    public static final int StatusType_Reject = -8;
    public static final int StatusType_RequestError = -3;
    /**
     * Used by the watchdogs, as arg1 for login and logout and as the status code for refresh.
     */
    public static final int StatusType_TimeOut = -7;
    public static final int StatusType_wifidisable = -99;
    /**
     * Forced by clientStatusRefresh when the SSID changed while the status query was running.
     */
    public static final int StatusType_wifissidchanged = -98;

    /**
     * Answers whether the current network is this portal's by running a status refresh. An online
     * result or StatusType_Quadafen_Offline (-1) reports true, and any other code, such as -2, -7
     * or -98, reports false. Only the array callback reports on success; the pair callback does
     * nothing.
     */
    public void isQuadafenWifi(final OnclientIsdrcomwifiListener onclientIsdrcomwifiListener)
    {
        OnclientStatusRefreshListener statusRefreshListener = new OnclientStatusRefreshListener()
        {
            @Override
            public void clientStatusUpdated(String[] msg)
            {
                onclientIsdrcomwifiListener.clientResult(true);
            }

            @Override
            public void clientStatusUpdated(String time, String flux)
            {
            }

            @Override
            public void clientOffLine(int errorcode)
            {
                if (errorcode == StatusType_Quadafen_Offline)
                {
                    onclientIsdrcomwifiListener.clientResult(true);
                }
                else
                {
                    onclientIsdrcomwifiListener.clientResult(false);
                }
            }
        };
        clientStatusRefresh(statusRefreshListener);
    }

    /**
     * Returns the cached gateway, which is "" before a login or after a logout unless a status
     * refresh restored it from the SSID file.
     */
    public String getPortalIP()
    {
        return m_strGWAddress;
    }

    /**
     * Maps the SIM provider name to the carrier code passed to httpLogin. The three known types
     * give 2, 4 and 1, and anything else gives 65535.
     */
    private int getSpType()
    {
        int sptype;
        SIMCardInfo siminfo = new SIMCardInfo(mContext);
        if (siminfo.getProvidersName().equals(SIMCardInfo.TYPE_WCDMA))
        {
            sptype = 2;
        }
        else if (siminfo.getProvidersName().equals(SIMCardInfo.TYPE_CDMA))
        {
            sptype = 4;
        }
        else if (siminfo.getProvidersName().equals(SIMCardInfo.TYPE_GSM))
        {
            sptype = 1;
        }
        else
        {
            sptype = 65535;
        }
        return sptype;
    }

    /**
     * Reverse of getSpType for display. Codes 1, 2 and 4 give carrier names, and any other code,
     * including 65535, gives an unknown-carrier label.
     */
    private String getSpName(int sptype)
    {
        String s;
        switch (sptype)
        {
            case 1:
                s = "中国移动";
                break;
            case 2:
                s = "中国联通";
                break;
            case 4:
                s = "中国电信";
                break;
            default:
                s = "未知运营商";
                break;
        }
        return s;
    }

    public String getGatewayInfo()
    {
        return auth.getGatewayInfo();
    }

    public String getPortalname()
    {
        return auth.getPortalname();
    }

    public String getPortalid()
    {
        return auth.getPortalid();
    }

    public String getLoginedAccount()
    {
        return auth.getLoginedAccount();
    }

    public String getAuthVersion()
    {
        return auth.getAuthVersion();
    }

    public double getRemainingSum()
    {
        return auth.getRemainingSum();
    }

    public String getDebugString()
    {
        return auth.getDebugString();
    }

    /**
     * Turns a native error code into a user message. Codes -101 to -118, -120 and -130 are
     * covered; any other code, including -7 from a timeout, returns "".
     */
    public String getErrorStringByCode(int iId)
    {
        String strRet = "";
        switch (iId)
        {
            case -130:
                // For -130, text supplied by the native side wins when it is not blank, and
                // otherwise a network-busy message is used.
                String serror = auth.getUnfineError();
                if (serror.trim().length() > 0)
                {
                    strRet = serror;
                    break;
                }
                else
                {
                    strRet = "网络繁忙";
                }
                break;
            case -120:
                strRet = "您所用的版本过低，请更新客户端版本";
                break;
            case -118:
                // Fills in the carrier name for the carrier type the native side reports.
                strRet = "只支持" + getSpName(auth.getSPType()) + "用户使用";
                break;
            case -117:
                strRet = "此帐号只能使用指定的MAC登录";
                break;
            case -116:
                strRet = "密码修改成功";
                break;
            case -115:
                strRet = "新设定的密码与确认密码不同，修改失败";
                break;
            case -114:
                strRet = "此帐户被占用，不能修改";
                break;
            case -113:
                strRet = "系统缓存已满";
                break;
            case -112:
                strRet = "此帐号已停用";
                break;
            case -111:
                strRet = "此帐号费用超支或时长流量超过限制";
                break;
            case -110:
                strRet = "此帐号只能使用指定的IP登录";
                break;
            case -109:
                strRet = "此帐号正在使用中，请联系网络管理员";
                break;
            case -108:
                strRet = "无效的帐号或密码，请重新登录";
                break;
            case -107:
                strRet = "此帐户被占用，不能修改";
                break;
            case -106:
                strRet = "该帐号不允许使用WiFi认证登录";
                break;
            case -105:
                strRet = "此IP不允许使用WiFi认证登录";
                break;
            case -104:
                strRet = "此设备已在线，不需要再登录";
                break;
            case -103:
                strRet = "不支持认证登录";
                break;
            case -102:
                strRet = "此帐号不允许使用 NAT";
                break;
            case -101:
                strRet = "网络连接中断，请检查网络配置";
                break;
        }
        return strRet;
    }

    /**
     * Returns the connected SSID with its surrounding double quotes removed, so a reported
     * "\"Lab\"" becomes Lab. It returns "" when there is no Wi-Fi service, Wi-Fi is off or there
     * is no connection info. It also caches the WifiManager in mWifi.
     */
    private String getSSID()
    {
        String ssid = "";

        mWifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        if (mWifi == null)
        {
            ssid = "";
        }
        else if (mWifi.isWifiEnabled() && mWifi != null)
        {
            WifiInfo info = mWifi.getConnectionInfo();
            if (info != null)
            {
                ssid = info.getSSID();
                if (ssid != null && !"".equals(ssid))
                {
                    ssid = ssid.replace("\"", "");
                }
            }
        }
        return ssid;
    }

    /**
     * Builds the file inside folder and throws IOException if its canonical path leaves that
     * folder, for example when an SSID contains "../". The appended separator makes a sibling such
     * as /x/QuadaFenY fail the prefix test for /x/QuadaFen.
     */
    private static File resolveInFolder(String folder, String fileName) throws IOException
    {
        File base = new File(folder);
        File file = new File(base, fileName);
        if (!file.getCanonicalPath().startsWith(base.getCanonicalPath() + File.separator))
        {
            throw new IOException("File name outside of folder: " + fileName);
        }
        return file;
    }

    /**
     * 写入文件，目录和文件不存在时先创建
     */
    private static void writeFile(File path, File file, byte[] buf) throws IOException
    {
        // mkdir creates only the last directory level, so the parent of path must already exist.
        if (!path.exists())
        {
            path.mkdir();
        }
        if (!file.exists())
        {
            file.createNewFile();
        }
        // FileOutputStream truncates any existing content, so each save replaces the whole file;
        // the finally block closes the stream even when the write fails.
        FileOutputStream fos = new FileOutputStream(file);
        try
        {
            fos.write(buf);
        }
        finally
        {
            fos.close();
        }
    }

    /**
     * Encrypts the gateway-and-parameters text with DES_Tool under a fixed key and writes it to
     * <ssid>_setting in the external folder. If encoding throws, the text stays "" and an empty
     * file is written.
     */
    private static void SaveGatewayIp(String ssid, String gatewayip)
    {
        String gatewayipdes = "";
        try
        {
            gatewayipdes = DES_Tool.encode("CHANGEME", gatewayip);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            byte[] buf = gatewayipdes.getBytes();
            String pathName = Environment.getExternalStorageDirectory().toString() + FILEPATH;
            File path = new File(pathName);
            String fileName = ssid + "_setting";
            File file = resolveInFolder(pathName, fileName);
            writeFile(path, file, buf);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Writes the same text unencrypted to <ssid>_setting222.txt under the app's files directory;
     * ReadGatewayIp reads only the external, encrypted copy.
     */
    private void SaveGatewayIpPlain(String ssid, String gatewayip)
    {
        try
        {
            byte[] buf = gatewayip.getBytes();
            String pathName = mContext.getFilesDir().toString() + FILEPATH;
            File path = new File(pathName);
            String fileName = ssid + "_setting222.txt";
            File file = resolveInFolder(pathName, fileName);
            writeFile(path, file, buf);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads <ssid>_setting from the external folder, joins its lines without line breaks, and
     * decrypts the result with the key used by SaveGatewayIp. Any failure, such as a missing file,
     * a rejected name or a decode error, returns "".
     */
    private String ReadGatewayIp(String ssid)
    {
        String ip = "";
        try
        {
            String fileName = ssid + "_setting";
            File file = resolveInFolder(Environment.getExternalStorageDirectory() + FILEPATH, fileName);
            BufferedReader br = new BufferedReader(new FileReader(file));
            StringBuffer sb = new StringBuffer();
            while (true)
            {
                String readline = br.readLine();
                if (readline == null)
                {
                    break;
                }
                sb.append(readline);
            }
            br.close();
            String content = sb.toString();
            ip = DES_Tool.decodeValue("CHANGEME", content);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return ip;
    }

    public String getGatewayIPbySSID()
    {
        String ip = "";
        String ssid = getSSID();
        String tempIpAndParameters = ReadGatewayIp(ssid);
        if (tempIpAndParameters.indexOf(mSplitor) > -1)
        {
            ip = tempIpAndParameters.split(mSplitor)[0];
        }
        return ip;
    }

    /**
     * Stores the context and runs the signature check, which logs its outcome and writes the
     * verification log file; the boolean result changes nothing here.
     */
    private DrCOMWSManagement(Context c)
    {
        mContext = c;
        if (!isVerified())
        {
        }
    }

    /**
     * The first call creates the instance with its context; later calls return that instance and
     * ignore their argument.
     */
    public static DrCOMWSManagement getInstance(Context c)
    {
        if (mInstance == null)
        {
            mInstance = new DrCOMWSManagement(c);
        }
        return mInstance;
    }

    public void IsShowlog(boolean show)
    {
        isShowLog = show;
    }

    public void setVersion(int iCver1, String strCver2)
    {
        auth.SetVersion(iCver1, strCver2);
    }

    /**
     * Queues the listener and, when no login is running, starts one worker. The worker checks
     * Wi-Fi, passes the SSID, MAC, carrier code and cached gateway to httpLogin, and treats a
     * return of 1 as success. On success it caches and saves the gateway and parameters under the
     * SSID. Every outcome goes to mHandlerLogin.
     */
    public synchronized void clientLogin(final String username, final String password, OnclientLoginListener loginListener)
    {
        mLoginListenerList.add(loginListener);
        if (isCanLogin)
        {
            isCanLogin = false;
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    // The watchdog starts before the network call, so a hung httpLogin still
                    // produces a -7 failure. If the worker finishes later, its result goes only to
                    // listeners queued since that timeout.
                    checkLoginTimeout();

                    WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
                    if (wifi.isWifiEnabled())
                    {
                        String ssid = getSSID();
                        // An empty SSID leaves whatever SSID the native side last received.
                        if (ssid.equals(""))
                        {
                        }
                        else
                        {
                            auth.setSSID(ssid);
                        }
                        String strMac = DeviceManagement.getMacAddr();
                        Log.i(TAG, "登录认证 MAC:" + strMac);
                        // m_strGWAddress is "" before the first successful login, so the gateway
                        // address is left to the native side; afterwards, the address it returned
                        // is passed back.
                        int iRet = auth.httpLogin(m_strGWAddress, username, password, getSpType(), strMac);
                        if (iRet == 1)
                        {
                            m_strGWAddress = auth.getGatewayAddress();
                            m_parameters = auth.getParameters();
                            SaveGatewayIp(ssid, m_strGWAddress + mSplitor + m_parameters);

                            SaveGatewayIpPlain(ssid, m_strGWAddress + mSplitor + m_parameters);

                            mHandlerLogin.sendEmptyMessage(CALLBACK_SUCCEED);
                        }
                        else
                        {
                            Message msg = new Message();
                            msg.what = CALLBACK_FAIL;
                            msg.arg1 = iRet;
                            mHandlerLogin.sendMessage(msg);
                        }
                    }
                    else
                    {
                        Message msg = new Message();
                        msg.what = CALLBACK_NOWIFI;
                        msg.arg1 = NOWIFI_CODE;
                        mHandlerLogin.sendMessage(msg);
                    }
                    // Reset only after the handler has run, because sendMessage delivers
                    // synchronously; logins requested before this point are answered by this run.
                    isCanLogin = true;
                }
            }).start();
        }
    }

    /**
     * Starts a login watchdog thread. The flag is set to true before the thread starts, so the
     * loop does not exit at once. The loop ends when a handler clears the flag or the timeout
     * fires, in which case it sends CALLBACK_FAIL with arg1 -7.
     */
    private void checkLoginTimeout()
    {
        Runnable mRunnableLoginTimeout = new Runnable()
        {
            @Override
            public void run()
            {
                long loginTimeoutStart = System.currentTimeMillis();
                while (mLoginTimeoutRunning)
                {
                    try
                    {
                        Thread.sleep(1000);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                    if (System.currentTimeMillis() - loginTimeoutStart > TIMEOUT)
                    {
                        if (isShowLog)
                        {
                            LogTool logtool = new LogTool(mContext);
                            logtool.saveCrashInfoToFile("LoginTimeout:" + (System.currentTimeMillis() - loginTimeoutStart));
                        }
                        mLoginTimeoutRunning = false;
                        Message msg = new Message();
                        msg.what = DrCOMWSManagement.CALLBACK_FAIL;
                        msg.arg1 = StatusType_TimeOut;
                        mHandlerLogin.sendMessage(msg);
                    }
                }
            }
        };
        Thread t = new Thread(mRunnableLoginTimeout);
        mLoginTimeoutRunning = true;
        t.start();
    }

    /**
     * Queues the listener and, when no logout is running, starts one worker that calls httpLogout,
     * where 1 means success. Success clears the cached gateway, so the next login passes "" to
     * httpLogin. The SSID file stays, so a status refresh can restore it.
     */
    public synchronized void clientLogout(OnclientLogoutListener logoutListener)
    {
        mLogoutListenerList.add(logoutListener);
        if (isCanLogout)
        {
            isCanLogout = false;
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    checkLogoutTimeout();
                    int iRet = auth.httpLogout();
                    if (iRet == 1)
                    {
                        m_strGWAddress = "";
                        mHandlerLogout.sendEmptyMessage(CALLBACK_SUCCEED);
                    }
                    else
                    {
                        Message msg = new Message();
                        msg.what = CALLBACK_FAIL;
                        msg.arg1 = iRet;
                        mHandlerLogout.sendMessage(msg);
                    }
                    isCanLogout = true;
                }
            }).start();
        }
    }

    /**
     * Same watchdog pattern as checkLoginTimeout, driven by mLogoutTimeoutRunning and reporting to
     * mHandlerLogout.
     */
    private void checkLogoutTimeout()
    {
        Runnable mRunnableLogoutTimeout = new Runnable()
        {
            @Override
            public void run()
            {
                long logoutTimeoutStart = System.currentTimeMillis();
                while (mLogoutTimeoutRunning)
                {
                    try
                    {
                        Thread.sleep(1000);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                    if (System.currentTimeMillis() - logoutTimeoutStart > TIMEOUT)
                    {
                        if (isShowLog)
                        {
                            LogTool logtool = new LogTool(mContext);
                            logtool.saveCrashInfoToFile("LogoutTimeout:" + (System.currentTimeMillis() - logoutTimeoutStart));
                        }
                        mLogoutTimeoutRunning = false;
                        Message msg = new Message();
                        msg.what = DrCOMWSManagement.CALLBACK_FAIL;
                        msg.arg1 = StatusType_TimeOut;
                        mHandlerLogout.sendMessage(msg);
                    }
                }
            }
        };

        Thread t = new Thread(mRunnableLogoutTimeout);
        mLogoutTimeoutRunning = true;
        t.start();
    }

    /**
     * Queues the listener and starts a watchdog on every call, even when a worker is already
     * running. The worker pushes the SSID and the stored gateway and parameters to the native
     * side, then calls httpStatus. When the result is online, it gathers the six status strings;
     * any other code is sent on as is.
     */
    public synchronized void clientStatusRefresh(OnclientStatusRefreshListener statusRefreshListener)
    {
        mStatusRefreshListenerList.add(statusRefreshListener);
        checkStatusRefreshTimeout();
        if (isCanGetStatus)
        {
            isCanGetStatus = false;
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    String ssid = getSSID();
                    auth.setSSID(ssid);
                    String tempIpAndParameters = ReadGatewayIp(ssid);
                    if (tempIpAndParameters.indexOf(mSplitor) > -1)
                    {
                        String[] ipAndParameters = tempIpAndParameters.split(mSplitor, -1);
                        m_strGWAddress = ipAndParameters[0];
                        m_parameters = ipAndParameters[1];
                        auth.setGatwatAddress(m_strGWAddress);
                        auth.setParameters(m_parameters);
                    }
                    if (isShowLog)
                    {

                        Log.i("jjj", "读网络状态: SSID: " + ssid + ",网关地址：" + m_strGWAddress + ",参数:" + m_parameters);
                    }
                    int bRet = auth.httpStatus();
                    if (isShowLog)
                    {

                        Log.i("jjj", "读网络状态结果:" + bRet);
                    }
                    String ssidnow = getSSID();
                    // A changed SSID means the answer may describe the previous network, so it is
                    // replaced with StatusType_wifissidchanged (-98).
                    if (!ssid.equals(ssidnow))
                    {
                        bRet = StatusType_wifissidchanged;
                    }
                    if (bRet == StatusType_Quadafen_Online)
                    {
                        String strTime = auth.getTimeStatus();
                        String strFlux = auth.getFluxStatus();
                        String strFlux_KB = String.valueOf(auth.getFlux());
                        String strLoginedAccount = auth.getLoginedAccount();
                        String strPortalid = auth.getPortalid();
                        String strPortalname = auth.getPortalname();
                        if (isShowLog)
                        {
                            Log.i("jjj", "Managetment时长(mins):" + strTime + ",流量:" + strFlux + ",流量(k):" + strFlux_KB + " ,Portalname:" + strPortalname + " , LoginedAccount:" + strLoginedAccount + " , Portalid:" + strPortalid);
                            Log.i("jjj", "余额：" + getRemainingSum());

                        }
                        Message msg = new Message();
                        msg.what = bRet;
                        msg.obj = new String[]{strTime, strFlux, strFlux_KB, strLoginedAccount, strPortalname, strPortalid};
                        mCallBackStatusRefresh.sendMessage(msg);
                    }
                    else
                    {
                        mCallBackStatusRefresh.sendEmptyMessage(bRet);
                    }
                    isCanGetStatus = true;
                }
            }).start();
        }
    }

    /**
     * Reuses the current runnable when one exists, so every watchdog thread started during one
     * refresh shares the identity that the status handler clears. Each thread keeps its own start
     * time, so the earliest one times out first.
     */
    private void checkStatusRefreshTimeout()
    {
        if (mRunnableRefreshTimeout == null)
        {
            mRunnableRefreshTimeout = new RunnableRefreshTimeout();
        }
        Thread t = new Thread(mRunnableRefreshTimeout);
        mStatusRefreshTimeoutRunning = true;
        t.start();
    }

    /**
     * Overwrites _VerifiedLog.txt in the external folder; pathName already ends with a separator,
     * so plain concatenation forms the path.
     */
    private static void SaveVerifiedLog(String logstr)
    {
        try
        {
            byte[] buf = logstr.getBytes();
            String pathName = Environment.getExternalStorageDirectory().toString() + FILEPATH;
            File path = new File(pathName);
            String fileName = "_VerifiedLog.txt";
            File file = new File(pathName + fileName);
            writeFile(path, file, buf);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Runs two checks. First, the package's signature hash is looked up in SIGNLIST. Then the
     * native VerifyApp receives the current Unix seconds and the MD5 of hash text plus seconds;
     * for example, hash 42 at second 1000 gives MD5 of "421000". The native result overwrites the
     * first, so only VerifyApp decides the return value. Both outcomes are logged and saved.
     */
    private boolean isVerified()
    {
        boolean isverified = false;
        int sign = getSign();
        StringBuffer sb = new StringBuffer();
        sb.append("--------------------------------------------------------------------------\n");
        Log.v("quadafen_sdk", "--------------------------------------------------------------------------");
        sb.append("--------your keystore msg:" + sign + "\n");
        Log.v("quadafen_sdk", "--------你的keystore证书信息:" + sign);
        for (int i = 0; i < SIGNLIST.length; i++)
        {
            if (SIGNLIST[i].equals(String.valueOf(sign)))
            {
                isverified = true;
                sb.append("--------.jar verified pass\n");
                Log.v("quadafen_sdk", "--------与jar包验证通过");
            }
        }
        if (!isverified)
        {
            sb.append("--------.jar  verified notpass\n");
            Log.v("quadafen_sdk", "--------与jar包验证不通过");
        }
        String tempTime = String.valueOf(System.currentTimeMillis() / 1000);
        String tempKey = String.valueOf(getSign());
        String tempEncodestr = tempKey + tempTime;
        tempEncodestr = DrAES128.toMd5(tempEncodestr);
        isverified = auth.VerifyApp(tempTime, tempEncodestr);
        sb.append("--------.SO verified :tempTime:" + tempTime + "\n");
        Log.v("quadafen_sdk", "--------与拨号模块验证:tempTime:" + tempTime);
        sb.append("          tempEncodestr:" + tempEncodestr + "\n");
        Log.v("quadafen_sdk", "          tempEncodestr:" + tempEncodestr);
        sb.append("          result:" + isverified + "\n");
        Log.v("quadafen_sdk", "          返回结果:" + isverified);
        sb.append("--------------------------------------------------------------------------\n");
        Log.v("quadafen_sdk", "--------------------------------------------------------------------------");
        SaveVerifiedLog(sb.toString());
        return isverified;
    }

    /**
     * Flag 64 is PackageManager.GET_SIGNATURES. The method returns the hashCode of the first
     * signature, or -1 if the package is not found.
     */
    private int getSign()
    {
        int pkgsign = -1;
        PackageManager pm = mContext.getPackageManager();
        PackageInfo packageInfo = null;
        try
        {
            packageInfo = pm.getPackageInfo(mContext.getPackageName(), 64);
            pkgsign = packageInfo.signatures[0].hashCode();
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return pkgsign;
    }

    /**
     * Logs in with the fixed credentials through the normal clientLogin path.
     */
    public void DingzhiLogin(OnclientLoginListener loginListener)
    {
        clientLogin(mDizhiUsername, mDizhiPasswrod, loginListener);
    }
}
