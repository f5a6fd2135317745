/*
 * Logs a user in through the shared DrCOMWSManagement client and keeps the local LitePal table of
 * UserInfo rows (one row per user name and SSID, where an empty SSID means "any network") in line
 * with that login. login decodes the stored password, starts the asynchronous login and, from the
 * listener, updates the global DrcomwsApplication state, saves or updates the matching row and
 * posts LOGIN_SUCCEED or LOGIN_FAILE with a message to the caller's Handler. The query helpers
 * read the same table to find the last or logged-in user for an SSID. The save helpers import an
 * account from OldVersionAccountManagement when the table is empty and add the logged-in account
 * when no row exists for it. Both UpdateUsersetting overloads blank the stored password when
 * rememberPsd is false.
 */
package com.quadafen.Android.DrCOMWS.Tool.Login;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import com.quadafen.Android.DrCOMWS.DrcomwsApplication;
import com.quadafen.Android.DrCOMWS.Tool.DateFormatter;
import com.quadafen.Android.DrCOMWS.Tool.Des.DES_Tool;
import com.quadafen.Android.DrCOMWS.Tool.DrCOMWSManagement;
import com.quadafen.Android.DrCOMWS.Tool.ErrorLog.ErrorLogManagement;
import com.quadafen.Android.DrCOMWS.Tool.Log.LogDebug;
import com.quadafen.Android.DrCOMWS.Tool.StatusManagement;
import com.quadafen.Android.DrCOMWS.Tool.SysFlux.PortalFluxCounter;
import com.quadafen.Android.DrCOMWS.Tool.WiFiRange.WifiToolManagement;
import com.quadafen.Android.DrCOMWS.listener.OnclientLoginListener;
import com.quadafen.Android.DrCOMWS.obj.AccountInfo;
import com.quadafen.Android.DrCOMWS.obj.UserInfo;
import com.quadafen.DuoDian4YanJingLiGong.R;

import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

/***************************************************************
 * <p>Title: 登陆模块管理</p>
 ***************************************************************/

public class LoginManagement {
	private Context mContext;
	public static final String KEY_STATUS = "status";
	/**
	 * These values are sent as Message.what to the Handler passed to login; OFFLINE and ONLINE
	 * share the values 0 and 1 but are not used by the shown methods.
	 */
	public static final int LOGIN_FAILE = 0;
	public static final int LOGIN_SUCCEED = 1;
	public static final int OFFLINE = 0;
	public static final int ONLINE = 1;
	private ErrorLogManagement mErrorLogManagement;
	private WifiToolManagement mWifiToolManagement;
	
	
	
	/**
	 *	构造函数
	 * @param context   上下文
	 */
	public LoginManagement(Context context) {
		mContext = context;
		DrCOMWSManagement.getInstance(mContext).IsShowlog(true); 
		mErrorLogManagement = new ErrorLogManagement(context);
		mWifiToolManagement = new WifiToolManagement(context);
	}
	

