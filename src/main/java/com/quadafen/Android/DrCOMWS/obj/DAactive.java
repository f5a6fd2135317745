/*
 * Holds five activation strings: system, timestamp, token key, app version and channel code. No
 * field has an initializer, so every getter returns null until its setter runs.
 */
package com.quadafen.Android.DrCOMWS.obj;

public class DAactive {
       private String os;            //客户端系统
       /**
        * The timestamp is kept as text; nothing here parses it.
        */
       private String ts;            //激活时间（时间戳）
       private String tokenid;       //获取userid token的key
       private String av;            //客户端软件版本号
       private String ch;            //渠道商代码
	public String getOs() {
		return os;
	}
	public void setOs(String os) {
		this.os = os;
	}
	public String getTs() {
		return ts;
	}
	public void setTs(String ts) {
		this.ts = ts;
	}
	public String getTokenid() {
		return tokenid;
	}
	public void setTokenid(String tokenid) {
		this.tokenid = tokenid;
	}
	public String getAv() {
		return av;
	}
	public void setAv(String av) {
		this.av = av;
	}
	public String getCh() {
		return ch;
	}
	public void setCh(String ch) {
		this.ch = ch;
	}    
      
}
