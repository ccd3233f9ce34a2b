package com.qualavel.app.gps;

/**
 * 一次GPS定位的数据
 */
public class GpsDataMessage {
	public double Latitude;		//纬度
	public double Longitude;	//经度
	public double High;			//高度
	public int InfoType;		//定位信息类型
}
