/*
 * Starts the app's background services in reaction to broadcasts. A boot or connectivity change
 * starts QuadafenMTAService, a MTAServiceKilled action starts both services, and STARTAPP starts
 * FluxTimeService. After a connectivity change it also refreshes the shared StatusManagement
 * state.
 */
package com.quadafen.Android.DrCOMWS.BroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.quadafen.Android.DrCOMWS.Service.QuadafenMTAService;
import com.quadafen.Android.DrCOMWS.Service.FluxTimeService;
import com.quadafen.Android.DrCOMWS.Tool.Log.LogDebug;
import com.quadafen.Android.DrCOMWS.Tool.StatusManagement;

public class GeneralReceiver extends BroadcastReceiver {
    private FluxTimeService mMyService;
    private boolean isConnected = false;
    @Override
    public void onReceive(Context context, Intent intent) {
        // Separate if blocks rather than else-if; an intent has one action, so at most one branch
        // runs per broadcast.
        if(Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {//判断是否是开机广播
            LogDebug.i("jjj","手机开机了....");
            StartMTAService(context);
        }
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            LogDebug.i("jjj","网络状态改变....");
            StartMTAService(context);
            // Runs after the service start request, so the status refresh happens on every
            // connectivity change.
            StatusManagement.getInstance(context).falshStatus();

        }
        if ((ActionName.MTAServiceKilled).equals(intent.getAction())) {
            LogDebug.i("jjj","服务被杀....");
            StartMTAService(context);
            StartFluxTimeService(context);
        }

        if ((ActionName.STARTAPP).equals(intent.getAction())) {
            LogDebug.i("jjj","程序启动....");
            StartFluxTimeService(context);
        }

    }

    /**
     * startService on a service that is already running delivers another start command to it
     * rather than creating a second instance.
     */
    private void StartMTAService(Context context){
        Intent intent = new Intent();
        intent.setClass(context, QuadafenMTAService.class);
        context.startService(intent);
    }

    private void StartFluxTimeService(Context context) {
        Intent intent = new Intent();
        intent.setClass(context,FluxTimeService.class);
        context.startService(intent);
    }
}
