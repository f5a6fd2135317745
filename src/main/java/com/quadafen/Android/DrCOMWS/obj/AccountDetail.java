/*
 * Plain holder for an account's state and usage figures: the account, its dates, an integer state,
 * balance, remaining and used time and flow, group numbers, and status notes. Each field has a
 * getter and a setter that store and return it unchanged, with no checks. Every String except name
 * starts as an empty string, so those getters return "" rather than null until set. name starts as
 * null, and all numbers start at 0.
 */
package com.quadafen.Android.DrCOMWS.obj;

/**
 * 用户状态信息
 *
 */
public class AccountDetail 
{
	 private String account="";    //用户账户
	 private String register_date="";   //账号注册开通时间
	 private String start_date="";   //上一次上线时间
	 /**
	  * Defaults to 0 until set. This class gives no meaning to particular values.
	  */
	 private int user_state;    //用户上线状态
	 private double balance;    //用户余额
	 /**
	  * These doubles carry no unit in this class; callers decide how to read them.
	  */
	 private double left_time;    //用户剩余时长
 	 private double left_flow;    //用户剩余流量
 	 private double use_money;    //当月用户费用
 	 private double use_time_current;    //当次上线使用时长
 	 private double use_flow_current;    //当前上线使用流量
 	 private double use_time;    //当月使用时长
 	 private double use_flow;    //当月使用流量
 	 private double available_time;    //可欠费时长
 	 private double available_flow;    //可欠费流量
 	 /**
 	  * Group numbers default to 0, so an unset group reads the same as group 0.
 	  */
 	 private int package_group_id;    //资费组编号
 	 private int billing_group_id;    //计费组编号
 	 private int area_group_id;    //区域组编号
 	 private int bandwidth_group_id;    //带宽控制组编号
 	 /**
 	  * Unlike the other strings, name has no initializer, so getName returns null until setName is
 	  * called.
 	  */
 	 private String name;    //用户姓名
 	 private String invalid_date="";    //最长欠费失效时间
 	 private String state_time="";    //账号状态时间
 	 private String state_memo="";    //账号状态原因
 	 
 	 
 	 
	/**
	 * Accessor names keep the field's underscores, for example getRegister_date for register_date.
	 */
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getRegister_date() {
		return register_date;
	}
	public void setRegister_date(String register_date) {
		this.register_date = register_date;
	}
	public String getStart_date() {
		return start_date;
	}
	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}
	public int getUser_state() {
		return user_state;
	}
	public void setUser_state(int user_state) {
		this.user_state = user_state;
	}
	/**
	 * The accessors come in a different order from the fields, but each pair reads and writes only
	 * its own field.
	 */
	public String getState_time() {
		return state_time;
	}
	public void setState_time(String state_time) {
		this.state_time = state_time;
	}
	public String getState_memo() {
		return state_memo;
	}
	public void setState_memo(String state_memo) {
		this.state_memo = state_memo;
	}
	public int getPackage_group_id() {
		return package_group_id;
	}
	public void setPackage_group_id(int package_group_id) {
		this.package_group_id = package_group_id;
	}
	public int getBilling_group_id() {
		return billing_group_id;
	}
	public void setBilling_group_id(int billing_group_id) {
		this.billing_group_id = billing_group_id;
	}
	public int getArea_group_id() {
		return area_group_id;
	}
	public void setArea_group_id(int area_group_id) {
		this.area_group_id = area_group_id;
	}
	public int getBandwidth_group_id() {
		return bandwidth_group_id;
	}
	public void setBandwidth_group_id(int bandwidth_group_id) {
		this.bandwidth_group_id = bandwidth_group_id;
	}
	public String getInvalid_date() {
		return invalid_date;
	}
	public void setInvalid_date(String invalid_date) {
		this.invalid_date = invalid_date;
	}
	/**
	 * Any double, including a negative one, is stored as given.
	 */
	public double getBalance() {
		return balance;
	}
	public void setBalance(double balance) {
		this.balance = balance;
	}
	public double getLeft_time() {
		return left_time;
	}
	public void setLeft_time(double left_time) {
		this.left_time = left_time;
	}
	public double getLeft_flow() {
		return left_flow;
	}
	public void setLeft_flow(double left_flow) {
		this.left_flow = left_flow;
	}
	public double getUse_money() {
		return use_money;
	}
	public void setUse_money(double use_money) {
		this.use_money = use_money;
	}
	public double getUse_time_current() {
		return use_time_current;
	}
	public void setUse_time_current(double use_time_current) {
		this.use_time_current = use_time_current;
	}
	public double getUse_flow_current() {
		return use_flow_current;
	}
	public void setUse_flow_current(double use_flow_current) {
		this.use_flow_current = use_flow_current;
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
	public double getAvailable_time() {
		return available_time;
	}
	public void setAvailable_time(double available_time) {
		this.available_time = available_time;
	}
	public double getAvailable_flow() {
		return available_flow;
	}
	public void setAvailable_flow(double available_flow) {
		this.available_flow = available_flow;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
 	 
 	 
	
}
