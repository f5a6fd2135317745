/*
 * Hosts a WebFragment in the body of a feedback screen and sets the title from the TITLE_KEY extra
 * in the launching intent. A tap on the feedback row opens FeedbackActivity. The header's back
 * button first asks the fragment through OnBackClick whether it handled the press, and the
 * activity closes only for some of the codes it returns.
 */
package com.quadafen.Android.DrCOMWS.Activity.Help;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quadafen.Android.DrCOMWS.Activity.BaseActivity;
import com.quadafen.Android.DrCOMWS.Activity.Fragment.WebFragment;
import com.quadafen.DuoDian4YanJingLiGong.R;

public class FeedBackMainActivity extends BaseActivity {

	private LayoutInflater inflater;
	
	/**
	 * Intent extra keys for callers. Only TITLE_KEY is read in this class.
	 */
	public static String URL_KEY = "URL_KEY";
	public static String URL_ERROR_KEY = "URL_ERROR_KEY";
	public static String TITLE_KEY = "TITLE_KEY";
	public static String BACK_KEY = "BACK_KEY";
		
	private WebFragment fragment;
	private String mTitle = "";
	private String URL;
	private LinearLayout mainLayout;
	private RelativeLayout feedback;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onInitData() {
		super.onInitData();
		Bundle extras = getIntent().getExtras();	
		// Without the TITLE_KEY extra, setTitleText is not called and the title stays as
		// BaseActivity left it.
		if (extras != null) {
			if(extras.containsKey(TITLE_KEY))
			{
				mTitle = extras.getString(TITLE_KEY);
				setTitleText(mTitle);
			}
		}
		
	}
	
	@Override
	public void onInitUI() {
		super.onInitUI();
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.feedback_main_view, mLayout_body);
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		 
		fragment = new WebFragment();
		
		// The fragment is placed in mainFeedbackLayout, a container from the layout inflated just
		// above, so the inflate must come first.
		fragmentTransaction.add(R.id.mainFeedbackLayout, fragment);
		fragmentTransaction.commit();
		
		SetBackBtnOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Back();				
			}			
		});
		
		feedback = (RelativeLayout)findViewById(R.id.layoutFeedback);
		feedback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, FeedbackActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Codes 0 and 1 both set RESULT_OK and close the activity. Code 2 leaves the activity open.
	 * Any other value also does nothing.
	 */
	private void Back() {
		int info = fragment.OnBackClick();
		if(info==1){
			setResult(RESULT_OK);  
			finish();
		}else if(info==2){
			
		}else if(info==0){
			setResult(RESULT_OK);  
			finish();
		}		
	}
}