	/**
	 * 登陆函数，异步认证，结果通过消息通道通知
	 * @param h         消息通道，成功发送 LOGIN_SUCCEED，失败发送 LOGIN_FAILE 及错误信息
	 * @param userInfo  登陆用户信息
	 */
	public void login(final Handler h, final UserInfo userInfo) {
		
		//创建认证回调监听
		OnclientLoginListener loginListener = new OnclientLoginListener() {
			//认证成功
			@Override
			public void clientLoginSuccess(boolean success) {
				//保存登陆状态
				DrcomwsApplication.clientInfo.loginStatus = true;
				// Global login state is set before any database work, so readers of clientInfo see
				// the user as online even if the row update below fails.
				DrcomwsApplication.clientInfo.statusType = DrCOMWSManagement.StatusType_Quadafen_Online;
				DrcomwsApplication.mUserInfo = userInfo;
				PortalFluxCounter.getInstance().initData();
				// The row is looked up first by user name plus current SSID, then by user name
				// with an empty SSID, and a new row is saved only if both lookups return -1.
				int tempdbid = getUserid(userInfo);
				userInfo.setLoginTime(new Date()); 
						
				//更新用户
				if (tempdbid != -1) {
					// Reuses the row already bound to this SSID and rewrites its flags, password
					// and SSID from the new login.
					UpdateUsersetting(userInfo,tempdbid);
				} else {
					// This probe user differs from the logged-in one only in its empty SSID, so
					// the lookup finds a network-independent row for the same name.
					UserInfo tempuserinfo = new UserInfo();
					tempuserinfo.setUserName(userInfo.getUserName());
					tempuserinfo.setSSID("");
					tempdbid = getUserid(tempuserinfo);
					if (tempdbid != -1) {
						// userInfo carries the current SSID, so this write moves the former
						// empty-SSID row onto the current network.
						UpdateUsersetting(userInfo, tempdbid);
					} else {
						// save() assigns the new row's id, which the following update uses to
						// blank the password when rememberPsd is false.
						userInfo.save();
						//与更新时一样，按保存密码设置记录密码
						UpdateUsersetting(userInfo, userInfo.getId());
					}
				}

				//将当前的wifi加入存储列表
				mWifiToolManagement.addWifiToList();
				
				//更新UI成功
				h.sendEmptyMessage(LOGIN_SUCCEED);
			}
			
			//认证失败
			@Override
			public void clientLoginFail(int id) {
				//错误码-104按认证成功处理
				if (id == -104) {
					// Code -104 runs the full success path, including the database update and the
					// LOGIN_SUCCEED message.
					clientLoginSuccess(true);
				} else {
					//查询xml
					String errorMsg = getErrorStringByCode(id);
					// An empty result from the local resource table means the code is unlisted, so
					// the client library's own text is used instead. The text is then trimmed and
					// passed to tempTranslateEn2Ch, which turns some known server phrases and the
					// empty string into localized resources.
					if (errorMsg.equals("")) {
						//查询原有json
						errorMsg = DrCOMWSManagement.getInstance(mContext).getErrorStringByCode(id);
					}
					
					//中英文转换
					errorMsg = tempTranslateEn2Ch(errorMsg.trim());
					
					//发送通知消息
					Message msg = new Message();
					// The Handler receives the final text as a String in msg.obj.
					msg.what = LOGIN_FAILE;
					msg.obj = errorMsg;
					h.sendMessage(msg);
				}
			}
		};
		// The stored password is DES-encoded with KEY_PW_DES and is decoded here, so the client
		// gets the plain password. The result comes later through loginListener, not through a
		// return value.
		DrCOMWSManagement.getInstance(mContext).clientLogin(userInfo.getUserName(), DES_Tool.decodeValue(DrcomwsApplication.KEY_PW_DES, userInfo.getUserPsd()), loginListener);
	}
	
	/**
	 * 获取用户在数据库中的标识id（按用户名和SSID匹配）
	 * @return                 用户记录的id    =-1:没有记录
	 */
	public int getUserid(UserInfo user) {
		int _id = -1;
		// Only the first matching row's id is used if duplicates exist; -1 is the "not found"
		// value that the callers test for.
		List<UserInfo> userlist = DataSupport.where("userName = ? and SSID = ? ",user.getUserName(),user.getSSID()).find(UserInfo.class);
		if (userlist != null && userlist.size() > 0) {
			_id = userlist.get(0).getId();
		}
		return _id;
	}
	
	/**
	 * 按用户名和SSID获取最近登录的用户记录
	 * @return                 找到的用户记录，没有记录时返回新建的空用户
	 */
	public UserInfo getUserbySSID(UserInfo user,String ssid) {
		// Starting from a new object means the caller gets an empty UserInfo rather than null when
		// no row matches.
		UserInfo updateUserinfo = new UserInfo();
		
		//SSID默认＝“”
		if (ssid== null) {
			ssid = "";
		} 

		//从DB中寻找符合的用户   过滤SSID
		List<UserInfo> userlist = DataSupport.where("userName = ? and SSID = ? ", user.getUserName(),ssid).order("loginTime desc").find(UserInfo.class);
		// Rows are ordered by loginTime descending, so the first row is the most recent login for
		// that name and SSID.
		if (userlist != null && userlist.size() > 0) {
			updateUserinfo = userlist.get(0);
		} 
		
		return updateUserinfo;
	}
	
