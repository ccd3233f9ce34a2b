/*
 * Lets the logged-in user set a new password. It shows the username from the shared
 * MainActivity.lm login record and checks the two entries. It then calls
 * DataManager.ChangePassword with the stored old password and the new one. On success it writes
 * the new password back into that shared record, so later calls use it.
 */
package com.qualavel.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualavel.app.data.DataManager;
import com.qualavel.app.data.LoginMessage;

/**
 * 资料维护：修改密码
 */
public class ChangePasswordActivity extends Activity implements View.OnClickListener {
	TextView tvBack, tvTitle, tvUsername;
	EditText tvPwd, tvPwd2;
	Button btnChange;
	/**
	 * Holds the same object as MainActivity.lm at construction, so setPassword below changes the
	 * record that the other screens read.
	 */
	LoginMessage lm = MainActivity.lm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepassword);

		tvBack = (TextView) findViewById(R.id.tvBack);
		tvBack.setVisibility(View.VISIBLE);
		tvBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tvTiTle);
		tvTitle.setText(R.string.titleChangePassword);

		tvUsername = (TextView) findViewById(R.id.tvUsername);
		tvUsername.setText("用户名：" + lm.getUsername());
		tvPwd = (EditText) findViewById(R.id.tvPwd);
		tvPwd2 = (EditText) findViewById(R.id.tvPwd2);
		btnChange = (Button) findViewById(R.id.btnChange);
		btnChange.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvBack:
			finish();
			break;
		case R.id.btnChange:
			String pwd = tvPwd.getText().toString();
			// An empty first entry is rejected before the comparison, so two empty boxes never
			// reach the server; the old password sent to the server comes from lm, not from the
			// user.
			if (pwd.equals("")) {
				Toast.makeText(this, "请输入新密码!", Toast.LENGTH_SHORT).show();
			} else if (!pwd.equals(tvPwd2.getText().toString())) {
				Toast.makeText(this, "两次输入的密码不一致!", Toast.LENGTH_SHORT).show();
			} else if (!DataManager.ChangePassword(lm.getUsername(), lm.getPassword(), pwd)) {
				Toast.makeText(this, "密码修改失败，请稍后再试!", Toast.LENGTH_LONG).show();
			} else {
				// Updated only after the server call returns true, which keeps lm in step with the
				// server.
				lm.setPassword(pwd);
				Toast.makeText(this, "密码修改成功，下次请使用新密码登录!", Toast.LENGTH_LONG).show();
				finish();
			}
			break;
		}
	}
}
