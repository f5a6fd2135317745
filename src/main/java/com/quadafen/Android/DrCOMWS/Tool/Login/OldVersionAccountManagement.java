/*
 * Reads a saved user name and password once, at construction, from drsetting.txt in the root of
 * external storage. All lines are joined without separators, and the text is split on ";". For
 * example, "abc;123" gives user "abc" and password "123", and "abc;" gives user "abc" with an
 * empty password.
 */
package com.quadafen.Android.DrCOMWS.Tool.Login;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/***************************************************************
* <p>Title: 老版本用户信息保存模块</p>
* <p>Description: 读取旧版本保存的用户记录</p>
**************************************************************/

public class OldVersionAccountManagement {
	
	private final String DEFAULT_FILENAME = "drsetting.txt";									//保存用户信息的默认文件
	private String username = "";																		//获取到的username
	private String password = "";																		//获取到的password
	
	/**
	 * 创建实例，读取配置信息。
	 */
	public OldVersionAccountManagement() {

			Read();
	}
	
	/**
	 * 获取读入的用户名   
	 * @return             用户名
	 */
	public String getUsername() {
		return username;
	}
	
	/**
	 * 获取读入的登录密码   
	 * @return             登录密码
	 */
	public String getPassword() {
		return password;
	}
	
	/**
	 * 是否含有用户
	 */
	public boolean isHasUser() {
		// A missing file, a read error, no ";" in the text, or text starting with ";" all leave
		// username empty, so this returns false.
		return !username.equals("");
	}
	
	/**
	 * 从外部存储的文件中读取用户名、密码
	 */
	private void Read(){
		try{
			File file = new File(Environment.getExternalStorageDirectory(),DEFAULT_FILENAME);
			BufferedReader br = new BufferedReader (new FileReader(file));
			StringBuffer sb = new StringBuffer();
			// Line breaks are dropped, so "abc;" followed by a line "123" becomes "abc;123".
			while(true){
				String readline = br.readLine();
				if(readline == null){
					break;
				} else{
					sb.append(readline);
				}
			}
			br.close();
			String content = sb.toString();
			//用户名和密码根据 ";" 字符分割
			if(content.indexOf(";") > -1){
				String[] iup = content.split(";");
				// split drops trailing empty parts, so "abc;" gives a one-element array.
				if(iup.length > 1){
					this.username = iup[0];		//获取用户名
					this.password = iup[1];			//获取密码
				} else{
					this.username = iup[0];
					this.password = "";
				}
			}
		} catch(Exception e){
			// Any exception is only printed, and both fields keep the values set so far.
			e.printStackTrace();
		}
	}
}