	public List<UserInfo> getUserlistInDB(String ssid) {
		if (ssid == null) {
			ssid = "";
		}
		
		//在db中寻找该用户
		List<UserInfo> mUserInfoList = DataSupport.where("SSID = '' or SSID = ?", ssid).order("loginTime desc").limit(5).find(UserInfo.class);
		if (mUserInfoList != null && mUserInfoList.size() > 0) {
			//将最新用户设置在列表中间
			if (mUserInfoList.size() > 2) {
				// At most five rows arrive newest first, and the newest is moved to the middle
				// slot. With 5 rows, i = 2. With 4 rows, i = 4/2 - 1 = 1. With 3 rows, i = 1.
				// Lists of one or two rows keep their order.
				int i = mUserInfoList.size() % 2 == 0 ? mUserInfoList.size() / 2 - 1 : mUserInfoList.size() / 2;
				UserInfo userinfo = mUserInfoList.get(0);
				mUserInfoList.remove(0);
				mUserInfoList.add(i, userinfo);
			}
		} 
		return mUserInfoList;
	}
	
	public void updateUserInfoSSIDisNUll() {

		// Migrates rows whose SSID is null to the empty-SSID form that the other queries match
		// with SSID = ''.
		List<UserInfo> mUserInfoList = DataSupport.where("SSID is null").find(UserInfo.class);
		for (int i = 0; i < mUserInfoList.size();i++) {
			if (mUserInfoList.get(i).getSSID() == null) {
				ContentValues values = new ContentValues();
				values.put("autoLogin", mUserInfoList.get(i).isAutoLogin());
				values.put("rememberPsd", mUserInfoList.get(i).isRememberPsd());
				values.put("userName", mUserInfoList.get(i).getUserName());
				// The rememberPsd branch below overwrites this entry, so an unremembered password
				// is stored as "".
				values.put("userPsd", mUserInfoList.get(i).getUserPsd());
				
				//根据保存密码记录
				if (!mUserInfoList.get(i).isRememberPsd()) {
					values.put("userPsd", "");
				} else {
					values.put("userPsd", mUserInfoList.get(i).getUserPsd());
				}
				
				values.put("SSID", "");
				// The update targets the row by id, so it changes exactly that row.
				DataSupport.update(UserInfo.class,values , mUserInfoList.get(i).getId());
			}
			
         LogDebug.i("sql", "name:"+mUserInfoList.get(i).getUserName() + "  ssid:"+mUserInfoList.get(i).getSSID());
		}
	}
	
	
	
	/************************************************************************
	 * 根据游标返回用户的相关记录信息
	 * @param cursor 游标
	 * @return
	 ************************************************************************/
	public UserInfo retrieveUserInfoItem(Cursor cursor) {
		//Database field
		int id_index = cursor.getColumnIndex("id");
		int username_index = cursor.getColumnIndex("userName");
		int userPsd_index = cursor.getColumnIndex("userPsd");
		int rememberPsd_index = cursor.getColumnIndex("rememberPsd");
		int autoLogin_index = cursor.getColumnIndex("autoLogin");
		int loginTime_index = cursor.getColumnIndex("loginTime");
		int logoutTime_index = cursor.getColumnIndex("logoutTime");
		int SSID_index = cursor.getColumnIndex("SSID");
			
		//item
		UserInfo userinfo = new UserInfo();
		userinfo.setId(cursor.getInt(id_index));
		userinfo.setUserName(cursor.getString(username_index));
		userinfo.setUserPsd(cursor.getString(userPsd_index));
		// Boolean columns are read as integers: only 1 counts as true, and any other value gives
		// false.
		if (cursor.getInt(rememberPsd_index) == 1) {
			userinfo.setRememberPsd(true);
		} else {
			userinfo.setRememberPsd(false);
		}
		if (cursor.getInt(autoLogin_index) == 1) {
			userinfo.setAutoLogin(true);
		} else {
			userinfo.setAutoLogin(false);
		}
		// Dates are stored as text and parsed back with DateFormatter.getDateDMYHMS.
		userinfo.setLoginTime(DateFormatter.getDateDMYHMS(cursor.getString(loginTime_index))); 
		userinfo.setLogoutTime(DateFormatter.getDateDMYHMS(cursor.getString(logoutTime_index))); 
		userinfo.setSSID(cursor.getString(SSID_index));
		
		return userinfo;
	}
	
