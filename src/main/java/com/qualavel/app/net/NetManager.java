/*
 * Wraps ConnectivityManager for three checks: whether the active network exists and is available,
 * whether Wi-Fi is connected, and whether mobile data is connected. Each check returns false when
 * the system has no info for that network.
 */
package com.qualavel.app.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetManager {
	private ConnectivityManager cm;

	public NetManager(Context context) {
		cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public boolean isNetworkAvailable() {
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isAvailable();
	}

	public boolean isWifiConnected() {
		NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}

	public boolean isMobileConnected() {
		NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		return info != null && info.isConnected();
	}
}
