/*
 * Shows one project's details. regId and proId arrive as Intent extras, and a background thread
 * fetches the ProjectDetails by regId through DetailInfoManager. An empty Message to the UI-thread
 * Handler then makes the adapter take the list built from that result. The GPS button forwards
 * both ids to GPSActivity, and home opens MainActivity.
 */
package com.qualavel.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.qualavel.app.utils.DetailInfoManager;
import com.qualavel.app.utils.MyProjectDetailAdapter;
import com.qualavel.app.utils.ProjectDetails;

/**
 * 项目详情：按平标号（regId）取得项目信息并列出，可转到项目地图
 */
public class DetailInfoActivity extends Activity implements View.OnClickListener {

	TextView tvBack, tvHome, tvTitle;
	ListView lvDetails;
	Button btnGps;
	MyProjectDetailAdapter adapter;
	DetailInfoManager manager;
	String regId, proId;
	Handler handler;
	/**
	 * Written by the loader thread and read in handleMessage; the message is sent only after the
	 * assignment.
	 */
	ProjectDetails pd;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvBack:
			finish();
			break;
		case R.id.tvHome:
			startActivity(new Intent(this, MainActivity.class));
			break;
		case R.id.btnGps:
			Intent intent = new Intent(this, GPSActivity.class);
			// The map screen is told the project type is unknown and receives both ids; this is
			// the only place proId is used.
			intent.putExtra("type", GPSActivity.TYPE_SIGNAL_PROJECT_TYPE_UNKNOW);
			intent.putExtra("regId", regId);
			intent.putExtra("proId", proId);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detailinfo);

		regId = getIntent().getStringExtra("regId");
		proId = getIntent().getStringExtra("proId");

		tvBack = (TextView) findViewById(R.id.tvBack);
		tvHome = (TextView) findViewById(R.id.tvHome);
		tvTitle = (TextView) findViewById(R.id.tvTiTle);
		tvTitle.setText(R.string.titleProjectDetail);
		tvBack.setVisibility(TextView.VISIBLE);
		tvHome.setVisibility(TextView.VISIBLE);
		tvBack.setOnClickListener(this);
		tvHome.setOnClickListener(this);

		btnGps = (Button) findViewById(R.id.btnGps);
		btnGps.setOnClickListener(this);

		lvDetails = (ListView) findViewById(R.id.lvDetails);
		adapter = new MyProjectDetailAdapter(this);
		lvDetails.setAdapter(adapter);
		manager = new DetailInfoManager();

		//在UI线程中显示后台线程取得的详情
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				adapter.setList(manager.getDetailList(pd));
			}
		};

		// The fetch runs off the UI thread, and adapter.setList waits for the Handler because
		// views may only be touched on the UI thread.
		new Thread() {
			@Override
			public void run() {
				pd = manager.getProjectDetailInfo(regId);
				handler.sendMessage(new Message());
			}
		}.start();
	}
}
