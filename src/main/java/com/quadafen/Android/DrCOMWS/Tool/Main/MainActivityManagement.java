/*
 * Helper for the main screen covering logout, account-detail requests, version checks, dialogs,
 * date and connectivity helpers, and rolling periodic traffic totals into stored Minute, Hours and
 * Day records through LitePal. Results go back to callers through Android Handlers: Logout sets
 * msg.what, while getAccountDetail sets msg.arg1. The Context passed to the constructor serves
 * every method for resources, system services and broadcasts. CalculateFluxByDate compares each
 * new total with the latest stored Minute, then Hours, then Day, and asks OperFactory to aggregate
 * whichever period has ended.
 */
package com.quadafen.Android.DrCOMWS.Tool.Main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.quadafen.Android.DrCOMWS.DrcomwsApplication;
import com.quadafen.Android.DrCOMWS.HttpParam.QuadafenServiceParam;
import com.quadafen.Android.DrCOMWS.Tool.DateFormatter;
import com.quadafen.Android.DrCOMWS.Tool.DrCOMWSManagement;
import com.quadafen.Android.DrCOMWS.Tool.Log.Log2FileTool;
import com.quadafen.Android.DrCOMWS.Tool.Log.LogDebug;
import com.quadafen.Android.DrCOMWS.Tool.Net.NetStatusTool;
import com.quadafen.Android.DrCOMWS.Tool.Net.QuadafenServiceCode;
import com.quadafen.Android.DrCOMWS.Tool.Net.RequestTool;
import com.quadafen.Android.DrCOMWS.Tool.Net.RequestURL;
import com.quadafen.Android.DrCOMWS.Tool.Version.VersionController;
import com.quadafen.Android.DrCOMWS.factory.OperFactory;
import com.quadafen.Android.DrCOMWS.listener.OnclientLogoutListener;
import com.quadafen.Android.DrCOMWS.obj.AccountDetailResult;
import com.quadafen.Android.DrCOMWS.obj.AccountRequest;
import com.quadafen.Android.DrCOMWS.obj.Day;
import com.quadafen.Android.DrCOMWS.obj.Hours;
import com.quadafen.Android.DrCOMWS.obj.Minute;
import com.quadafen.Android.DrCOMWS.obj.WiFiInfo;
import com.quadafen.DuoDian4YanJingLiGong.R;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.litepal.crud.DataSupport;

/**
 * UI上各个帮助方法
 * 
 * 
 */
public class MainActivityManagement {

	private Log2FileTool mLogTool;

	private Context mContext;

	
	public final static int [] MYCHART_COLORS = new int[]{
		Color.rgb(255, 204, 48), 
		Color.rgb(254, 243, 99)
		};
	
	private List<WiFiInfo> mWifiList;

	private String SSID = "";

	/**
	 * Shared by getDayBefore; Locale.US keeps the digits ASCII whatever the device language.
	 */
	static final SimpleDateFormat sDateFormatYYYYMMDDHHmm = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm", Locale.US);

	/**
	 * FAIL and LOGOUT_FAIL are both 0, and SUCCESS and LOGOUT_SUCCESS are both 1, so a handler
	 * cannot tell them apart by value.
	 */
	public static final int FAIL = 0;
	public static final int LOGOUT_FAIL = 0;
	public static final int LOGOUT_SUCCESS = 1;
	public static final int SUCCESS = 1;
	public static final int OFFLINE = 3;
	public static final int ONLINE = 4;
	public static final int REFLASHUI = 5;

