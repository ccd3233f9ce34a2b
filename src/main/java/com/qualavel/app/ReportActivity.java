/*
 * Looks up a report by the number passed as the queryString extra. A background thread calls
 * DataManager.getReport, stores the JSONObject in a field and sends an empty Message. The
 * UI-thread Handler then either shows a not-found toast or fills in the report number, station and
 * project name. Back closes the screen and home opens MainActivity.
 */
package com.qualavel.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.qualavel.app.data.DataManager;

import org.json.JSONObject;

/**
 * 报告查询：按二维码中的报告编号（queryString）向服务器查询报告
 */
public class ReportActivity extends Activity implements View.OnClickListener {

	TextView tvBack, tvHome, tvTitle;
	TextView tvReportNo, tvStationName, tvProjectName;
	Handler handler;
	/**
	 * Set on the worker thread before the message is sent; handleMessage treats null as not found.
	 */
	JSONObject report;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvBack:
			finish();
			break;
		case R.id.tvHome:
			startActivity(new Intent(this, MainActivity.class));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);

		// Final so the anonymous thread can capture it; if the extra is absent this is null and is
		// passed to getReport as it is.
		final String reportNo = getIntent().getStringExtra("queryString");

		tvBack = (TextView) findViewById(R.id.tvBack);
		tvHome = (TextView) findViewById(R.id.tvHome);
		tvTitle = (TextView) findViewById(R.id.tvTiTle);
		tvTitle.setText(R.string.titleReport);
		tvBack.setVisibility(TextView.VISIBLE);
		tvHome.setVisibility(TextView.VISIBLE);
		tvBack.setOnClickListener(this);
		tvHome.setOnClickListener(this);

		tvReportNo = (TextView) findViewById(R.id.tvReportNo);
		tvStationName = (TextView) findViewById(R.id.tvStationName);
		tvProjectName = (TextView) findViewById(R.id.tvProjectName);

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (report == null) {
					Toast.makeText(ReportActivity.this, "未查询到该报告，请核对报告二维码!", Toast.LENGTH_LONG).show();
				} else {
					tvReportNo.setText("报告编号：" + report.optString("ReportNo"));
					tvStationName.setText("检测站：" + report.optString("StationName"));
					// optString returns an empty string for a missing key, so an absent field
					// shows just its label.
					tvProjectName.setText("工程名称：" + report.optString("ProjectName"));
				}
			}
		};

		new Thread() {
			@Override
			public void run() {
				report = DataManager.getReport(reportNo);
				handler.sendMessage(new Message());
			}
		}.start();
	}
}
