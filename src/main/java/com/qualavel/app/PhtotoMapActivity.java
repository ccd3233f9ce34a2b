/*
 * Shows a web page from a server URL built from the logged-in user's company name. It needs a
 * network connection; without one it offers to open system settings. A nested WebViewClient keeps
 * http and https links inside this WebView behind a progress dialog. It hands tel, geo, mailto and
 * smsto links to other apps. Back moves through web history, and the menu offers going to the home
 * screen or closing this page.
 */
package com.qualavel.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualavel.app.data.LoginMessage;
import com.qualavel.app.net.HttpManager;

public class PhtotoMapActivity extends Activity implements View.OnClickListener,
		MenuItem.OnMenuItemClickListener {
	TextView tvBack;
	ProgressBar progressBar;
	WebView webview = null;
	ProgressDialog dialog = null;
	/**
	 * Field initializers run before onCreate, so MainActivity.lm must already hold a login when
	 * this activity is created.
	 */
	LoginMessage lm = MainActivity.lm;
	String companyname = lm.getCompanyName().trim();
	public String url = HttpManager.toServer("http://" + companyname);

	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_allocation);

		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cwjManager.getActiveNetworkInfo();

		// The WebView is set up only when an active network is available; otherwise the dialog
		// below is shown.
		if (info != null && info.isAvailable()) {
			tvBack = (TextView) findViewById(R.id.tvBack);
			tvBack.setVisibility(View.VISIBLE);
			tvBack.setOnClickListener(this);
			webview = (WebView) findViewById(R.id.webview2);

			webview.getSettings().setJavaScriptEnabled(true);

			if (webview != null) {
				// Closes the progress dialog that loadUrl opened once a page finishes loading.
				webview.setWebViewClient(new HelloWebViewClient() {
					@Override
					public void onPageFinished(WebView view, String url) {
						dialog.dismiss();
					}
				});
				loadUrl(url);
			}

		} else {
			AlertDialog.Builder b = new AlertDialog.Builder(this).setTitle("没有可用的网络")
					.setMessage("是否对网络进行设置？");

			b.setPositiveButton("是", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					PhtotoMapActivity.this.startActivity(intent);
					finish();
				}
			}).setNeutralButton("否", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.cancel();
					finish();
				}
			}).show();
		}
	}

	/**
	 * Starts loading and opens a progress dialog, which onPageFinished closes. It does nothing
	 * when webview is null.
	 */
	public void loadUrl(String url) {
		if (webview != null) {
			webview.loadUrl(url);
			dialog = ProgressDialog.show(PhtotoMapActivity.this, null,
					"拼命加载中..");
			webview.reload();
		}
	}

	public class HelloWebViewClient extends WebViewClient {

		/**
		 * Returning true stops the WebView from navigating by itself. http and https links go
		 * through loadUrl so the dialog appears. Other schemes not listed here are ignored.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			if (url.startsWith("http:") || url.startsWith("https:")) {
				loadUrl(url);
			}

			url.startsWith("http://portal.example/download_report.asp");
			if (url.startsWith("tel:") || url.startsWith("geo:")
					|| url.startsWith("mailto:")) {
				// 拨打电话、查看地图或发送邮件

				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				PhtotoMapActivity.this.startActivity(intent);
			}
			if (url.startsWith("smsto:")) {
				// 发送短信
				Uri uri = Uri.parse(url);

				// Opens an SMS composer to the link's number with a preset message body.
				Intent ii = new Intent(Intent.ACTION_SENDTO, uri);
				ii.putExtra("sms_body", "示例公司提醒您：您的服务器未连接上质监站，请您检查！");
				PhtotoMapActivity.this.startActivity(ii);
			}

			return true;
		}
	}

	/**
	 * Back steps through web history while there is any. The menu key is consumed and does
	 * nothing, and all other keys fall through to the default handling.
	 */
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		boolean handled = true;
		if ((keyCoder == KeyEvent.KEYCODE_BACK) && webview != null && webview.canGoBack()) {
			webview.goBack();
		} else if (keyCoder == KeyEvent.KEYCODE_MENU) {

		} else {
			handled = super.onKeyDown(keyCoder, event);
		}
		return handled;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem item1 = menu.add(0, 0, 0, R.string.strQuit);
		MenuItem item2 = menu.add(0, 1, 1, R.string.strReturn);

		item1.setOnMenuItemClickListener(this);
		item2.setOnMenuItemClickListener(this);

		return true;
	}

	/**
	 * Item 0 brings up the home screen and then ends the process. Item 1 only closes this
	 * activity.
	 */
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			Intent startMain = new Intent(Intent.ACTION_MAIN);
			startMain.addCategory(Intent.CATEGORY_HOME);
			startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(startMain);

			System.exit(0);
			finish();
			break;
		case 1:
			finish();
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tvBack:
			finish();
			break;
		default:
			break;
		}
	}
}
