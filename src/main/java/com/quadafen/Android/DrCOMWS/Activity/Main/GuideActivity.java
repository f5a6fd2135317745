/*
 * Full-screen guide that closes on any tap, because the click listener sits on the root view
 * reached through the tips view.
 */
package com.quadafen.Android.DrCOMWS.Activity.Main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.quadafen.DuoDian4YanJingLiGong.R;

/**
 * 新版本首次进入时的引导页：盖在主界面上，点击任意处关闭
 */
public class GuideActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_view);
		findViewById(R.id.act_guide_flyt_wifi_tips).getRootView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
