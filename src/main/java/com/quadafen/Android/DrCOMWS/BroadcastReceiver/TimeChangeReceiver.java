/*
 * Receives ACTION_TIME_TICK broadcasts, which Android sends once a minute, and only logs them.
 * CheckUpdate starts a version check and notification when the current time is exactly 14:00:00.
 */
package com.quadafen.Android.DrCOMWS.BroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quadafen.Android.DrCOMWS.Tool.Log.LogDebug;
import com.quadafen.Android.DrCOMWS.Tool.Version.VersionController;

import java.util.Calendar;

public class TimeChangeReceiver  extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            //时间改变了
            LogDebug.i("时间改变了");


        }
    }

    /**
     * Reads the current local time and compares hour, minute and second.
     */
    private void CheckUpdate(Context context){
        Calendar calendar = Calendar.getInstance();
        // All three fields must match at once, so 14:00:00 passes, while 14:00:01 or 14:01:00
        // fail.
        if(calendar.get(Calendar.HOUR_OF_DAY)==14&&calendar.get(Calendar.MINUTE)==0&&calendar.get(Calendar.SECOND)==0){
            VersionController vc = new VersionController(context);
            vc.CheckVersionAndShowNotify();
        }
    }
}
