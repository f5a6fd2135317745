/*
 * Help screen: inflates help_view into the base body and sets the title, with no data or refresh
 * step.
 */
package com.quadafen.Android.DrCOMWS.Activity.Help;

import android.view.LayoutInflater;

import com.quadafen.Android.DrCOMWS.Activity.BaseActivity;
import com.quadafen.DuoDian4YanJingLiGong.R;

/**
 * 登录帮助
 */
public class HelpAcitvity extends BaseActivity {
	@Override
	public void onInitUI() {
		super.onInitUI();
		LayoutInflater.from(this).inflate(R.layout.help_view, mLayout_body);
		setTitleText(getString(R.string.titlehelp));
	}
}
