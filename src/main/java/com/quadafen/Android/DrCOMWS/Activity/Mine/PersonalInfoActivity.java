/*
 * Shows the signed-in user's profile (avatar and gender, account, nickname, organization, region),
 * lets the user edit some of it, and handles logging out. onInitUI inflates the layout, binds the
 * views and disables the name and gender rows. onInitData loads the stored AccountInfo into info,
 * copies it into editInfo, and re-enables those rows through mHandlerSetInfoEditable. Edits are
 * made to editInfo and sent to the service by updateAccrount or registerAccrount. On success, the
 * local LitePal row for the account is updated or inserted, both info and editInfo are read back
 * from it, and mHandlerReflashUI repaints the screen. Logout first asks for a confirmation,
 * refreshes the status, and only when online calls MainActivityManagement.Logout, whose outcome
 * reaches mHandler as LOGOUT_FAIL or LOGOUT_SUCCESS.
 */
package com.quadafen.Android.DrCOMWS.Activity.Mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quadafen.Android.DrCOMWS.Activity.BaseActivity;
import com.quadafen.Android.DrCOMWS.Activity.Main.MainActivity;
import com.quadafen.Android.DrCOMWS.DrcomwsApplication;
import com.quadafen.Android.DrCOMWS.HttpParam.GetaccountinfoParam;
import com.quadafen.Android.DrCOMWS.HttpParam.RegisteruserParam;
import com.quadafen.Android.DrCOMWS.HttpParam.UpdateuserParam;
import com.quadafen.Android.DrCOMWS.Interface.onGetStatusListener;
import com.quadafen.Android.DrCOMWS.Tool.DrCOMWSManagement;
import com.quadafen.Android.DrCOMWS.Tool.Log.LogDebug;
import com.quadafen.Android.DrCOMWS.Tool.Login.LoginManagement;
import com.quadafen.Android.DrCOMWS.Tool.Main.MainActivityManagement;
import com.quadafen.Android.DrCOMWS.Tool.Net.RequestTool;
import com.quadafen.Android.DrCOMWS.Tool.Net.RequestURL;
import com.quadafen.Android.DrCOMWS.Tool.Push.PushRegister;
import com.quadafen.Android.DrCOMWS.Tool.StatusManagement;
import com.quadafen.Android.DrCOMWS.View.MyDialog;
import com.quadafen.Android.DrCOMWS.obj.AccountInfo;
import com.quadafen.Android.DrCOMWS.obj.GetAccountInfoResult;
import com.quadafen.Android.DrCOMWS.obj.RegisterUserResult;
import com.quadafen.Android.DrCOMWS.obj.UpdateUserResult;
import com.quadafen.Android.DrCOMWS.obj.UserInfo;
import com.quadafen.DuoDian4YanJingLiGong.R;
import com.google.gson.Gson;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * The activity is its own click listener for every profile row and its own check listener for the
 * gender dialog's RadioGroup, so onClick and onCheckedChanged switch on view ids.
 */
