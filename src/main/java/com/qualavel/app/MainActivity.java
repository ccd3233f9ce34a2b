/*
 * Home screen after login. It shows the user's name, company and a time-of-day greeting, plus a
 * grid of features allowed for the user's kind. The LoginMessage from the intent goes into the
 * static lm, which PhtotoMapActivity also reads. A Timer posts to a Handler so the greeting is
 * refreshed on the UI thread at the top of each hour. Pressing Back twice within two seconds ends
 * the process.
 */
package com.qualavel.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualavel.app.data.AccessManager;
import com.qualavel.app.data.LoginMessage;
import com.qualavel.app.sim.SimReader;
import com.qualavel.app.utils.FuncItem;
import com.qualavel.app.utils.FuncManager;
import com.qualavel.app.utils.MyFuncAdapter;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity implements AdapterView.OnItemClickListener,
		MenuItem.OnMenuItemClickListener, View.OnClickListener {

	private static final String NOTICE_CANNT_CONNECT = "无法连接到服务器.";

	// 退出程序设置
	private static Boolean isExit = false;
	/**
	 * Static flags for the double-Back exit: isExit marks the first press, and hasTask stops a
	 * second reset task from being queued.
	 */
	private static Boolean hasTask = false;

	Timer tExit = new Timer();
	TimerTask task = null;

	TextView tvAccountName, tvCompanyName, tvTime;

	// 刷新问候时间间隔
	private static final int REFRESH_PERIOD = 1000 * 60 * 60;

	Handler updateHandler;
	Timer mTimer = new Timer();

	RelativeLayout mainLayout;
	SimReader sim;

	MyFuncAdapter adapter;
	GridView gvFunctions;
	FuncManager manager;

	/**
	 * Static, so it outlives this instance. onCreate replaces it only when the intent carries a
	 * LoginMessage.
	 */
	public static LoginMessage lm;

	/**
	 * Milliseconds until the next full hour. At 10:45:20 this gives (59 - 45) * 60 + (60 - 20) =
	 * 880 s, so 880000 ms, which ends at 11:00:00.
	 */
	private int getDelayedTime() {
		int res = 0;
		Date now = new Date();
		int m = now.getMinutes();
		int s = now.getSeconds();
		res = 59 - m;
		res = res * 60 + (60 - s);
		res *= 1000;
		return res;
	}

	private void init() {
		sim = new SimReader(this);

		gvFunctions = (GridView) findViewById(R.id.gvFunc);
		gvFunctions.setOnItemClickListener(this);
		adapter = new MyFuncAdapter(this);
		manager = new FuncManager();

		mainLayout.setOnClickListener(this);

		tvAccountName = (TextView) findViewById(R.id.tvAccountName);
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvCompanyName = (TextView) findViewById(R.id.tvCompanyName);

		tvAccountName.setText(lm.getRealname().trim());
		tvCompanyName.setText("您的专属网址：" + lm.getCompanyName().trim());

		// The Handler is created on the UI thread, so updateHelloView runs there even though the
		// Timer thread sends the message.
		updateHandler = new Handler() {
			public void handleMessage(Message msg) {
				updateHelloView();
			}
		};

		// The first refresh lands at the top of the next hour, and later ones follow every
		// REFRESH_PERIOD (3600000 ms).
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				updateHandler.sendMessage(new Message());
			}
		}, getDelayedTime(), REFRESH_PERIOD);
		// Sets the greeting now, without waiting for the first timer run.
		updateHelloView();

		showFunction();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlmain:
			// An empty or missing function list is taken as a failed server connection.
			if (adapter == null || adapter.getCount() <= 0) {
				Toast.makeText(this, NOTICE_CANNT_CONNECT,
						Toast.LENGTH_LONG).show();
			}
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mainLayout = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.activity_main, null);
		setContentView(mainLayout);

		LoginMessage temp = (LoginMessage) getIntent().getSerializableExtra(
				"account");
		if (temp != null) {
			lm = temp;
		}

		init();
	}

	@Override
	protected void onDestroy() {
		// Stops the hourly task so it does not post to a destroyed activity.
		mTimer.cancel();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);

		MenuItem item = menu.getItem(0);
		item.setOnMenuItemClickListener(this);
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int pos, long arg3) {
		FuncItem item = (FuncItem) adapter.getItem(pos);

		// Each FuncItem carries the activity class to open.
		Intent intent = new Intent(this, (Class<?>) item.getCbClass());
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("user back down");
			// The first Back sets isExit and schedules a reset 2000 ms later. A second Back before
			// that reset finishes the activity and calls System.exit.
			if (!isExit) {
				isExit = true;
				Toast.makeText(this, "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				if (!hasTask) {
					hasTask = true;
					// 两秒后复位，每次复位各用一个新任务
					task = new TimerTask() {
						@Override
						public void run() {
							isExit = false;
							hasTask = false;
						}
					};
					tExit.schedule(task, 2000);
				}
			} else {
				finish();
				System.exit(0);
			}
		}
		return false;

	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {

		Intent intent = new Intent(this, AboutActivity.class);
		startActivity(intent);

		return true;
	}

	private void showFunction() {

		// The user kind is turned into an ability value, and FuncManager filters the grid's items
		// by that value.
		int ability = AccessManager.getAbilityOfUser(lm.getUserkind());

		List<FuncItem> funcList = manager.getSupportedFuncList(ability);
		adapter.setList(funcList);
		gvFunctions.setAdapter(adapter);
	}

	private void updateHelloView() {

		Date now = new Date();

		int h = now.getHours();

		String time = "上午";
		int color = Color.BLUE;

		// Every hour from 0 to 23 has a case, so the default "上午" and blue are always replaced.
		// Hour 23 is grouped with 0 to 2.
		switch (h) {
		case 0:
		case 1:
		case 2:
		case 23:
			time = "深夜";
			color = 0xff9f7961;
			break;
		case 3:
		case 4:
		case 5:
			time = "凌晨";
			color = 0xff4572a7;
			break;
		case 6:
		case 7:
			time = "早晨";
			color = 0xffaa4643;
			break;
		case 8:
		case 9:
		case 10:
			time = "上午";
			color = 0xff89a54e;
			break;
		case 11:
		case 12:
			time = "中午";
			color = 0xff80699b;
			break;
		case 13:
		case 14:
		case 15:
		case 16:
			time = "下午";
			color = 0xff3d96ae;
			break;
		case 17:
		case 18:
			time = "傍晚";
			color = 0xff6d869f;
			break;
		case 19:
		case 20:
		case 21:
		case 22:
			time = "晚上";
			color = 0xff993366;
			break;
		}

		tvAccountName.setTextColor(color);
		tvTime.setText(time);
	}

}