	/**
	 * 返回最近的一个用户                      需要过滤ssid
	 * @return
	 */
	public UserInfo getLastUserinfo(String ssid) {
		UserInfo userinfo = null;
		
		if (ssid == null) {
			ssid = "";
		}
		// Matches the given SSID exactly and returns null when nothing matches; unlike
		// getLastUserinfoBySSID, rows with an empty SSID are not included.
		List<UserInfo> mUserInfoList = DataSupport.where("SSID = ?", ssid).order("loginTime desc").limit(1).find(UserInfo.class);
		if (mUserInfoList != null && mUserInfoList.size() > 0) {
			userinfo = mUserInfoList.get(0);
		} 
		return userinfo;
	}
	
	/**
	 * 返回最近的一个用户                      需要过滤ssid,且当前ssid""也需要获取
	 * @return
	 */
	public UserInfo getLastUserinfoBySSID(String ssid) {
		UserInfo userinfo = null;
		
		if (ssid == null) {
			ssid = "";
		}
		// Rows with an empty SSID count as matches too, so a network-independent account can be
		// the result.
		List<UserInfo> mUserInfoList = DataSupport.where("SSID = '' or SSID = ?", ssid).order("loginTime desc").limit(1).find(UserInfo.class);
		if (mUserInfoList != null && mUserInfoList.size() > 0) {
			userinfo = mUserInfoList.get(0);
		} 
		return userinfo;
	}
	
	public AccountInfo getLastUserAccountInfo() {
		AccountInfo account = null;
		// The SSID comes from StatusManagement, and the account is then looked up by the user name
		// of the latest row for that SSID. The result is null if either lookup finds nothing.
		String ssid = StatusManagement.getInstance(mContext).SSID;
		UserInfo user = getLastUserinfo(ssid);
		if (user != null) {
			List<AccountInfo> accountInfoList = DataSupport.where("account=?",user.getUserName()).find(AccountInfo.class);
			if (accountInfoList.size() > 0) {
				account = accountInfoList.get(0);
			}
		}
			
		return account;
	}
	
	public AccountInfo getLoginedUserAccountInfo() {
		AccountInfo account = null;
		
		//获取已经登录的用户名
		String username = DrcomwsApplication.clientInfo.mLoginedAccount;
		// With no logged-in account name, this falls back to the latest user on the current SSID.
		if (username == null || username.equals("")) {
			account = getLastUserAccountInfo();
		} else {
			List<AccountInfo> accountInfoList = DataSupport.where("account=?",username).find(AccountInfo.class);
			if (accountInfoList.size() > 0) {
				account = accountInfoList.get(0);
			}
		}
		
		return account;
	}
	
	/**
	 * 查询已登录用户信息
	 * @return
	 */
	public UserInfo getLoginedUserInfo(String ssid) {
		UserInfo userinfo = null;
		
		//默认ssid为""
		if (ssid == null) {
			ssid = "";
		}
		
		//获取已经登录的用户名
		String username = DrcomwsApplication.clientInfo.mLoginedAccount;
		if (username == null || username.equals("")) {
			userinfo = getLastUserinfo(ssid);
		} else {
			// Only a row with both this exact name and this SSID matches; there is no fallback to
			// empty-SSID rows in this branch.
			List<UserInfo> userinfoList = DataSupport.where("userName=? and SSID = ?",username,ssid).find(UserInfo.class);
			if (userinfoList.size() > 0) {
				userinfo = userinfoList.get(0);
			}
		}
		
		return userinfo;
	}
	  