	/**
	 * what 0 means Wi-Fi is up and a ping succeeded, so the check also downloads in the
	 * background; what 1 only checks. mIsUpdateNotify is cleared afterwards, so checkVersion will
	 * not start another check. The no-argument Handler binds to the Looper of the thread that
	 * builds this object.
	 */
	private Handler mHandlerCheckVersion = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			VersionController vc = new VersionController(mContext);
			if (msg.what == 0)
				vc.CheckVersionAndDownloadInBackground();
			else if (msg.what == 1)
				vc.CheckVersion();
			DrcomwsApplication.mIsUpdateNotify = false;
		}
	};

	public MainActivityManagement(Context mContext) {
		this.mContext = mContext;
		// Turns on log display in the shared DrCOMWSManagement instance as soon as the helper is
		// created.
		DrCOMWSManagement.getInstance(mContext).IsShowlog(true);
		mLogTool = new Log2FileTool(mContext);
	}

	/**
	 * Turns the listener callbacks into a Message whose what is SUCCESS or FAIL; the logoutAuth
	 * flag and the error code are not passed on.
	 */
	public void Logout(final Handler handler) {
		DrCOMWSManagement.getInstance(mContext).clientLogout(
				new OnclientLogoutListener() {
					@Override
					public void clientLogoutSuccess(boolean logoutAuth) {
						Message msg = handler.obtainMessage();
						msg.what = SUCCESS;
						handler.sendMessage(msg);
					}

					@Override
					public void clientLogoutFail(int errorCode) {
						Message msg = handler.obtainMessage();
						msg.what = FAIL;
						handler.sendMessage(msg);
					}
				});
	}

	/**
	 * 获取目标月份的天数
	 * 
	 * @return
	 */
	public int calculateDayofMounth(String year, String month) {
		SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy/MM");
		// If parsing fails, rightNow keeps the current time, so the result is the length of the
		// current month; month "02" in a leap year gives 29.
		Calendar rightNow = Calendar.getInstance();
		try {
			rightNow.setTime(simpleDate.parse(year + "/" + month));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return rightNow.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * The new traffic is totalflux minus the last stored total. For example, 150.5 − 100.2 is
	 * formatted "#.0" as "50.3" and then saved in a new Minute.
	 */
	public void CalculateFluxByDate(String totalflux, String username) {
		Log.i("hzy", "totalflux进来----" + totalflux);
		Calendar currentTime = Calendar.getInstance();
		Log.i("hzy", "年：" + currentTime.get(Calendar.YEAR) + "月："
				+ currentTime.get(Calendar.MONTH) + "1");
		Calendar currentTime2Calendar = Calendar.getInstance();
		currentTime2Calendar.setTimeInMillis(currentTime.getTimeInMillis());

		Minute lastMinute;
		List<Minute> ListMinute = DataSupport
				.where("username = ?", username).order("id desc").limit(1)
				.find(Minute.class);
		// With no earlier Minute for this user, the seed takes the incoming total, so the first
		// difference is 0.
		if (ListMinute.size() == 0) {
			lastMinute = new Minute();
			lastMinute.setTotalflux(totalflux);
			lastMinute.setUsername(username);
			Log.i("hzy", "totalflux初始化----" + totalflux);
		} else {
			lastMinute = ListMinute.get(0);
			Log.i("hzy", "最后一条Minute数据"+ "  flux：" + lastMinute.getFlux() + "总流量："
					+ lastMinute.getTotalflux() + " 天：" + lastMinute.getDay() + " 小时："
					+ lastMinute.getHours() + " 分钟：" + lastMinute.getMinute()
					+ " 用户名：" + lastMinute.getUsername());
		}
		// totalflux为0时沿用上一条记录的总流量
		if ("0".equals(totalflux))
			totalflux = lastMinute.getTotalflux();

		// US symbols force "." as the decimal point, which Double.parseDouble needs when the
		// string is read back.
		DecimalFormat df = new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US));
		String string = df.format(Double.parseDouble(totalflux)
				- Double.parseDouble(lastMinute.getTotalflux()));
		double flux = Double.parseDouble(string);
		Log.i("hzy", "FIVE_MINUTE-------------->totalflux=" + totalflux);
		Minute m = new Minute(currentTime, String.valueOf(flux));
		m.setTotalflux(totalflux);
		m.setUsername(username);
		// totalflux为0时不保存
		if ("0".equals(totalflux)) {

		} else {
			m.save();
		}

		if (lastMinute != null) {
			// Taken together, the three clauses mean that the hour or the day changed since the
			// last Minute.
			if ((m.getHours() != lastMinute.getHours() && m	.getDay() == lastMinute.getDay())
					|| (m.getHours() == lastMinute.getHours() && m.getDay() != lastMinute.getDay())
					|| (m.getHours() != lastMinute.getHours() && m.getDay() != lastMinute.getDay())) {
				Log.i("hzy", "开始统计Minute：");
				Hours lastHours;
				List<Hours> ListHours = DataSupport
						.where("username = ?", username).order("id desc")
						.limit(1).find(Hours.class);
				// With no Hours stored, an empty Hours is used; the size check below then stops
				// any Hours or Day roll-up.
				if (ListHours.size() == 0) {
					lastHours = new Hours();
				} else {
					lastHours = ListHours.get(0);
				}
				Log.i("hzy", "lastHours 天：" + lastHours.getDay() + "currentTime 天:" + currentTime.get(Calendar.DATE) + "-------" + (lastHours.getDay() == currentTime.get(Calendar.DATE)));
				// Hands the previous Minute to the MINUTE operation, because its hour has ended.
				OperFactory.createOperate(OperFactory.EnumTime.MINUTE,
						lastMinute).operAddListFlux();

				// Calendar.MONTH is 0-based, hence the +1 when comparing with getMounth. A new month
				// is a new day too; with no Hours stored yet there is nothing to roll up.
				if (lastHours != null && (currentTime.get(Calendar.DATE) != lastHours.getDay() || currentTime.get(Calendar.MONTH) + 1 != lastHours.getMounth()) && ListHours.size() > 0) {
					Log.i("hzy", "开始统计Hours：");
					Day lastDay;
					List<Day> ListDay = DataSupport
							.where("username = ?", username).order("id desc")
							.limit(1).find(Day.class);
					// An empty Day stands in when none exists; the size check at the next level
					// skips the Day roll-up in that case.
					if (ListDay.size() == 0) {
						lastDay = new Day();
					} else {
						lastDay = ListDay.get(0);
					}
					OperFactory.createOperate(OperFactory.EnumTime.HOURS,
							lastHours).operAddListFlux();
					Log.i("hzy", "lastDay：年：" + lastDay.getYear() + "月："
							+ lastDay.getMounth() + "日：" + lastDay.getDay());
					Log.i("hzy", "currentTime：年：" + currentTime.get(Calendar.YEAR)
							+ "月：" + currentTime.get(Calendar.MONTH) + "1日："
							+ currentTime.get(Calendar.DATE));
					{
						// Day totals are rolled up only when the month or year has moved on since
						// the last stored Day.
						if (lastDay != null && (currentTime.get(Calendar.MONTH) + 1 != lastDay.getMounth() || currentTime.get(Calendar.YEAR) != lastDay.getYear()) && ListDay.size() > 0) {
							Log.i("hzy", "开始统计Day：");
							OperFactory.createOperate(OperFactory.EnumTime.DAY, lastDay).operAddListFlux();
						}
					}
				}
				// 广播
				Intent intent = new Intent(
						"com.quadafen.Android.DrCOMWS.Tool.Main.reflashdata");
				// The refresh broadcast goes out on every hour or day change, even when no Hours
				// or Day roll-up happened.
				mContext.sendBroadcast(intent);
			}
		}

		Log.i("hzy", "接收五分钟广播:flux=" + flux);

	}

	/**
	 * 弹出提示框
	 * 
	 * @param msg
	 *            消息文字
	 */
	public void ShowDialog(String msg) {
		// show() needs a context that can host a window, such as an Activity.
		new AlertDialog.Builder(mContext)
				.setTitle(getMsgbyId(R.string.tips))
				.setMessage(msg)
				.setPositiveButton(getMsgbyId(R.string.ok),
						null).show();
	}

	/**
	 * 获取id获取语言包内容
	 * 
	 * @param id
	 *            语言包id
	 * @return msg 语言包内容
	 */
	public String getMsgbyId(int id) {
		return mContext.getResources().getString(id);
	}

	// 返回一个时间字符串
	public String getDayBefore(String datestr, int date, boolean DayOrMounth) {
		// Subtracts date days when DayOrMounth is true, otherwise date months. Calendar clamps the
		// result, so the 31st minus one month becomes the last day of the shorter month. The
		// result is formatted as "yyyy-MM-dd HH:mm".
		Date mdate = DateFormatter.getDateDMYHMS(datestr);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(mdate);
		if (DayOrMounth) {
			calendar.add(Calendar.DATE, -date);
		} else {
			calendar.add(Calendar.MONTH, -date);
		}
		mdate = calendar.getTime();

		return sDateFormatYYYYMMDDHHmm.format(mdate);
	}

	/**
	 * 判断当前是否连接WIFI
	 * 
	 * @return
	 */

	public boolean isHasWifi() {
		ConnectivityManager connManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// True only when the Wi-Fi network is connected, not merely switched on.
		return mWifi.isConnected();
	}

	/**
	 * 检查版本
	 */
	public void checkVersion() {
		// A pending push update is handled first; the flag is cleared even if no push item is
		// present.
		if (DrcomwsApplication.mIsFromPush) {
			if (DrcomwsApplication.mPushUpdateItem != null) {
				VersionController vc = new VersionController(mContext);
				vc.CheckVersionFromPush(DrcomwsApplication.mPushUpdateItem);
			}

			DrcomwsApplication.mIsFromPush = false;
		} else if (DrcomwsApplication.mIsUpdateNotify
				&& (DrcomwsApplication.clientInfo.statusType == DrCOMWSManagement.StatusType_Quadafen_Online || DrcomwsApplication.clientInfo.statusType == DrCOMWSManagement.StatusType_Online)) {
			// A background thread waits one second, tests the network type and a ping, then passes
			// the choice to mHandlerCheckVersion, so VersionController runs on the handler's
			// thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (NetStatusTool.getNetType(mContext).equals("wifi") && NetStatusTool.ping())
						mHandlerCheckVersion.sendEmptyMessage(0);
					else
						mHandlerCheckVersion.sendEmptyMessage(1);
				}
			}).start();
		}
	}

	/**
	 * 取得余额
	 * 
	 * @return double 余额
	 */
	public double getRemainingSum() {
		return DrCOMWSManagement.getInstance(mContext)
				.getRemainingSum();
	}

	/**
	 * Sends the request serialised as JSON in the business field under the service username, and
	 * reports the answer through the handler.
	 */
	public void getAccountDetail(AccountRequest request, final Handler handler) {
		Gson gson = new Gson();
		String json = gson.toJson(request);
		QuadafenServiceParam param = new QuadafenServiceParam();
		param.setIusername(DrcomwsApplication.QuadafenSrvUsername);
		param.setBusiness(json);
		LogDebug.i("AccountRequest", "AccountRequest json:" + json);
		RequestTool rt = new RequestTool(mContext) {
			@Override
			public void CallBack(String code, String json) {
				super.CallBack(code, json);
				LogDebug.i("AccountRequest CallBack:", json);
				AccountDetailResult result = null;
				// Any non-empty reply is sent with arg1 SUCCESS and the parsed result in obj,
				// whatever its result code; that code is only logged.
				if (json != null && !json.equals("")) {
					Gson gson = new Gson();
					result = gson.fromJson(json, AccountDetailResult.class);

					Message msg = handler.obtainMessage();
					msg.obj = result;
					msg.arg1 = SUCCESS;
					handler.sendMessage(msg);
				}
				if (result != null) {
					if (result.getResult().equals(QuadafenServiceCode.SUCCESS)) {
						Log.v("QuadafenServiceParam", "SUCCESS");
					}
				} else {
					// FAIL carries no obj and is sent when the reply was null or empty.
					Message msg = handler.obtainMessage();
					msg.arg1 = FAIL;
					handler.sendMessage(msg);
				}
			}
		};
		rt.SendGet(RequestURL.getQuadafenServiceURL(), param, false);
	}

}
