/*
 * Reads the SIM state and identifiers from the TelephonyManager once, when the object is
 * constructed, and keeps them in fields that the getters return unchanged. Calling getInfo again
 * refreshes every field.
 */
package com.qualavel.app.sim;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SimReader {
	private String serialNumber = null; //Sim卡序列号
	private String iMeiNumber = null;
	private String Operator = null;    //运营商
	private String OperatorName = null;  //运营商
	private String CountryIso = null;
	private String imsi = null;
	private TelephonyManager manager;
	private Context context;
	/**
	 * Human-readable SIM state, set by getInfo and returned by getDesc.
	 */
	String value;

	public SimReader(Context context) {
		this.context = context;
		getInfo();
	}

	public String getCountryIso() {
		return CountryIso;
	}

	public String getDesc() {
		return value;
	}

	public String getIMeiNumber() {
		return iMeiNumber;
	}

	public String getImsi() {
		return imsi;
	}

	/**
	 * 获得Sim信息
	 */
	public void getInfo() {
		manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Only the absent and ready states get their own text; any other state, such as one
		// waiting for a PIN, falls to the locked-or-unknown default.
		switch (manager.getSimState()) {
		case TelephonyManager.SIM_STATE_ABSENT:
			value = "无SIM卡";
			break;
		case TelephonyManager.SIM_STATE_READY:
			value = "良好";
			break;
		default:
			value = "SIM卡被锁定或未知状态";
			break;
		}

		serialNumber = manager.getSimSerialNumber();
		Operator = manager.getSimOperator();
		OperatorName= manager.getSimOperatorName();
		CountryIso = manager.getSimCountryIso();
		
		// This is a device identifier, not SIM data, and is kept only for getIMeiNumber.
		iMeiNumber = manager.getDeviceId();//获取手机IMEI号
		manager.getLine1Number();//获取手机号码
		imsi = manager.getSubscriberId();//获取SIM卡imsi号
	}

	public String getOperator() {
		return Operator;
	}

	public String getOperatorName() {
		return OperatorName;
	}

	public String getSerialNumber() {
		return serialNumber;
	}
}
