/*
 * Holds seventeen string settings for the client: school info and id, uuid, token, app id and
 * version, system type, system and version, model, sp, number, ispush, extendinfo, portal id, and
 * the login and drcom accounts. Each field starts as an empty string and has a plain getter and
 * setter. Nothing derives or validates values, so a null passed to a setter comes back as null
 * from the getter.
 */
package com.quadafen.Android.DrCOMWS.obj;

public class Baseinfo
{
	 private String schoolinfo ="";
	 private String uuid="";
	 private String token="";
	 private String appid="";
	 private String appver="";
	 private String systype="";     
	 private String system="";
	 private String model="";
	 private String sp="";
	 private String number="";
	 /**
	  * ispush is a String, not a boolean, so callers compare it as text.
	  */
	 private String ispush="";
	 private String extendinfo="";
	 private String systemversion="";
	 private String portalid ="";
	 private String schoolid="";
	 private String loginaccount ="";       //登陆用的账号
	 /**
	  * drcomaccount is stored separately from loginaccount; setting one never changes the other.
	  */
	 private String drcomaccount="";
	public String getUuid() {
			return uuid;
		}
 	/**
 	 * The schoolinfo accessors sit between the uuid getter and setter. Their placement has no
 	 * effect.
 	 */
 	public String getSchoolinfo() {
			return schoolinfo;
		}
		public void setSchoolinfo(String schoolinfo) {
			this.schoolinfo = schoolinfo;
		}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getAppid() {
		return appid;
	}
	public void setAppid(String appid) {
		this.appid = appid;
	}
	public String getAppver() {
		return appver;
	}
	public void setAppver(String appver) {
		this.appver = appver;
	}
	public String getSystype() {
		return systype;
	}
	public void setSystype(String systype) {
		this.systype = systype;
	}
	public String getSystem() {
		return system;
	}
	public void setSystem(String system) {
		this.system = system;
	}
	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public String getSp() {
		return sp;
	}
	public void setSp(String sp) {
		this.sp = sp;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getIspush() {
		return ispush;
	}
	public void setIspush(String ispush) {
		this.ispush = ispush;
	}
	public String getExtendinfo() {
		return extendinfo;
	}
	public void setExtendinfo(String extendinfo) {
		this.extendinfo = extendinfo;
	}
	public String getSystemversion() {
		return systemversion;
	}
	public void setSystemversion(String systemversion) {
		this.systemversion = systemversion;
	}
	public String getPortalid() {
		return portalid;
	}
	public void setPortalid(String portalid) {
		this.portalid = portalid;
	}
	public String getSchoolid() {
		return schoolid;
	}
	public void setSchoolid(String schoolid) {
		this.schoolid = schoolid;
	}
	public String getLoginaccount() {
		return loginaccount;
	}
	public void setLoginaccount(String loginaccount) {
		this.loginaccount = loginaccount;
	}
	public String getDrcomaccount() {
		return drcomaccount;
	}
	public void setDrcomaccount(String drcomaccount) {
		this.drcomaccount = drcomaccount;
	}
	 
	
}
