package com.quadafen.Android.DrCOMWS.Interface;

/**
 * Screen setup contract: build the views in onInitUI, load data in onInitData, and redraw in
 * onReflashUI.
 */
public interface IBaseActivity {
	/**
	 * 
	 * 功能简述 <br>
	 * 界面初始化
	 */
	public void onInitUI();
	/**
	 * 
	 * 功能简述 <br>
	 * 数据初始化
	 */
	public void onInitData();
	/**
	 * 
	 * 功能简述 <br>
	 * UI刷新
	 */
	public void onReflashUI();
}
