/*
 * Shows daily traffic for the current user over the last week. onInitUI binds the adapter to
 * mList. onInitData sends FlowBillMangement an AccountRecordRequest with code S03, a start at
 * midnight seven days back and an end of now, and passes mHandler for the reply. The handler
 * refreshes the list only on SUCCESS with a non-null list; any other reply leaves the list
 * unchanged.
 */
package com.quadafen.Android.DrCOMWS.Activity.Mine;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.TextView;

import com.quadafen.Android.DrCOMWS.Activity.BaseActivity;
import com.quadafen.Android.DrCOMWS.Adapter.Day7_FlowBillRecordAdapter;
import com.quadafen.Android.DrCOMWS.DrcomwsApplication;
import com.quadafen.Android.DrCOMWS.Tool.Mine.FlowBillMangement;
import com.quadafen.Android.DrCOMWS.obj.AccountRecordRequest;
import com.quadafen.Android.DrCOMWS.obj.Day7FlowRecord;
import com.quadafen.Android.DrCOMWS.obj.Day7FlowRecordResult;
import com.quadafen.DuoDian4YanJingLiGong.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 最近七天每天的流量
 */
public class Day7_FlowBillActivity extends BaseActivity {
	/** QuadafenService 中按天统计流量的业务代码 */
	public static final String CODE_DAY7 = "S03";
	/**
	 * The adapter holds this same list object, so it is cleared and refilled in place, never
	 * replaced.
	 */
	private List<Day7FlowRecord> mList = new ArrayList<Day7FlowRecord>();
	private Day7_FlowBillRecordAdapter mAdapter;
	private TextView mTextViewUsername;

	@Override
	public void onInitUI() {
		super.onInitUI();
		setTitleText(getString(R.string.day7_flow_bill));
		LayoutInflater.from(this).inflate(R.layout.day7_flow_bill, mLayout_body);
		mTextViewUsername = (TextView) findViewById(R.id.tv_username);
		mAdapter = new Day7_FlowBillRecordAdapter(this, mList, R.layout.day7_flowbill_record_item);
		((ListView) findViewById(R.id.listview)).setAdapter(mAdapter);
	}

	@Override
	public void onInitData() {
		super.onInitData();
		// Requires DrcomwsApplication.mUserInfo to be set before this screen opens.
		String username = DrcomwsApplication.mUserInfo.getUserName();
		mTextViewUsername.setText(username);
		// Locale.US keeps the digits ASCII whatever the device language.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		Calendar start = Calendar.getInstance();
		start.add(Calendar.DATE, -7);
		AccountRecordRequest request = new AccountRecordRequest();
		request.setCode(CODE_DAY7);
		request.setAccount(username);
		// The start pattern fixes the time at 00:00:00. Run at 15:30, the range runs from midnight
		// seven calendar days earlier up to 15:30 today.
		request.setStart_time(new SimpleDateFormat("yyyy-MM-dd 00:00:00", Locale.US).format(start.getTime()));
		request.setEnd_time(format.format(new Date()));
		new FlowBillMangement(mContext).getAccountFillConsum(request, mHandler);
	}

	/**
	 * Created with the activity on the main thread, so replies are handled on the UI thread, where
	 * notifyDataSetChanged must run.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == FlowBillMangement.SUCCESS && ((Day7FlowRecordResult) msg.obj).getList() != null) {
				mList.clear();
				mList.addAll(((Day7FlowRecordResult) msg.obj).getList());
				mAdapter.notifyDataSetChanged();
			}
		}
	};
}
