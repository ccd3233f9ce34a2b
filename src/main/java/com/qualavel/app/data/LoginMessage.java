/*
 * Holds the fields read from a login reply and implements Serializable. Every string starts as ""
 * and status as 0, so a field that a partial parse never reached reads as empty rather than null.
 */
package com.qualavel.app.data;

import java.io.Serializable;

public class LoginMessage implements Serializable {
	
	private String sessionid="";		//身份标识
	private String imeinumber="";		//手机唯一标识
	private int status=0;				//登录状态
	private String msg="";				//登录状态描述
	private String username="";		//用户账号
	private String realname="";		//用户真实姓名
	/**
	 * Kept after login because DataManager reads username and password from MainActivity.lm to
	 * build later requests.
	 */
	private String password="";		//用户密码
	private String userkind="";			//用户级别

	private String companyname="";		//公司名称

	
	public String getCompanyName() {
		return companyname;
	}
	
	public String getImeinumber() {
		return imeinumber;
	}
	public String getMsg() {
		return msg;
	}
	public String getPassword() {
		return password;
	}
	public String getRealname() {
		return realname;
	}
	public String getSessionid() {
		return sessionid;
	}
	public int getStatus() {
		return status;
	}
	public String getUserkind() {
		return userkind;
	}
	public String getUsername() {
		return username;
	}
	/**
	 * Filled from the reply key "companyname"; the accessor names use CompanyName while the field
	 * is lowercase.
	 */
	public void setCompanyName(String companyname) {
		this.companyname = companyname;
	}
	public void setImeinumber(String imeinumber) {
		this.imeinumber = imeinumber;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setUserkind(String userkind) {
		this.userkind = userkind;
	}
	public void setUsername(String username) {
		this.username = username;
	}

}
