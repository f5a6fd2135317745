/*
 * Declares an empty public class with no fields or methods.
 */
package com.quadafen.Android.DrCOMWS.Tool.MTA;

public class MTAAlarm {

}
