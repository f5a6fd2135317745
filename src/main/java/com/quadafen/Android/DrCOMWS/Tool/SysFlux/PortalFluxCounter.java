/*
 * Turns the portal's running traffic total into the amount used since the previous reading,
 * keeping the last two readings in one stored TempFlux record (the row with id 1, written through
 * update(1)). getFluxoffset loads that record, or creates it, and resets it to -1 markers when the
 * SSID or username differs from the stored one. It then either fills both readings from the new
 * value or moves the old current value into start before storing the new one. initData resets the
 * stored record to markers with an empty SSID and username. destory drops the cached record and
 * the single instance, so the next getInstance builds a new one.
 */
package com.quadafen.Android.DrCOMWS.Tool.SysFlux;

import android.content.ContentValues;

import com.quadafen.Android.DrCOMWS.Tool.Log.LogDebug;
import com.quadafen.Android.DrCOMWS.obj.TempFlux;

import org.litepal.crud.DataSupport;

/**
 * portal 流量计数工具类
 */
public class PortalFluxCounter
{
    /**
     * Created on the first getInstance call and cleared by destory.
     */
    private static PortalFluxCounter mInstance;
    private TempFlux mTempFlux;

    public static PortalFluxCounter getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new PortalFluxCounter();
        }
        return mInstance;
    }

    /**
     * Portal 流量计算
     * 因为portal并不会在每次登陆是都能将流量重置为0，故需要实现Portal流量计算工具，将上次记录的流量消去，剩下的就是两次之间的流量差。
     * 算法思想是：SSID或username与记录不同时先重置记录，更新前保存旧flux_current至flux_start,更新后将新值赋给flux_current
     * 
     * @Title: getFluxoffset
     * @Description: 获取Portal流量差
     * @param portalflux
     * @return float
     */
    public float getFluxoffset(String portalflux, String ssid, String username)
    {
        // A null or empty reading counts as 0.0; any other text that is not a number makes
        // Float.valueOf throw NumberFormatException further down.
        if (portalflux == null || portalflux.equals(""))
        {
            portalflux = "0.0";
        }
        mTempFlux = DataSupport.findFirst(TempFlux.class);
        if (mTempFlux != null)
        {
            // A null stored identity or any mismatch with the SSID or username resets both
            // readings to -1, which forces the first branch below.
            if (mTempFlux.getmSsid() == null || mTempFlux.getUsername() == null || !mTempFlux.getmSsid().equals(ssid) || !mTempFlux.getUsername().equals(username))
            {// 如果数据库存在着数据,但是并不确定是否再用，初始化后再用
                mTempFlux.setFlux_current(-1f);
                mTempFlux.setFlux_start(-1f);
                mTempFlux.setmSsid(ssid);
                mTempFlux.setUsername(username);
                mTempFlux.update(1);
            }
        }
        else
        {// 第一次用，新建记录
            mTempFlux = new TempFlux();
            mTempFlux.setFlux_current(-1f);
            mTempFlux.setFlux_start(-1f);
            mTempFlux.setmSsid(ssid);
            mTempFlux.setUsername(username);
            mTempFlux.save();
        }
        // Example: the first reading "120.5" sets start = current = 120.5 and returns 0. The next
        // reading "130.0" moves 120.5 into start and returns 9.5. If the portal total then falls
        // to "2.0", the result is 2.0 - 130.0 = -128.0.
        if (mTempFlux.getFlux_start() == -1f)
        {
            mTempFlux.setFlux_start(Float.valueOf(portalflux));
            mTempFlux.setFlux_current(Float.valueOf(portalflux));
            mTempFlux.update(1);
        }
        else
        {
            mTempFlux.setFlux_start(mTempFlux.getFlux_current());
            mTempFlux.setFlux_current(Float.valueOf(portalflux));
            mTempFlux.update(1);
        }
        float offset = mTempFlux.getFlux_current() - mTempFlux.getFlux_start();
        LogDebug.v("********" + "SSID：" + mTempFlux.getmSsid() + ",username:" + username + ",flux_start:" + mTempFlux.getFlux_start() + ",flux_current:" + mTempFlux.getFlux_current() + ",流量差：" + offset);
        return offset;
    }

    /**
     * 退出
     * 
     * @Title: destory
     * @return void
     */
    public void destory()
    {
        mTempFlux = null;
        mInstance = null;
    }

    /**
     * 初始化流量变量
     * 
     * @Title: initData
     * @return void
     */
    public void initData()
    {
        mTempFlux = DataSupport.findFirst(TempFlux.class);
        if (mTempFlux != null)
        {
            ContentValues values = new ContentValues();
            // The -1 values match the marker that getFluxoffset checks. The empty SSID and
            // username make the next call with a real identity reset the record again.
            values.put("flux_start", Double.valueOf(-1f));
            values.put("flux_current", Double.valueOf(-1f));
            values.put("mSsid", "");
            values.put("username", "");
            DataSupport.update(TempFlux.class, values, 1);
            LogDebug.v("初始化/复原 统计临时计算类数据");
        }
        else
        {
            mTempFlux = new TempFlux();
            mTempFlux.setFlux_current(-1f);
            mTempFlux.setFlux_start(-1f);
            mTempFlux.setmSsid("");
            mTempFlux.setUsername("");
            mTempFlux.save();
        }
    }
}
