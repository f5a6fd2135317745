/*
 * Holds one account record: the account, login and logout times, login IP and MAC address as
 * strings, and use time, flow and money as doubles. Strings start empty and numbers start at 0.
 * Setters store values without checks, so a null passed in is returned as null.
 */
package com.quadafen.Android.DrCOMWS.obj;

public class AccountRecord 
{
     private String account="";
	 private String login_time="";
	 private String logout_time="";
	 private String login_ip="";
	 private String mac_address="";
	 /**
	  * Usage figures are doubles here, whereas Day7FlowRecord keeps similar figures as strings.
	  */
	 private double use_time = 0;
	 private double use_flow = 0;
	 private double use_money = 0;
	 
	 
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getLogin_time() {
		return login_time;
	}
	public void setLogin_time(String login_time) {
		this.login_time = login_time;
	}
	public String getLogout_time() {
		return logout_time;
	}
	public void setLogout_time(String logout_time) {
		this.logout_time = logout_time;
	}
	public String getLogin_ip() {
		return login_ip;
	}
	public void setLogin_ip(String login_ip) {
		this.login_ip = login_ip;
	}
	public String getMac_address() {
		return mac_address;
	}
	public void setMac_address(String mac_address) {
		this.mac_address = mac_address;
	}
	public double getUse_time() {
		return use_time;
	}
	public void setUse_time(double use_time) {
		this.use_time = use_time;
	}
	public double getUse_flow() {
		return use_flow;
	}
	public void setUse_flow(double use_flow) {
		this.use_flow = use_flow;
	}
	public double getUse_money() {
		return use_money;
	}
	public void setUse_money(double use_money) {
		this.use_money = use_money;
	}
	 
	
}
