/*
 * Holds one row of flow data: account, logout date, and use time, flow and money. All are strings
 * that start as null.
 */
package com.quadafen.Android.DrCOMWS.obj;

public class Day7FlowRecord 
{
	private String account;
    private String logout_date;
    private String use_time;
    /**
     * Nothing here converts the usage strings to numbers. Double.parseDouble on a null or
     * non-numeric value throws.
     */
    private String use_flow;
	private String use_money;
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getLogout_date() {
		return logout_date;
	}
	public void setLogout_date(String logout_date) {
		this.logout_date = logout_date;
	}
	public String getUse_time() {
		return use_time;
	}
	public void setUse_time(String use_time) {
		this.use_time = use_time;
	}
	public String getUse_flow() {
		return use_flow;
	}
	public void setUse_flow(String use_flow) {
		this.use_flow = use_flow;
	}
	public String getUse_money() {
		return use_money;
	}
	public void setUse_money(String use_money) {
		this.use_money = use_money;
	}
}
