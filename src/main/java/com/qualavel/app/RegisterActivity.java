/*
 * Registers a new account. The three fields are read on button press, with the real name and
 * username trimmed, and sent to DataManager.Register along with the device's Wi-Fi MAC address.
 * Success closes the screen with a prompt to log in, and any false result is reported as the
 * username being taken.
 */
package com.qualavel.app;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualavel.app.data.DataManager;

/**
 * 用户注册
 */
public class RegisterActivity extends Activity implements View.OnClickListener {
	TextView tvBack, tvTitle;
	EditText appRealname, appUsername, appPassword;
	Button btnRegister;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		tvBack = (TextView) findViewById(R.id.tvBack);
		tvBack.setVisibility(View.VISIBLE);
		tvBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tvTiTle);
		tvTitle.setText(R.string.user_register);

		appRealname = (EditText) findViewById(R.id.appRealname);
		appUsername = (EditText) findViewById(R.id.appUsername);
		appPassword = (EditText) findViewById(R.id.appPassword);
		btnRegister = (Button) findViewById(R.id.btnRegister);
		btnRegister.setOnClickListener(this);
	}

	//与UploadFileActivity相同，读取本机MAC地址
	private String getLocalMacAddress() {
		// Read from the Wi-Fi service's current connection info; a null address becomes an empty
		// string, so Register always receives a non-null value.
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		String mac = wifi.getConnectionInfo().getMacAddress();
		return mac == null ? "" : mac;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvBack:
			finish();
			break;
		case R.id.btnRegister:
			String realname = appRealname.getText().toString().trim();
			String username = appUsername.getText().toString().trim();
			// The password is not trimmed, so leading or trailing spaces are part of it, while a
			// name made only of spaces becomes empty and is rejected.
			String password = appPassword.getText().toString();
			if (realname.equals("") || username.equals("") || password.equals("")) {
				Toast.makeText(this, "请填写完整的注册信息!", Toast.LENGTH_SHORT).show();
			} else if (DataManager.Register(realname, username, password, getLocalMacAddress())) {
				Toast.makeText(this, "注册成功，请登录!", Toast.LENGTH_LONG).show();
				finish();
			} else {
				Toast.makeText(this, "该用户名已被注册，请更换用户名!", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
}
