/*
 * Holds one project's details as strings, written through setters and read through getters;
 * getDesc renders most of them as display text.
 */
package com.qualavel.app.utils;

import android.annotation.SuppressLint;

public class ProjectDetails {

	private String proId = null;
	private String gliid = null;
	private String ProjectName= null;
	private String companyname= null;

	private String StartTime= null;

	private String EndTime = null;

	private String realname= null;

	private String flagname= null;

	private String Address= null;

	private String JGXS= null;

	private String comJs= null;

	private String comSj= null;

	private String comSg= null;

	private String comJl= null;

	private String comKc= null;

	private String comJc= null;

	private String comWt= null;
	


	public String getAddress() {
		return Address;
	}

	public String getComJc() {
		return comJc;
	}

	public String getComJl() {
		return comJl;
	}

	public String getComJs() {
		return comJs;
	}

	public String getComKc() {
		return comKc;
	}

	public String getCompanyname() {
		return companyname;
	}

	public String getComSg() {
		return comSg;
	}

	public String getComSj() {
		return comSj;
	}

	public String getComWt() {
		return comWt;
	}
	/**
	 * Each entry is a diamond-marked Chinese label followed by the value in 【】 brackets, and a
	 * null field appears as "null". proId, ProjectName and comJc are left out.
	 */
	@SuppressLint("SimpleDateFormat")
	public String getDesc() {
		// StartTime and EndTime must be non-null and at least 10 characters long, or substring
		// throws; only the first 10 characters are kept, so "YYYY-MM-DD hh:mm:ss" becomes
		// "YYYY-MM-DD".
		String forStartTime = this.StartTime.substring(0, 10);
		String forEndTime = this.EndTime.substring(0, 10);
		
		String desc = "";
		// Each entry ends with a newline and each later one begins with another, so entries are
		// separated by a blank line.
		desc += "◆工程流水号:【" + this.gliid + "】" + "\n";
		desc += "\n◆工程地址:【" + this.Address + "】" +"\n";
		desc += "\n◆建筑结构形式:【" + this.JGXS + "】" +"\n";
		desc += "\n◆检测机构:【" + this.companyname + "】" +"\n";
		desc += "\n◆建设单位:【" + this.comJs + "】" +"\n";
		desc += "\n◆设计单位:【" + this.comSj + "】" +"\n";
		desc += "\n◆施工单位:【" + this.comSg + "】" +"\n";
		desc += "\n◆监理单位:【" + this.comJl + "】" +"\n";
		desc += "\n◆勘察单位:【" + this.comKc + "】" +"\n";
		desc += "\n◆委托单位:【" + this.comWt + "】" +"\n";
		desc += "\n◆开工日期:【" + forStartTime + "】" +"\n";
		desc += "\n◆竣工日期:【" + forEndTime + "】" + "\n";
		desc += "\n◆项目负责人:【" + this.realname + "】" +"\n";
		desc += "\n◆审核状态:【" + this.flagname + "】" +"\n";
		return desc;
	}
	public String getEndTime() {
		return EndTime;
	}
	public String getFlagname() {
		return flagname;
	}
	public String getGliid() {
		return gliid;
	}
	public String getJGXS() {
		return JGXS;
	}
	public String getProId() {
		return proId;
	}
	public String getProjectName() {
		return ProjectName;
	}
	public String getRealname() {
		return realname;
	}
	public String getStartTime() {
		return StartTime;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public void setComJc(String comJc) {
		this.comJc = comJc;
	}
	public void setComJl(String comJl) {
		this.comJl = comJl;
	}
	public void setComJs(String comJs) {
		this.comJs = comJs;
	}
	public void setComKc(String comKc) {
		this.comKc = comKc;
	}
	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}
	public void setComSg(String comSg) {
		this.comSg = comSg;
	}
	public void setComSj(String comSj) {
		this.comSj = comSj;
	}
	public void setComWt(String comWt) {
		this.comWt = comWt;
	}
	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
	public void setFlagname(String flagname) {
		this.flagname = flagname;
	}
	public void setGliid(String gliid) {
		this.gliid = gliid;
	}
	public void setJGXS(String jGXS) {
		JGXS = jGXS;
	}
	public void setProId(String proId) {
		this.proId = proId;
	}
	public void setProjectName(String projectName) {
		ProjectName = projectName;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	
}
