/*
 * Holds the intent action strings that broadcasts and receivers in the app must share exactly,
 * since a receiver matches an action with String.equals. GeneralReceiver compares incoming intents
 * against MTAServiceKilled and STARTAPP from here.
 */
package com.quadafen.Android.DrCOMWS.BroadcastReceiver;

public class ActionName {
    public static final String NEWVERSION = "com.quadafen.Android.DrCOMWS.NEWVERSION";
    public static final String NEWVERSION_DIALOG = "com.quadafen.Android.DrCOMWS.NEWVERSION_DIALOG";
    public static final String NEWVERSION_DOWNLOADINBACKGROUND = "com.quadafen.Android.DrCOMWS.NEWVERSION_DOWNLOADINBACKGROUND";
    public static final String NEWVERSION_DOWNLOAD_COMLETE = "com.quadafen.Android.DrCOMWS.NEWVERSION_DOWNLOAD_COMLETE";

    /**
     * STARTAPP, EXITAPP and Alarm_CHECKUPDATE use a different prefix from the other constants;
     * only the full string matters when matching.
     */
    public static final String STARTAPP = "com.quadafen.Android.DuoDian.STARTAPP";
    public static final String EXITAPP = "com.quadafen.Android.DuoDian.EXITAPP";
    public static final String Alarm_CHECKUPDATE = "com.quadafen.Android.DuoDian.Alarm_CHECKUPDATE";
    public static final String Alarm = "com.quadafen.Android.DrCOMWS.MTAAlarm";

    public static final String REFLASHDATA = "com.quadafen.Android.DrCOMWS.Tool.Main.reflashdata";
    public static final String MTAServiceKilled = "com.quadafen.Android.DrCOMWS.MTAServiceKilled";

    public static final String GETLOGINSTATUS = "com.quadafen.Android.DrCOMWS.GETLOGINSTATUS";

    public static final String FIVE_MINUTE = "com.quadafen.Android.DrCOMWS.5minute";

    public static final String FLUX_TIME = "com.quadafen.Android.DrCOMWS.flux_time";



    public static final String STATUS_TYPE = "com.quadafen.Android.DrCOMWS.STATUS_TYPE";

    public static final String MTA_SUMMIT = "com.quadafen.Android.DrCOMWS.MTA_SUMMIT";

}
