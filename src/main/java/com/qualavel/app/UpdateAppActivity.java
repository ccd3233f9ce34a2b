/*
 * Checks for an app update and installs it. onCreate points MyAppUpdate at version.json under
 * URL_UPDATE and starts the check when a network is up, and MyAppUpdate reports back through
 * mHandler with a MyMsg ordinal. A newer version brings up a dialog. Accepting sets a save path on
 * external storage and a download URL rewritten by HttpManager.toServer, shows a progress dialog
 * and starts the download. The download ends either in the package installer or in a toast
 * followed by finish.
 */
package com.qualavel.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.qualavel.app.data.DataManager;
import com.qualavel.app.net.HttpManager;
import com.qualavel.app.net.NetManager;
import com.qualavel.app.upgrade.MyAppInfo;
import com.qualavel.app.upgrade.MyAppUpdate;

import java.io.File;

/**
 * 检查更新：比较服务器上的版本，下载新版本并校验MD5后安装
 */
public class UpdateAppActivity extends Activity {
	public enum MyMsg {
		NEED_UPDATE_MSG, NOT_NEED_UPDATE_MSG, DOWNLOAD_OVER_OK_MSG, DOWNLOAD_ERROR_MSG, SDCARD_SPACE_NOT_ENOUGH
	}

	/** 服务器上存放版本文件和安装包的目录 */
	public static final String URL_UPDATE = DataManager.Domain + "update/";

	private MyAppUpdate mAppUpdate;
	private String mAppSavePath;
	private ProgressDialog mProgressDialog;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// msg.what must be a MyMsg ordinal; reordering the enum changes which case a sender's
			// number selects.
			switch (MyMsg.values()[msg.what]) {
			case NEED_UPDATE_MSG:
				showUpdateDialog();
				break;
			case NOT_NEED_UPDATE_MSG:
				finish();
				break;
			case DOWNLOAD_OVER_OK_MSG:
				// mProgressDialog is created only in the dialog's positive button, just before
				// downloadApp, so the download cases expect that order of calls.
				mProgressDialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(mAppSavePath)),
						"application/vnd.android.package-archive");
				startActivity(intent);
				finish();
				break;
			case DOWNLOAD_ERROR_MSG:
				showNotice(R.string.upgrade_download_error);
				break;
			case SDCARD_SPACE_NOT_ENOUGH:
				showNotice(R.string.upgrade_space_not_enough);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upgrade);
		((TextView) findViewById(R.id.tvTiTle)).setText(R.string.upgrade_title);

		mAppUpdate = new MyAppUpdate(this, mHandler);
		mAppUpdate.getmNewAppInfo().setmAppInfoFilePath(URL_UPDATE + "version.json");
		NetManager net = new NetManager(this);
		// Proceeds when Wi-Fi is connected and the active network is available, or when mobile
		// data is connected; otherwise the user is told and the screen closes.
		if ((net.isNetworkAvailable() && net.isWifiConnected()) || net.isMobileConnected()) {
			mAppUpdate.updateApp();
		} else {
			Toast.makeText(this, R.string.upgrade_no_network, Toast.LENGTH_LONG).show();
			finish();
		}
	}

	private void showNotice(int resId) {
		mProgressDialog.dismiss();
		Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
		finish();
	}

	private void showUpdateDialog() {
		final MyAppInfo info = mAppUpdate.getmNewAppInfo();
		new AlertDialog.Builder(this)
				.setTitle(R.string.upgrade_title)
				.setMessage(getString(R.string.upgrade_found, info.getmVerName()))
				.setPositiveButton(R.string.upgrade_now, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The file is named after the server's app name and saved in the root of
						// external storage; the installer intent later opens this same path.
						mAppSavePath = new File(Environment.getExternalStorageDirectory(), info.getmAppName()).getPath();
						mAppUpdate.setmAppSavePath(mAppSavePath);
						info.setmAPPDownloadPath(HttpManager.toServer(URL_UPDATE + info.getmAppName()));
						mProgressDialog = ProgressDialog.show(UpdateAppActivity.this, null, getString(R.string.upgrade_downloading));
						mAppUpdate.downloadApp();
					}
				})
				.setNegativeButton(R.string.upgrade_later, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).show();
	}
}
