/*
 * Carries an app upgrade notice with version, link, message and forced-upgrade flag through
 * Android parcels. CREATOR rebuilds an item by running the no-arg constructor and then
 * readFromParcel. That method must read fields in the same order writeToParcel writes them,
 * because a parcel holds only values in sequence.
 */
package com.quadafen.drpalm.objs;

import android.os.Parcel;
import android.os.Parcelable;

public class PushUpgradeAppItem implements Parcelable{
    public String version;			//最新的版本号
    public String url;				//升级的 URL 地址
    public String des;				//升级的提示信息
    /**
     * Both shorter constructors leave this at 0.
     */
    public int isMustUpgrade;		//是否强制升级
    
    public static final Parcelable.Creator<PushUpgradeAppItem> CREATOR = new Parcelable.Creator<PushUpgradeAppItem>() {
    	
		@Override
		public PushUpgradeAppItem createFromParcel(Parcel source) {
			PushUpgradeAppItem newzone = new PushUpgradeAppItem();
			// This overwrites the empty defaults set by the no-arg constructor.
			newzone.readFromParcel( source );
			
			return newzone;
		}
		
		@Override
		public PushUpgradeAppItem[] newArray(int size) {
			return new PushUpgradeAppItem[size];
		}
    };
    
    public PushUpgradeAppItem() {
    	version = "";
    	url = "";
    	des = "";
    	isMustUpgrade = 0;
    }

	
    public PushUpgradeAppItem(String _version, String _url, String _des) {
    	version = _version;
    	url = _url;
    	des = _des;
    	isMustUpgrade = 0;
    }
    
    public PushUpgradeAppItem(String _version, String _url, String _des, int ismustupgrade) {
    	version = _version;
    	url = _url;
    	des = _des;
    	isMustUpgrade = ismustupgrade;
    }
    
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * The order is three strings, then one int. If the order changes here without the same change
	 * in writeToParcel, values land in the wrong fields.
	 */
	private void readFromParcel(Parcel in) {
		version = in.readString();
		url = in.readString();
		des = in.readString();
		isMustUpgrade = in.readInt();
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString( version );
		dest.writeString( url );
		dest.writeString( des );
		dest.writeInt( isMustUpgrade );
	}
}