	/**
	 * 保存已经登陆的用户            防止在线用户未添回登录列表
	 */
	public void SaveLoginedNotInDB() {
		//未登录
		if (DrcomwsApplication.clientInfo == null || DrcomwsApplication.clientInfo.mLoginedAccount == null
				|| DrcomwsApplication.clientInfo.mLoginedAccount.equals("")) {
			return;
		}
		
		String ssid = StatusManagement.getInstance(mContext).SSID;
		// Without a current SSID nothing is saved, because a row is always bound to a network
		// here.
		if (ssid == null || ssid.equals("")) {
			return;
		}
		
		UserInfo userindb = getLoginedUserInfo(ssid);
		UserInfo userindbnossid = getLoginedUserInfo("");
		// A new row is created only when the logged-in name has neither an SSID row nor an
		// empty-SSID row. It is stored with rememberPsd true and no password.
		if (userindb == null && userindbnossid == null) {
			UserInfo user = new UserInfo();
			user.setUserName(DrcomwsApplication.clientInfo.mLoginedAccount);
			user.setLoginTime(new Date());
			user.setRememberPsd(true);
			user.setSSID(ssid);
			user.save();
		} else {
			int id;
			// An existing empty-SSID row for the logged-in name is bound to the current SSID. When
			// only the SSID-specific row exists, nothing changes.
			if (userindbnossid != null) {
				id = userindbnossid.getId();
				if (DrcomwsApplication.clientInfo.mLoginedAccount.equals(userindbnossid.getUserName())) {
					userindbnossid.setSSID(ssid);
					UpdateUsersetting(userindbnossid,id);
				}
			}
		}
	}
	
	
	/**
	 * 	数据库为空时，保存旧版本记录的用户
	 */
	public void SaveDrcomwsUser2DB() {
		// The old-version import runs only when the table has no rows at all.
		List<UserInfo> mUserInfoList = DataSupport.order("loginTime desc").find(UserInfo.class);
		if (mUserInfoList == null || mUserInfoList.size() == 0) {
			OldVersionAccountManagement oldversionAccountManagement = new OldVersionAccountManagement();
			if (oldversionAccountManagement.isHasUser()) {
				//获取历史用户
				UserInfo user = new UserInfo();
				user.setUserName(oldversionAccountManagement.getUsername());
				user.setUserPsd(oldversionAccountManagement.getPassword());
				user.setLoginTime(new Date());
				user.setAutoLogin(false);
				user.setRememberPsd(true);
				user.save();
			}
		}
	}
	
	/**
	 * 更新数据
	 * @param userInfo
	 */
	public void UpdateUsersetting(UserInfo userInfo) {
		//查询需要更新的用户
		int tempdbid = getUserid(userInfo);
		if (tempdbid != -1) {
			// This overload does not put SSID into values, so it never changes the row's SSID
			// column.
			ContentValues values = new ContentValues();
			values.put("autoLogin",userInfo.isAutoLogin());
			values.put("rememberPsd",userInfo.isRememberPsd());
			values.put("userName",userInfo.getUserName());
			
			//根据保存密码记录
			if (!userInfo.isRememberPsd()) {
				values.put("userPsd","");
			} else {
				values.put("userPsd",userInfo.getUserPsd());
			}
			// userInfo.update writes the model fields first, and DataSupport.update then
			// overwrites the listed columns, so the blanked password from values is what ends up
			// stored.
			userInfo.update(tempdbid);
			DataSupport.update(UserInfo.class,values,tempdbid);
		}
	}
	
	/**
	 * 更新数据
	 * @param userInfo
	 * @param id
	 */
	public void UpdateUsersetting(UserInfo userInfo,int id) {
		//id为-1时不更新
		if (id != -1) {
			ContentValues values = new ContentValues();
			values.put("autoLogin",userInfo.isAutoLogin());
			values.put("rememberPsd",userInfo.isRememberPsd());
			values.put("userName",userInfo.getUserName());
			
			//根据保存密码记录
			if (!userInfo.isRememberPsd()) {
				values.put("userPsd","");
			} else {
				values.put("userPsd",userInfo.getUserPsd());
			}
			// Unlike the one-argument overload, this one also writes the SSID, which is how login
			// and SaveLoginedNotInDB move a row onto a network.
			values.put("SSID",userInfo.getSSID());
			// The same two-step write as the one-argument overload: the values update runs last,
			// so its password rule wins.
			userInfo.update(id);
			DataSupport.update(UserInfo.class,values,id);
		}
	}
	

