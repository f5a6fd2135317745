/*
 * Change-password screen for the account held in DrcomwsApplication.mUserInfo. On submit, onClick
 * compares the old-password field with the password from the newest saved record for that account
 * and checks that the new password matches its confirmation. It then posts an update through
 * RequestTool. Only a server opret flag of "1" leads to savePassword, a success toast and finish;
 * any other reply shows an error toast and the screen stays open.
 */
package com.quadafen.Android.DrCOMWS.Activity.Mine;

import android.content.ContentValues;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quadafen.Android.DrCOMWS.Activity.BaseActivity;
import com.quadafen.Android.DrCOMWS.DrcomwsApplication;
import com.quadafen.Android.DrCOMWS.HttpParam.UpdateuserParam;
import com.quadafen.Android.DrCOMWS.Tool.Des.DES_Tool;
import com.quadafen.Android.DrCOMWS.Tool.Login.LoginManagement;
import com.quadafen.Android.DrCOMWS.Tool.Net.RequestErrorTool;
import com.quadafen.Android.DrCOMWS.Tool.Net.RequestTool;
import com.quadafen.Android.DrCOMWS.Tool.Net.RequestURL;
import com.quadafen.Android.DrCOMWS.obj.AccountInfo;
import com.quadafen.Android.DrCOMWS.obj.UpdateUserResult;
import com.quadafen.Android.DrCOMWS.obj.UserInfo;
import com.quadafen.DuoDian4YanJingLiGong.R;
import com.google.gson.Gson;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 修改密码：旧密码须与保存的密码一致，新密码与确认一致后提交后台，成功后保存新密码
 */
public class ChangePassWordActivity extends BaseActivity implements View.OnClickListener {
	private TextView mAccountTextView;
	private EditText mOldEditText, mNewEditText, mConfirmEditText;
	/**
	 * Empty until onInitData, and it stays empty when no user is set. No saved record then
	 * matches, so submit stops at the old-password check.
	 */
	private String mAccount = "";

	@Override
	public void onInitUI() {
		super.onInitUI();
		setTitleText(getString(R.string.mine_changepassword));
		LayoutInflater.from(this).inflate(R.layout.change_password_view, mLayout_body);
		mAccountTextView = (TextView) findViewById(R.id.act_change_pwd_tv_account);
		mOldEditText = (EditText) findViewById(R.id.act_change_pwd_edt_old);
		mNewEditText = (EditText) findViewById(R.id.act_change_pwd_edt_new);
		mConfirmEditText = (EditText) findViewById(R.id.act_change_pwd_edt_confirm_new);
		findViewById(R.id.act_change_pwd_tv_submit).setOnClickListener(this);
	}

	@Override
	public void onInitData() {
		super.onInitData();
		if (DrcomwsApplication.mUserInfo != null) {
			mAccount = DrcomwsApplication.mUserInfo.getUserName();
		}
		mAccountTextView.setText(mAccount);
	}

	@Override
	public void onClick(View v) {
		final String newPwd = mNewEditText.getText().toString();
		// Ordered newest login first, so index 0 is the latest saved record for this account.
		List<UserInfo> users = DataSupport.where("userName = ?", mAccount).order("loginTime desc").find(UserInfo.class);
		// decodeValue returns "" on failure, so a missing record and an undecodable password are
		// both treated as no stored password.
		String stored = users.isEmpty() ? "" : DES_Tool.decodeValue(DrcomwsApplication.KEY_PW_DES, users.get(0).getUserPsd());
		// An empty stored password always fails the check, even when the old-password field is
		// also empty.
		if (stored.equals("") || !stored.equals(mOldEditText.getText().toString())) {
			Toast.makeText(this, RequestErrorTool.getErrorString(RequestErrorTool.PwdError), Toast.LENGTH_SHORT).show();
			return;
		}
		if (!newPwd.equals(mConfirmEditText.getText().toString())) {
			Toast.makeText(this, getString(R.string.DrClient_NewAndConfirmPwdDiffer), Toast.LENGTH_SHORT).show();
			return;
		}
		// Reuses the logged-in account info only when it is the same account; otherwise a fresh
		// AccountInfo carries just the name and the new password.
		AccountInfo account = new LoginManagement(this).getLoginedUserAccountInfo();
		if (account == null || !mAccount.equals(account.getAccount())) {
			account = new AccountInfo();
			account.setAccount(mAccount);
		}
		account.setPwd(newPwd);
		UpdateuserParam param = new UpdateuserParam();
		param.accountInfo = account;
		ShowLoadingDialog();
		new RequestTool(this) {
			@Override
			public void CallBack(String code, String jsonstr) {
				HideLoadingDialog();
				UpdateUserResult result = new Gson().fromJson(jsonstr, UpdateUserResult.class);
				// An empty or unparseable body gives a null result, and the transport code picks
				// the message. Once opret parses, the server's own code is used for any flag other
				// than "1".
				if (result == null || result.getOpret() == null) {
					Toast.makeText(mContext, RequestErrorTool.getErrorString(code), Toast.LENGTH_SHORT).show();
				} else if (!"1".equals(result.getOpret().getOpflag())) {
					Toast.makeText(mContext, RequestErrorTool.getErrorString(result.getOpret().getCode()), Toast.LENGTH_SHORT).show();
				} else {
					// The local copy changes only after the server accepts the change.
					savePassword(newPwd);
					Toast.makeText(mContext, getString(R.string.DrClient_PwdAmendSuccessed), Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		}.SendPost(RequestURL.getServiceURL(), param, true);
	}

	/**
	 * 记住密码的已保存用户改存新密码
	 */
	private void savePassword(String newPwd) {
		// Only records with the remember-password flag are rewritten. An exception here is printed
		// and ignored, so the server-side change still stands when the local update fails.
		try {
			ContentValues values = new ContentValues();
			// Encrypted once, and the same ciphertext is written to each matching row.
			values.put("userPsd", DES_Tool.encode(DrcomwsApplication.KEY_PW_DES, newPwd));
			for (UserInfo user : DataSupport.where("userName = ?", mAccount).find(UserInfo.class)) {
				if (user.isRememberPsd()) {
					DataSupport.update(UserInfo.class, values, user.getId());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
