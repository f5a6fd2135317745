/*
 * Resolves one device UUID per process and keeps it in a static field shared by every instance.
 * The first constructor call reads a saved value from private preferences. If none is saved, it
 * hashes the concatenated device identifiers into a name-based UUID, or makes a random one, and
 * saves it. Later instances and getTokenid reuse that value.
 */
package com.quadafen.drpalm.objs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.quadafen.drpalm.Tool.service.DrPushServiceJni;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class DeviceUuidFactory {	
	protected static final String PREFS_FILE = "drcomdevice_id";
	protected static final String PREFS_DEVICE_ID = "device_id";
	protected static UUID uuid;
	
	public DeviceUuidFactory(Context context) {		
		// The outer check skips the lock once the UUID is set, and the inner check stops two
		// threads that both saw null from deriving it twice.
		if( uuid==null ) {
			synchronized (DeviceUuidFactory.class) {
				if( uuid==null) {
					SharedPreferences prefs = context.getSharedPreferences( PREFS_FILE, Context.MODE_PRIVATE);
					String id = prefs.getString(PREFS_DEVICE_ID, "");
					
					// An empty string means nothing has been saved yet, and a non-empty one must
					// be in UUID text form or fromString throws.
					if( !id.equals("") ) {
						uuid = UUID.fromString(id);	
					} else {
						final String androidId = Settings.Secure.getString(context.getContentResolver(),
				                Settings.Secure.ANDROID_ID); 
						final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
						final String tmDevice = tm.getDeviceId();

						DrPushServiceJni dsj = new DrPushServiceJni();
						String macdev = dsj.GetFirstMacAddress();
						
						final String deviceid = Build.BOARD;    //获取设备主板
						final String cpu_abi = Build.CPU_ABI;   //获取设备指令集名称（CPU的类型）
						final String display = Build.DISPLAY;    //获取设备显示的版本包（在系统设置中显示为版本号）

						final StringBuilder deviceuuid = new StringBuilder();
						
						// 排除部分设备共用的固定 ANDROID_ID
						if( androidId!=null && !"9774d56d682e549c".equals(androidId)  )
							deviceuuid.append(androidId);
						if( tmDevice!=null )
							deviceuuid.append(tmDevice);
						if( macdev!=null )
							deviceuuid.append(macdev);
						if( deviceid!=null )
							deviceuuid.append(deviceid);
						if( cpu_abi!=null )
							deviceuuid.append(cpu_abi);					
						if( display!=null )
							deviceuuid.append(display);		
						
						// 有设备信息时按信息生成固定的 UUID，否则随机生成
						try {
							// The same concatenated string always gives the same UUID. A random
							// UUID is used only when every part was null or skipped.
							if( !deviceuuid.toString().equals("") ) {
								uuid = UUID.nameUUIDFromBytes(deviceuuid.toString().getBytes("utf8"));
							}
							else {
								uuid = UUID.randomUUID();
							}
						} catch (UnsupportedEncodingException e) {
							throw new RuntimeException(e);
						}

						// Saving the UUID lets later processes take the stored branch instead of
						// recomputing it.
						prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit();
					}	
					
					Log.i( "DEBUG_UUID", this.getDeviceUuid().toString() );
				}//if( uuid==null) {
			}//if( uuid==null) {
		}//if( uuid==null ) {
	}
	
	public UUID getDeviceUuid() {
		return uuid;
	}
	
	/**
	 * An instance exists only after its constructor has set uuid, so the UUID string sent with the
	 * package name is present.
	 */
	public String getTokenid( String packagename ) {
		DrPushServiceJni dsj = new DrPushServiceJni();
		return dsj.GetTokenId(this.getDeviceUuid().toString(), packagename);
	}
}
