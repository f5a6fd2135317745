/*
 * Detects the first launch of the installed version by comparing the versionName with the string
 * stored under "firstStart" in the "FirstEnterSetting" preferences. isFirstEnter only compares.
 * isFirstEnterWriteNewVersion also stores the current version, so it returns true once per version
 * and false after that. Calling isFirstEnter first lets a caller check without using up that one
 * true result.
 */
package com.quadafen.Android.DrCOMWS.Tool.Version;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 用于判断第一次打开此版本的软件
 */
public class FirstOpenApp
{
    /**
     * 判断第一次启动程序,不写入新版本确认
     * 
     * @param context
     * @return
     */
    public static boolean isFirstEnter(Context context)
    {
        SharedPreferences settingSharedPreferences = context.getSharedPreferences("FirstEnterSetting", Context.MODE_WORLD_READABLE);
        // When nothing has been stored yet, the default "0" is compared, so a fresh install counts
        // as a first launch unless the version is also "0".
        return !settingSharedPreferences.getString("firstStart", "0").equals(getVersion(context));
    }

    /**
     * 判断第一次启动程序
     * 
     * @param context
     * @return
     */
    public static boolean isFirstEnterWriteNewVersion(Context context)
    {
        SharedPreferences settingSharedPreferences = context.getSharedPreferences("FirstEnterSetting", Context.MODE_WORLD_READABLE);
        if (!settingSharedPreferences.getString("firstStart", "0").equals(getVersion(context)))
        {// 记录的版本与当前版本不同，意味着此版本还没有写过数据
            SharedPreferences.Editor settingEditor = settingSharedPreferences.edit();
            settingEditor.putString("firstStart", getVersion(context));
            // commit writes the version before returning, so a second call straight after this one
            // sees it and returns false.
            settingEditor.commit();
            return true;// 第一次开启
        }
        return false;
    }

    /**
     * 获取软件版本号
     * 
     * @param context
     * @return 当前应用的版本名称
     */
    public static String getVersion(Context context)
    {
        // This fallback is returned when the package lookup throws, and it then takes part in the
        // comparisons above as if it were the real version.
        String versionName = "4.0.0";
        try
        {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return versionName;
    }
}