public class PersonalInfoActivity extends BaseActivity
		implements View.OnClickListener, RadioGroup.OnCheckedChangeListener
{

	/**
	 * Message codes that mHandler switches on to finish or abandon the logout flow.
	 */
	public static final int LOGOUT_FAIL = 0;
	public static final int LOGOUT_SUCCESS = 1;

	/**
	 * Stored by onClick just before startActivityForResult. onActivityResult switches on its own
	 * parameter rather than on this field.
	 */
	public int requestCode;

	/**
	 * Request codes matched in onActivityResult: NICK_NAME_CODE goes with SetNickNameActivity and
	 * ORGANIZATION_CODE with OrganizationActivity.
	 */
	public final int AVATAR_CODE = 100;
	public final int NICK_NAME_CODE = 101;
	public final int ORGANIZATION_CODE = 102;

	private LayoutInflater mInflater;
	private View mBodyView;

	private View mAvatarLineView;
	private View mAccountLineView;
	private View mNameLineView;
	private View mSexLineView;
	private View mOrganizationLineView;
	private View mRegionLineView;

	private TextView mAvatarTextView;
	private TextView mAccountTitleTextView;
	private TextView mNameTitleTextView;
	private TextView mSexTitleTextView;
	private TextView mRegionTitleTextView;

	private ImageView mAvatarImageView;
	private TextView mAccountTextView;
	private TextView mNameTextView;
	private TextView mSexTextView;
	private TextView mOrganizationTextView;
	private TextView mRegionTextView;

	/**
	 * Profile as last read from the local database; onReflashUI draws from it, and the child
	 * screens are seeded with its nickname and school name.
	 */
	private AccountInfo info;
	private Dialog mSexDialog;

	private MainActivityManagement mMainActivityManagement;

	private TextView mLogOutTextView;
	/**
	 * Working copy of the profile that edits are written to before they are sent. After a
	 * successful server call it is replaced by the freshly read row, so it matches info again.
	 */
	private AccountInfo editInfo = new AccountInfo();

	private LoginManagement mLoginManagement;
	/**
	 * Scratch result of the by-account lookups in the server callbacks. Exactly one match takes
	 * the update path; zero or several take the insert path, or are skipped in getAccountInfo.
	 */
	private List<AccountInfo> accountInfoList;
	/**
	 * Turns the title labels black and makes the name and gender rows clickable. This runs through
	 * a Handler created with the activity, so the view changes happen on that thread even when
	 * setInfoEditable is called from a request callback.
	 */
	Handler mHandlerSetInfoEditable = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{

			mAvatarTextView.setTextColor(getResources().getColor(R.color.text_black));
			mAccountTitleTextView.setTextColor(getResources().getColor(R.color.text_black));
			mNameTitleTextView.setTextColor(getResources().getColor(R.color.text_black));
			mSexTitleTextView.setTextColor(getResources().getColor(R.color.text_black));
			mRegionTitleTextView.setTextColor(getResources().getColor(R.color.text_black));

			mNameLineView.setClickable(true);
			mSexLineView.setClickable(true);

		};
	};

	/**
	 * Rows start disabled here; onInitData enables them only when a logged-in account is stored.
	 */
	@Override
	public void onInitUI()
	{
		mInflater = this.getLayoutInflater();
		mBodyView = mInflater.inflate(R.layout.personal_info_view, null);
		setBodyView(mBodyView);

		// findView must come before setListener and setInfoUnEditable, because both dereference
		// the view fields it fills.
		findView();
		init();

		setListener();
		setInfoUnEditable();
		super.onInitUI();
	}

	private void findView()
	{

		mAvatarLineView = findViewById(R.id.act_personal_info_llyt_avatar);
		mAccountLineView = findViewById(R.id.act_personal_info_llyt_account);
		mNameLineView = findViewById(R.id.act_personal_info_llyt_name);
		mSexLineView = findViewById(R.id.act_personal_info_llyt_sex);
		mOrganizationLineView = findViewById(R.id.act_personal_info_llyt_organization);
		mRegionLineView = findViewById(R.id.act_personal_info_llyt_region);

		mAvatarTextView = (TextView) findViewById(R.id.act_personal_info_tv_avatar_title);
		mAccountTitleTextView = (TextView) findViewById(R.id.act_personal_info_tv_account_title);
		mNameTitleTextView = (TextView) findViewById(R.id.act_personal_info_tv_name_title);
		mSexTitleTextView = (TextView) findViewById(R.id.act_personal_info_tv_sex_title);
		mRegionTitleTextView = (TextView) findViewById(R.id.act_personal_info_tv_region_title);

		mAvatarImageView = (ImageView) findViewById(R.id.act_personal_info_iv_avatar);
		mAccountTextView = (TextView) findViewById(R.id.act_personal_info_tv_account);
		mNameTextView = (TextView) findViewById(R.id.act_personal_info_tv_name);
		mSexTextView = (TextView) findViewById(R.id.act_personal_info_tv_sex);
		mOrganizationTextView = (TextView) findViewById(R.id.act_personal_info_tv_organization);
		mRegionTextView = (TextView) findViewById(R.id.act_personal_info_tv_region);
		mLogOutTextView = (TextView) findViewById(R.id.act_personal_info_tv_log_out);

	}

	private void setListener()
	{
		mAvatarLineView.setOnClickListener(this);
		mNameLineView.setOnClickListener(this);
		mSexLineView.setOnClickListener(this);
		mOrganizationLineView.setOnClickListener(this);
		mRegionLineView.setOnClickListener(this);
		mLogOutTextView.setOnClickListener(this);
	}

	private void init()
	{
		setTitleText(getResources().getString(R.string.personal_info));
		setBodyBgColor(getResources().getColor(R.color.Gray));
	}

	/**
	 * With no stored account, info stays null, editInfo stays blank and the name and gender rows
	 * remain disabled.
	 */
	@Override
	public void onInitData()
	{
		mMainActivityManagement = new MainActivityManagement(mContext);

		mLoginManagement = new LoginManagement(mContext);
		info = mLoginManagement.getLoginedUserAccountInfo();// 得到登录后的账户信息
		if (info != null)
		{
			// The field-by-field copy makes editInfo a separate object, so changes to it do not
			// touch info until the server confirms and the row is read back.
			editInfo.setAccount(info.getAccount());
			editInfo.setArea(info.getArea());
			editInfo.setGender(info.getGender());
			editInfo.setId(info.getId());
			editInfo.setNickName(info.getNickName());
			editInfo.setSchoolId(info.getSchoolId());
			editInfo.setSchoolName(info.getSchoolName());
			editInfo.setPwd(info.getPwd());
			setInfoEditable();
		}
	}

	private void setInfoEditable()
	{
		mHandlerSetInfoEditable.sendEmptyMessage(0);
	}

	/**
	 * This runs directly rather than through a Handler, so it must be called on the UI thread, as
	 * onInitUI does.
	 */
	private void setInfoUnEditable()
	{

		mNameLineView.setClickable(false);
		mSexLineView.setClickable(false);
	}

	/**
	 * Request callbacks post here instead of calling onReflashUI directly, so the repaint runs on
	 * the thread that owns this Handler.
	 */
	Handler mHandlerReflashUI = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			onReflashUI();
		};
	};

	/**
	 * When nothing was loaded, a blank AccountInfo is created that takes only the application
	 * user's name (if it is non-empty), so later calls see a non-null info.
	 */
	@Override
	public void onReflashUI()
	{
		if (info == null)
		{
			info = new AccountInfo();
			if (DrcomwsApplication.mUserInfo != null)
			{
				if (DrcomwsApplication.mUserInfo.getUserName() != null
						&& !DrcomwsApplication.mUserInfo.getUserName().equals(""))
				{
					info.setAccount(DrcomwsApplication.mUserInfo.getUserName());
				}
			}
		}
		if (info != null)
		{

			// Gender codes: "F" gives the female avatar and label, "M" the male ones, and "O" or
			// any other value the male avatar with the unknown-gender label.
			if (info.getGender().equals("F"))
			{

				mAvatarImageView.setImageResource(R.drawable.ic_avatar_f);
				mSexTextView.setText(getResources().getString(R.string.female));
			}
			else if (info.getGender().equals("M"))
			{
				mAvatarImageView.setImageResource(R.drawable.ic_avatar_m);

				mSexTextView.setText(getResources().getString(R.string.male));

			}
			else if (info.getGender().equals("O"))
			{
				mAvatarImageView.setImageResource(R.drawable.ic_avatar_m);// 默认是男
				mSexTextView.setText(getResources().getString(R.string.gender_unknown));
			}
			else
			{
				mAvatarImageView.setImageResource(R.drawable.ic_avatar_m);// 默认是男
				mSexTextView.setText(getResources().getString(R.string.gender_unknown));
			}

			// The account name falls back to the client's logged-in account; if both are empty,
			// the view keeps whatever text it had.
			if (info.getAccount() != null && !info.getAccount().equals(""))
			{
				mAccountTextView.setText(info.getAccount());
			}
			else if (DrcomwsApplication.clientInfo.mLoginedAccount != null
					&& !DrcomwsApplication.clientInfo.mLoginedAccount.equals(""))
			{
				mAccountTextView.setText(DrcomwsApplication.clientInfo.mLoginedAccount);
			}

			// An empty or null nickname shows the default name string instead.
			if (info.getNickName() != null && !info.getNickName().equals(""))
			{
				mNameTextView.setText(info.getNickName());
			}
			else
			{
				mNameTextView.setText(getResources().getString(R.string.default_name));
			}

			// Only a non-empty school name replaces the organization text, while the region is set
			// from info.getArea() every time, even if it is null.
			if (info.getSchoolName() != null && !info.getSchoolName().equals(""))
			{
				mOrganizationTextView.setText(info.getSchoolName());
			}
			mRegionTextView.setText(info.getArea());

		}
	}

	/**
	 * Only the name and organization rows build an Intent; the shared startActivityForResult at
	 * the end runs when intent is non-null, using the requestCode just stored. The avatar and
	 * region cases do nothing.
	 */
	@Override
	public void onClick(View v)
	{
		Intent intent = null;
		switch (v.getId())
		{
			case R.id.act_personal_info_llyt_avatar:

				break;
			case R.id.act_personal_info_llyt_account:

				break;
			case R.id.act_personal_info_llyt_name:
				intent = new Intent();
				intent.setClass(this, SetNickNameActivity.class);
				// SetNickNameActivity receives the current nickname under "nickname", and
				// setNickName reads the reply under the same key.
				intent.putExtra("nickname", info.getNickName());
				requestCode = NICK_NAME_CODE;
				break;
			case R.id.act_personal_info_llyt_sex:
				setSexDialog();
				break;
			case R.id.act_personal_info_llyt_organization:
				intent = new Intent();
				// The key is spelled "organiztion" both here and in setOrganization, so any change
				// must be made in both places.
				intent.putExtra("organiztion", info.getSchoolName());
				intent.setClass(this, OrganizationActivity.class);
				requestCode = ORGANIZATION_CODE;
				break;
			case R.id.act_personal_info_llyt_region:

				break;
			case R.id.act_personal_info_tv_log_out:

				logout();

				break;
			default:
				break;
		}
		if (intent != null)
		{
			startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * Cancel passes a null callback. Confirm shows the loading dialog and refreshes the status,
	 * and mgetStatusListener decides whether the logout goes ahead.
	 */
	private void logout()
	{
		MyDialog.showOK_Cancel(getMsgbyId(R.string.log_out), getMsgbyId(R.string.logout_text), new MyDialog.OnDialogBtnClickCallback()
		{
			@Override
			public void onCallback()
			{
				ShowLoadingDialog();
				// 注销操作
				StatusManagement.getInstance(mContext).falshStatus(mgetStatusListener);
			}
		}, null);
	}

	private void setSexDialog()
	{

		// A new Dialog is built on each tap and kept in mSexDialog so that onCheckedChanged can
		// dismiss the one on screen.
		mSexDialog = new Dialog(this, R.style.NoTitleDialog);
		View view = mInflater.inflate(R.layout.choose_sex_dialog_view, null);
		RadioGroup sexRadioGroup = (RadioGroup) view.findViewById(R.id.choose_sex_radioGroup);
		sexRadioGroup.setOnCheckedChangeListener(this);
		mSexDialog.setContentView(view);
		mSexDialog.show();
	}

	/**
	 * Resolves a string resource through mContext, for example the logout dialog's title and
	 * message.
	 */
	public String getMsgbyId(int id)
	{
		return mContext.getResources().getString(id);
	}

	/**
	 * 显示弹出框
	 * 
	 * @param msg
	 *            弹出框要显示的消息
	 */
	public void showDialog(String msg)
	{

		// A null positive-button listener makes the OK button simply close the dialog.
		new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.tips)).setMessage(msg)
				.setPositiveButton(getResources().getString(R.string.ok), null).show();

	}

	/**
	 * Choosing a gender sets editInfo and the avatar at once, then sends the whole editInfo to the
	 * server; the text label changes only when onReflashUI runs after a successful update. The
	 * dialog is dismissed for any checked id.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		switch (checkedId)
		{
			case R.id.choose_sex_rbtn_male:
				editInfo.setGender("M");
				mAvatarImageView.setImageResource(R.drawable.ic_avatar_m);
				updateAccrount();
				break;
			case R.id.choose_sex_rbtn_female:
				mAvatarImageView.setImageResource(R.drawable.ic_avatar_f);
				editInfo.setGender("F");
				updateAccrount();
				break;

			default:
				break;
		}

		mSexDialog.dismiss();
	}

	/**
	 * Results for AVATAR_CODE and unknown codes are ignored; the other two are handed on along
	 * with resultCode and data.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			case AVATAR_CODE:
				break;
			case NICK_NAME_CODE:
				setNickName(resultCode, data);
				break;
			case ORGANIZATION_CODE:
				setOrganization(resultCode, data);
				break;
			default:
				break;
		}
	}

	/**
	 * Only RESULT_OK is applied. An empty nickname is also marked with LitePal's setToDefault, so
	 * a later update(id) writes that column's default value; the success callback also writes ""
	 * through ContentValues.
	 */
	private void setNickName(int resultCode, Intent data)
	{
		if (resultCode == RESULT_OK)
		{
			editInfo.setNickName(data.getExtras().getString("nickname"));
			if (data.getExtras().getString("nickname").equals(""))
			{
				editInfo.setToDefault("nickname");
			}

			updateAccrount();
		}
	}

	/**
	 * Takes the school name, region and school id that OrganizationActivity returns and sends them
	 * through the register call, not the update call.
	 */
	private void setOrganization(int resultCode, Intent data)
	{
		if (resultCode == RESULT_OK)
		{
			String schoolName = data.getExtras().getString("organiztion");
			String area = data.getExtras().getString("region");
			String schoolId = data.getExtras().getString("schoolId");
			registerAccrount(schoolId, schoolName, area);
		}
	}

	/**
	 * The user info stored for the current SSID is preferred, and the application's mUserInfo is
	 * the fallback; with neither, nothing is sent. Only account and schoolId go into the request,
	 * and the rest of editInfo is filled so it can be saved locally after success.
	 */
	private void registerAccrount(final String schoolId, final String schoolName, final String area)
	{
		UserInfo userInfo = null;
		if (mLoginManagement.getLoginedUserInfo(StatusManagement.getInstance(mContext).SSID) == null)
		{
			userInfo = DrcomwsApplication.mUserInfo;
		}
		else
		{
			userInfo = mLoginManagement.getLoginedUserInfo(StatusManagement.getInstance(mContext).SSID);// 得到登录后的用户信息
		}
		if (null == userInfo)
		{
			return;
		}

		editInfo.setAccount(userInfo.getUserName());
		editInfo.setPwd(userInfo.getUserPsd());
		editInfo.setSchoolId(schoolId);
		editInfo.setSchoolName(schoolName);
		editInfo.setArea(area);
		RegisteruserParam rp = new RegisteruserParam();
		rp.account = editInfo.getAccount();
		rp.schoolId = editInfo.getSchoolId();
		RequestTool rt = new RequestTool(mContext)
		{
			@Override
			public void CallBack(String code, String jsonstr)
			{
				// A null result or a missing opret is treated as a network failure. opflag "1"
				// means success, and any other flag shows the server's error code.
				super.CallBack(code, jsonstr);

				Gson gson = new Gson();
				RegisterUserResult result = gson.fromJson(jsonstr, RegisterUserResult.class);

				if (result != null && result.getOpret() != null)
				{
					if (result.getOpret().getOpflag().equals("1"))
					{
						ContentValues values = new ContentValues();// 更新添加对象

						// newuser 0 means the account already existed on the server, so the
						// server's gender, nickname, school name and area replace the local
						// values; for a new user the values chosen here are kept.
						if (result.getNewuser() == 0)
						{

							editInfo.setGender(result.getUserinfo().getGender());
							editInfo.setNickName(result.getUserinfo().getNickname());
							editInfo.setSchoolName(result.getUserinfo().getSchoolname());
							editInfo.setArea(result.getUserinfo().getAreainfo());

							// Gender "O" and an empty nickname are also written through
							// ContentValues by DataSupport.update, on top of the model update
							// below.
							if (result.getUserinfo().getGender().equals("O"))
							{
								values.put("gender", "O");
							}
							if (result.getUserinfo().getNickname().equals(""))
							{
								values.put("nickname", "");
							}
						}
						else
						{
							if (result.getUserinfo().getGender().equals("O"))
							{
								values.put("gender", "O");
							}
							if (result.getUserinfo().getNickname().equals(""))
							{
								values.put("nickname", "");
							}
						}
						// The row is looked up by the account that was just registered.
						accountInfoList = DataSupport.where("account=?", editInfo.getAccount()).find(
								AccountInfo.class);

						// With exactly one matching row, that row is updated in place, read back,
						// and push registration runs again; any other count saves editInfo as a
						// row of its own.
						if (accountInfoList.size() == 1)
						{
							int id = accountInfoList.get(0).getId();
							editInfo.update(id);
							DataSupport.update(AccountInfo.class, values, id);

							// Reading the row twice gives info and editInfo separate objects
							// holding the same stored values.
							info = DataSupport.find(AccountInfo.class, id);
							editInfo = DataSupport.find(AccountInfo.class, id);

							PushRegister pushregister = new PushRegister(mContext);
							pushregister.Register();
							mHandlerReflashUI.sendEmptyMessage(0);
						}
						else
						{
							editInfo.save();
							info = DataSupport.find(AccountInfo.class, editInfo.getId());
							mHandlerReflashUI.sendEmptyMessage(0);
						}

						// Enables the rows for the case where the screen opened without a stored
						// account.
						setInfoEditable();

					}
					else
					{
						// 注册错误反馈
						Toast.makeText(mContext, "注册失败，错误代码：" + result.getOpret().getCode(), 200).show();
					}
				}
				else
				{
					Toast.makeText(mContext, "网络连接失败，请检查网络", 200).show();
				}

			}
		};
		rt.SendGet(RequestURL.getServiceURL(), rp, true);

	}

	/**
	 * The logout goes ahead only when the refreshed status is online; any other status hides the
	 * loading dialog and shows the auth-server timeout message.
	 */
	private onGetStatusListener mgetStatusListener = new onGetStatusListener()
	{
		@Override
		public void callback()
		{

			if (DrcomwsApplication.clientInfo.statusType == DrCOMWSManagement.StatusType_Quadafen_Online)
			{

				LogDebug.i("注销取状态成功");
				// 注销窗口
				mMainActivityManagement.Logout(mHandler);
			}
			else
			{
				LogDebug.i("取状态失败");
				HideLoadingDialog();
				Toast.makeText(mContext, getString(R.string.Auth_Server_Timeout), Toast.LENGTH_SHORT).show();
			}
		};
	};

	Handler mHandler = new Handler()
	{

		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case LOGOUT_FAIL:
					HideLoadingDialog();
					showDialog(getString(R.string.logout_fail));
					// The account may still be online: the status is asked again, as the main
					// screen does. Only success resets statusType to -1 and returns to MainActivity.
					StatusManagement.getInstance(mContext).falshStatus();
					break;
				case LOGOUT_SUCCESS:
					HideLoadingDialog();
					// Both flags are reset before MainActivity starts, so it sees the client as
					// logged out.
					DrcomwsApplication.clientInfo.loginStatus = false;
					DrcomwsApplication.clientInfo.statusType = DrCOMWSManagement.StatusType_Quadafen_Offline;
					Intent intent = new Intent(PersonalInfoActivity.this, MainActivity.class);
					startActivity(intent);
					finish();
					break;

				default:
					break;
			}
		}
	};

	/**
	 * Posts the whole editInfo as the request body, and sends nothing when the application has no
	 * mUserInfo. The result is stored locally against the row found by mUserInfo's user name, not
	 * by editInfo's account.
	 */
	private void updateAccrount()
	{
		UserInfo userInfo = DrcomwsApplication.mUserInfo;

		if (userInfo == null)
		{
			return;
		}
		UpdateuserParam up = new UpdateuserParam();

		up.accountInfo = editInfo;
		RequestTool rt = new RequestTool(mContext)
		{

			@Override
			public void CallBack(String code, String jsonstr)
			{
				super.CallBack(code, jsonstr);

				Gson gson = new Gson();
				UpdateUserResult result = gson.fromJson(jsonstr, UpdateUserResult.class);

				if (result != null && result.getOpret() != null)
				{
					if (result.getOpret().getOpflag().equals("1"))
					{
						accountInfoList = DataSupport.where("account=?", DrcomwsApplication.mUserInfo.getUserName()).find(
								AccountInfo.class);

						// Exactly one match is updated and read back into info and editInfo;
						// otherwise editInfo is saved as a row of its own.
						if (accountInfoList.size() == 1)
						{
							int id = accountInfoList.get(0).getId();

							ContentValues values = new ContentValues();

							// As in the register callback, "O" and an empty nickname are also
							// pushed through ContentValues after the model update.
							if (editInfo.getGender().equals("O"))
							{
								values.put("gender", "O");
							}
							if (editInfo.getNickName().equals(""))
							{
								values.put("nickname", "");
							}
							editInfo.update(id);

							DataSupport.update(AccountInfo.class, values, id);

							info = DataSupport.find(AccountInfo.class, id);
							editInfo = DataSupport.find(AccountInfo.class, id);
							mHandlerReflashUI.sendEmptyMessage(0);
						}

						else
						{
							editInfo.save();
							info = DataSupport.find(AccountInfo.class, editInfo.getId());
							mHandlerReflashUI.sendEmptyMessage(0);
						}
					}
					else
					{
						// On a server error, editInfo is reset to the stored row, which drops the
						// rejected edit; if the lookup is not unique, the edited copy is kept.
						accountInfoList = DataSupport.where("account=?", DrcomwsApplication.mUserInfo.getUserName()).find(
								AccountInfo.class);

						if (accountInfoList.size() == 1)
						{
							editInfo = accountInfoList.get(0);
						}

						Toast.makeText(mContext, "注册失败，错误代码：" + result.getOpret().getCode(), 200).show();
					}
				}
				else
				{
					Toast.makeText(mContext, "网络连接失败，请检查网络", 200).show();
				}
			}
		};
		rt.SendPost(RequestURL.getServiceURL(), up, true);

	}

	/**
	 * Fetches the profile for info's account and school id and overwrites the single local row for
	 * mUserInfo's user name with the server's gender, nickname, school name and area. It
	 * dereferences info, so info must be non-null when it is called.
	 */
	private void getAccountInfo()
	{
		UserInfo userInfo = DrcomwsApplication.mUserInfo;

		if (userInfo == null)
		{
			return;
		}
		GetaccountinfoParam gp = new GetaccountinfoParam();

		gp.account = info.getAccount();
		gp.schoolId = info.getSchoolId();
		RequestTool rt = new RequestTool(mContext)
		{

			@Override
			public void CallBack(String code, String jsonstr)
			{

				super.CallBack(code, jsonstr);

				Gson gson = new Gson();
				GetAccountInfoResult result = gson.fromJson(jsonstr, GetAccountInfoResult.class);

				// A missing body or a missing opret ends the callback here with the
				// network-failure toast.
				if (result == null || result.getOpret() == null)
				{
					Toast.makeText(mContext, "网络连接失败，请检查网络", 200).show();
					return;
				}

				if (result.getOpret().getOpflag().equals("1"))
				{
					accountInfoList = DataSupport.where("account=?", DrcomwsApplication.mUserInfo.getUserName()).find(
							AccountInfo.class);

					// Unlike the update and register callbacks, zero or several matching rows
					// leave the database and the view untouched.
					if (accountInfoList.size() == 1)
					{
						int id = accountInfoList.get(0).getId();

						editInfo.setGender(result.getUserinfo().getGender());
						editInfo.setNickName(result.getUserinfo().getNickname());
						editInfo.setSchoolName(result.getUserinfo().getSchoolname());
						editInfo.setArea(result.getUserinfo().getAreainfo());
						ContentValues values = new ContentValues();

						if (result.getUserinfo().getGender().equals("O"))
						{
							values.put("gender", "O");
						}
						if (result.getUserinfo().getNickname().equals(""))
						{
							values.put("nickname", "");
						}
						editInfo.update(id);

						DataSupport.update(AccountInfo.class, values, editInfo.getId());

						info = DataSupport.find(AccountInfo.class, id);
						editInfo = DataSupport.find(AccountInfo.class, id);
						mHandlerReflashUI.sendEmptyMessage(0);
					}
				}
				else
				{
					// On a server error, editInfo is restored from the single stored row when
					// there is one, and the error code is shown.
					accountInfoList = DataSupport.where("account=?", DrcomwsApplication.mUserInfo.getUserName()).find(
							AccountInfo.class);

					if (accountInfoList.size() == 1)
					{
						editInfo = accountInfoList.get(0);
					}
					Toast.makeText(mContext, "注册失败，错误代码：" + result.getOpret().getCode(), 200).show();
				}

			}
		};
		rt.SendGet(RequestURL.getServiceURL(), gp, true);

	}
}
