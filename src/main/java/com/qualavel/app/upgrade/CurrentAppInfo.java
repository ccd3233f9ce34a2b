/*
 * Reads this app's own package details through PackageManager. getVerCode and getVerName each
 * fetch fresh PackageInfo and turn a NameNotFoundException into an IllegalStateException, while
 * getAppName loads the label from ApplicationInfo.
 */
package com.qualavel.app.upgrade;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 当前安装的程序信息
 */
public class CurrentAppInfo {
	private static PackageInfo getInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static int getVerCode(Context context) {
		return getInfo(context).versionCode;
	}

	public static String getVerName(Context context) {
		return getInfo(context).versionName;
	}

	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}
}
