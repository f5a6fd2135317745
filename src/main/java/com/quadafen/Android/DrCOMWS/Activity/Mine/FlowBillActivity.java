/*
 * Shows the current user's traffic records for roughly the last seven days in a list. onInitUI
 * inflates the layout and builds the adapter over mList, and onInitData then reads the views it
 * set, picks a username, and asks FlowBillMangement for records. The reply comes back through
 * mHandler, which refills mList and redraws the list.
 */
package com.quadafen.Android.DrCOMWS.Activity.Mine;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quadafen.Android.DrCOMWS.Activity.BaseActivity;
import com.quadafen.Android.DrCOMWS.Adapter.AccountRecordAdapter;
import com.quadafen.Android.DrCOMWS.DrcomwsApplication;
import com.quadafen.Android.DrCOMWS.Tool.Log.LogDebug;
import com.quadafen.Android.DrCOMWS.Tool.Login.LoginManagement;
import com.quadafen.Android.DrCOMWS.Tool.Mine.FlowBillMangement;
import com.quadafen.Android.DrCOMWS.Tool.StatusManagement;
import com.quadafen.Android.DrCOMWS.obj.AccountRecord;
import com.quadafen.Android.DrCOMWS.obj.AccountRecordRequest;
import com.quadafen.Android.DrCOMWS.obj.AccountRecordResult;
import com.quadafen.Android.DrCOMWS.obj.UserInfo;
import com.quadafen.DuoDian4YanJingLiGong.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FlowBillActivity extends BaseActivity{
	private  String mUsername = "";
	private TextView mTextViewUsername;
	private TextView mTextViewOffTime;
	private LinearLayout mFlow_bill_Layout;
	private LinearLayout mHead_tv;
	private LoginManagement mLoginManagement;
	private LayoutInflater inflater;
	/**
	 * Rows shown by the ListView; mHandler clears and refills this same list object instead of
	 * replacing it.
	 */
	private List<AccountRecord> mList = new ArrayList<AccountRecord>();
	private ListView listview;
	private AccountRecordAdapter mAdapter;
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * Captured when the activity object is built, so the end time and the seven-day offset are
	 * measured from that moment, not from when the request is made.
	 */
	private Date currentdate = new Date();
	private FlowBillMangement mFlowBillMangement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onInitData() {
		super.onInitData();
		mLoginManagement = new LoginManagement(mContext);
		mFlowBillMangement = new FlowBillMangement(mContext);
		// Name order: the logged-in user, else the last user saved for the current SSID, else
		// mUsername stays "".
		if (DrcomwsApplication.clientInfo.loginStatus) {
			mUsername = DrcomwsApplication.mUserInfo.getUserName();
		} else {
			UserInfo user = mLoginManagement.getLastUserinfo(StatusManagement.getInstance(mContext).SSID);
			if (user != null) {
				mUsername = user.getUserName();
			}
		}

		// Reads views assigned in onInitUI, so those must already be set when this runs.
		mTextViewUsername.setText(mUsername);
		// With no username, only the background and header change; the request below is still
		// sent, with an empty account.
		if ("".equals(mUsername)) {
			mFlow_bill_Layout.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.no_username_fluxbg));
			mHead_tv.setVisibility(View.GONE);
		}
		// Returns at once; the result arrives later as a message to mHandler.
		mFlowBillMangement.getAccountRecord(getAccount(),mHandler);

	}

	private AccountRecordRequest getAccount() {
		String endTime = dateFormat.format(currentdate);
		AccountRecordRequest AccountRecord = new AccountRecordRequest();
		AccountRecord.setCode("S02");
		AccountRecord.setAccount(mUsername);
		AccountRecord.setStart_time(getStartTime(7));
		AccountRecord.setEnd_time(endTime);
		// getStartTime is called a second time just for the log, so the logged start is
		// recomputed, not the stored one.
		LogDebug.i("getAccountRecord", "start:" + getStartTime(7) + ",end:"
				+ endTime);
		return AccountRecord;
	}

	/**
	 * Example with cycle 7: on the 5th of a month, start is the 1st of that month at 00:00:00; on
	 * the 20th, start is currentdate minus 604,800,000 ms, formatted like the end time.
	 */
	private String getStartTime(final int cycle) {
		Calendar cal = Calendar.getInstance();
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int month = cal.get(Calendar.MONTH) + 1;
		int year = cal.get(Calendar.YEAR);
		String startTime = "";
		if (day <= cycle) {
			startTime = String.format("%d-%02d-%02d %02d:%02d:%02d", year,
					month, 1, 0, 0, 0);
		} else {
			// Computed in int, so the product stays exact only while cycle is at most 24 days.
			long time = currentdate.getTime() - cycle * 24 * 3600 * 1000; // 上一个cycle起始时间
			startTime = dateFormat.format(new Date(time));
		}
		return startTime;
	}
	/**
	 * 初始化控件
	 */
	public void onInitUI() {
		super.onInitUI();
		this.setTitleText(mContext.getResources().getString(
				R.string.flow_bill));
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.flow_bill, mLayout_body);
		mTextViewUsername = (TextView) findViewById(R.id.tv_username);
		mTextViewOffTime = (TextView) findViewById(R.id.tv_offtime);
		mFlow_bill_Layout = (LinearLayout) findViewById(R.id.flow_bill_Layout);
		mHead_tv = (LinearLayout) findViewById(R.id.head_tv);
		listview = (ListView) findViewById(R.id.listview);
		mAdapter = new AccountRecordAdapter(this, mList, R.layout.acount_record_item);
		listview.setAdapter(mAdapter);
		
	};
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the activity, and
	 * handleMessage runs there, which is where the adapter may be touched.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case FlowBillMangement.SUCCESS:
				AccountRecordResult result = (AccountRecordResult)msg.obj;
				// A SUCCESS reply with a null list leaves the previous rows on screen.
				if(result.getList() != null){
					mList.clear();
					mList.addAll(result.getList());
					mAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		};
	};

}
