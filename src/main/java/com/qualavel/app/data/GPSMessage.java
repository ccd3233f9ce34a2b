/*
 * Holds one project's map coordinates as strings. regid, longitude and latitude can be both set
 * and read, and projectname can only be set. height and projectid can only be read, so they stay
 * null.
 */
package com.qualavel.app.data;

/**
 * 一个工程的坐标信息
 */
public class GPSMessage {
	private String projectname;		//工程名称
	private String regid;			//平标号
	private String longitude;		//经度
	private String latitude;		//纬度
	private String height;			//高度
	private String projectid;		//工程编号

	public void setProjectname(String projectname) {
		this.projectname = projectname;
	}
	public String getRegid() {
		return regid;
	}
	public void setRegid(String regid) {
		this.regid = regid;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getHeight() {
		return height;
	}
	public String getProjectid() {
		return projectid;
	}
}
