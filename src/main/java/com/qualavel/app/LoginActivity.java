/*
 * Shows the login form, checks credentials through DataManager and opens MainActivity with the
 * returned LoginMessage. init binds the views and reads the IMSI, which is sent with each login.
 * It then fills the form from the "SP" preferences when credentials were saved. onClick turns
 * checkAccount's result code into a toast or a move to the next screen. saveMessage and
 * clearMessage keep the "account", "password" and "isSaved" keys in step with the checkbox, and
 * initAccount reads those keys on the next start.
 */
package com.qualavel.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualavel.app.data.DataManager;
import com.qualavel.app.data.LoginMessage;
import com.qualavel.app.sim.SimReader;

public class LoginActivity extends Activity implements View.OnClickListener {
	EditText etAccount, etPassword;
	TextView tvForgetPassword, tvLogin, Register_Action;
	CheckBox cbSaveMessage;
	LinearLayout mainLayout;
	SimReader sim;
	String imsi = null;
	String msg = null;

	/**
	 * Set by checkAccount and handed on to MainActivity after a successful login.
	 */
	LoginMessage lm;

	/**
	 * Empty or null fields return LOGIN_MESSAGE_IS_NULL without calling DataManager. A null
	 * LoginMessage counts as an unreachable server. Status 0 means success and any other status
	 * means an error. The server's msg is kept in the field so onClick can show it.
	 */
	private int checkAccount(String account, String password) {
		int res;
		if (account == null || account.equals("") || password == null
				|| password.equals("")) {
			res = DataManager.LOGIN_MESSAGE_IS_NULL;
		} else {
			// imsi comes from init, so init must have run first.
			lm = DataManager.getLoginMessage(account, password, imsi, "1");
			if (lm == null) {
				res = DataManager.LOGIN_CAN_NOT_CONNECT_TO_SERVER;
			} else {
				int status = lm.getStatus();
				msg = lm.getMsg();
				switch (status) {
				case 0:
					res = DataManager.LOGIN_MESSAGE_SUCCESS;
					break;
				default:
					res = DataManager.LOGIN_MESSAGE_ERROR;
				}
			}

		}

		return res;
	}

	private String getHelloString() {
		String res = "";

		return res;
	}

	/**
	 * Returns the stored password only when the stored account is non-empty and equals name.
	 * Otherwise it returns null.
	 */
	private String getSavedPassword(String name) {
		String pass = null;

		SharedPreferences sp = getSharedPreferences("SP", Context.MODE_PRIVATE);
		String temp = sp.getString("account", "");
		if (!temp.equals("") && temp.equals(name)) {
			pass = sp.getString("password", "");
		}
		return pass;
	}

	private void init() {
		etAccount = (EditText) findViewById(R.id.etAccount);
		etPassword = (EditText) findViewById(R.id.etPassword);
		tvForgetPassword = (TextView) findViewById(R.id.tvForgetPassword);
		tvLogin = (TextView) findViewById(R.id.tvLogin);
		Register_Action = (TextView) findViewById(R.id.Register_Action);

		tvForgetPassword.setOnClickListener(this);
		tvLogin.setOnClickListener(this);
		Register_Action.setOnClickListener(this);

		cbSaveMessage = (CheckBox) findViewById(R.id.cbSaveMessage);

		sim = new SimReader(this);
		imsi = sim.getImsi();
		initAccount();
	}

	/**
	 * Clears the first-use flag, so IntroduceActivity skips its guide next time. The password is
	 * restored only when isSaved is true and a non-empty account was stored.
	 */
	private void initAccount() {
		SharedPreferences sp = getSharedPreferences("SP", Context.MODE_PRIVATE);

		boolean isSaved = sp.getBoolean("isSaved", false);
		boolean isFirst = sp.getBoolean("isFirstToUseThisSoftware1.0", true);
		if (isFirst) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("isFirstToUseThisSoftware1.0", false);
			editor.commit();
		}
		if (isSaved) {
			cbSaveMessage.setChecked(true);

			String account = sp.getString("account", "");
			etAccount.setText(account);

			if (!account.equals("") && cbSaveMessage.isChecked()) {
				String pass = getSavedPassword(account);
				etPassword.setText(pass);
			}
		} else {
			cbSaveMessage.setChecked(false);
			etAccount.setText("");
			etPassword.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvForgetPassword:
			Toast.makeText(LoginActivity.this, "密码找回功能尚未开放，查询密码请联系管理员!",
					Toast.LENGTH_LONG).show();
			break;
		case R.id.tvLogin:

			String account = etAccount.getEditableText().toString();
			String password = etPassword.getEditableText().toString();
			int status = checkAccount(account, password);

			boolean save = cbSaveMessage.isChecked();

			switch (status) {
			case DataManager.LOGIN_MESSAGE_ERROR:
				// The server's message is shown unless it is null, empty or the literal text
				// "null". In those cases a generic wrong-credentials toast appears.
				if (msg == null || msg.equals("") || msg.equals("null")) {
					Toast.makeText(LoginActivity.this, "账号或密码错误，请重试!",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_LONG)
							.show();
				}

				break;
			case DataManager.LOGIN_MESSAGE_SUCCESS:
				// The checkbox decides whether the credentials are saved or erased, which sets how
				// initAccount fills the form next time.
				if (save) {
					saveMessage(account, password);
				} else {
					clearMessage();
				}

				Intent intent = new Intent(this, MainActivity.class);
				// MainActivity reads this serializable extra under the same "account" key.
				intent.putExtra("account", lm);
				startActivity(intent);
				finish();
				break;
			case DataManager.LOGIN_MESSAGE_IS_NULL:
				Toast.makeText(LoginActivity.this, "请输入账号和密码",
						Toast.LENGTH_LONG).show();
				break;
			case DataManager.LOGIN_CAN_NOT_CONNECT_TO_SERVER:
				Toast.makeText(this, "无法连接到服务器。",
						Toast.LENGTH_LONG).show();
				break;
			default:
				Toast.makeText(LoginActivity.this, "未知错误，请联系管理员！",
						Toast.LENGTH_LONG).show();
				break;
			}
			break;
		case R.id.Register_Action:
			Intent intenttwo = new Intent(this, RegisterActivity.class);
			startActivity(intenttwo);
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mainLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.activity_login, null);
		setContentView(mainLayout);

		init();

		 // UpdateAppActivity is started on top of the login screen every time it is created.
		 Intent intent = new Intent(LoginActivity.this, UpdateAppActivity.class);
		 startActivity(intent);
	}

	private void saveMessage(String name, String password) {

		SharedPreferences sp = getSharedPreferences("SP", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("account", name);
		editor.putString("password", password);
		editor.putBoolean("isSaved", true);
		editor.commit();
	}

	/**
	 * Setting isSaved to false makes initAccount leave the fields blank on the next start.
	 */
	private void clearMessage() {

		SharedPreferences sp = getSharedPreferences("SP", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.remove("account");
		editor.remove("password");
		editor.putBoolean("isSaved", false);
		editor.commit();
	}

}