	/**
	 * 获取错误Code对应的错误文字信息，应用层使用对应的资源信息
	 * @param iId                 登录错误时对应的错误码
	 * @return                  语言资源包中存储的错误段字信息，未知错误码返回""
	 */
	public String getErrorStringByCode(int iId) {
		String strRet;
		// Several codes (-101, -103, -104) share one resource, as do -107 and -114.
		switch (iId) {
		case -101:
			strRet = mContext.getString(R.string.DrClient_UndefineError);
			break;				// -101  未定义错误
		case -102:
			strRet = mContext.getString(R.string.DrClient_UsingNAT);
			break; 				// -102  使用NAT
		case -103:
			strRet = mContext.getString(R.string.DrClient_UndefineError);
			break;
		case -104:
			strRet = mContext.getString(R.string.DrClient_UndefineError);
			break;
		case -105:
			strRet = mContext.getString(R.string.DrClient_IpNotAllowLogin);
			break; 			    // -105  Disable IP.此IP不允许登陆
		case -106:
			strRet = mContext.getString(R.string.DrClient_AccountNotAllow);
			break; 				// -106  Disable User.此用户不允许登陆
		case -107:
			strRet = mContext.getString(R.string.DrClient_TieUpCannotAmend);
			break;
		case -108:
			strRet = mContext.getString(R.string.DrClient_InvalidAccountOrPwd);
			break; 		// -108 用户帐号不存在或密码错误。
		case -109:
			strRet = mContext.getString(R.string.DrClient_AccountTieUp);
			break;
		case -110:
			strRet = mContext.getString(R.string.DrClient_UsingOnAppointedIp);
			break;
		case -111:
			strRet = mContext.getString(R.string.DrClient_ChargeOrFluxOver);
			break; 				// -111对不起，由于欠费或流量数用完，您不能再继续使用
		case -112:
			strRet = mContext.getString(R.string.DrClient_AccountBreakOff);
			break; 			   // -112 您的帐号已停用，请与管理员联系
		case -113:
			strRet = mContext.getString(R.string.DrClient_SystemBufferFull);
			break;                 // -113 系统缓冲区满，请稍候再试
		case -114:
			strRet = mContext.getString(R.string.DrClient_TieUpCannotAmend);
			break; 				// -114用户帐号使用受限，无权修改密码
		case -115:
			strRet = mContext.getString(R.string.DrClient_NewAndConfirmPwdDiffer);
			break; 			   // -115新旧口令不匹配
		case -116:
			strRet = mContext.getString(R.string.DrClient_PwdAmendSuccessed);
			break; 				// -116口令修改成功
		case -117:
			strRet = mContext.getString(R.string.DrClient_UsingAppointedMac);
			break; 				// -117用户指定了MAC地址，其它MAC地址不能登录
		case -120:
			strRet = mContext.getString(R.string.DrClientHS_VerOutOfDate);
			break; 			    // -120认证协议版本号与当前认证协议版本号不一致
		default:
			// An empty string tells login to fall back to the client library's own message.
			strRet = "";
			break;
		}
		return strRet;
	}
	
	//根据认证服务器返回的消息，临时转换
	private String tempTranslateEn2Ch(String enError) {
		//英文识别
		String strError;
		// Each branch matches by substring, and the first match wins. An empty message becomes the
		// Net_busy text. Any other unmatched text is returned unchanged.
		if (enError.indexOf("userid error2") > -1) {
			strError = mContext.getString(R.string.DrClient_InvalidAccountOrPwd);
		} else if (enError.indexOf("ldap auth error") > -1) {
			strError = mContext.getString(R.string.DrClient_InvalidAccountOrPwd);	
		} else if (enError.equals("")) {
			// This branch is reached when both error lookups in login produce empty text.
			strError = mContext.getString(R.string.Net_busy);
		} else if (enError.indexOf("userid error1") > -1) {
			strError = mContext.getString(R.string.DrClient_InvalidAccountOrPwd);
		} else if(enError.indexOf("In use") > -1){
			strError = mContext.getString(R.string.Account_inuse);
		} else if (enError.indexOf("Authentication Fail ErrCode=11") > -1) {
			strError = mContext.getString(R.string.Authentication_Fail);
		} else if (enError.indexOf("Auth Server Timeout") > -1) {
			strError = mContext.getString(R.string.Auth_Server_Timeout);
		} else { //中文识别
			strError = enError;
		}
		
		return strError;
	}
	
}
