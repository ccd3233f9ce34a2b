/*
 * Shows a four-page swipe guide with four page indicators and a tvNext button, then opens the
 * login screen. Each page change from the SlidePageView calls updateView to move the highlight.
 * init reads the "isFirstToUseThisSoftware1.0" flag in the shared "SP" preferences, which
 * LoginActivity sets to false. When that flag is already false, the guide closes at once and login
 * opens.
 */
package com.qualavel.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.w.song.widget.scroll.SlidePageView;

public class IntroduceActivity extends Activity implements View.OnClickListener {
	private String tag = "SlidePageViewDemoActivity";

	TextView tvGuide1, tvGuide2, tvGuide3, tvGuide4, tvNext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_introduce1);

		SlidePageView spv = (SlidePageView) findViewById(R.id.slidepageviewtest_ui_SlidePageView_test);

		tvGuide1 = (TextView) findViewById(R.id.tvGuide1);
		tvGuide2 = (TextView) findViewById(R.id.tvGuide2);
		tvGuide3 = (TextView) findViewById(R.id.tvGuide3);
		tvGuide4 = (TextView) findViewById(R.id.tvGuide4);
		tvNext = (TextView) findViewById(R.id.tvNext);
		tvNext.setOnClickListener(this);
		
		
		spv.setOnPageViewChangedListener(new SlidePageView.OnPageViewChangedListener() {
			@Override
			public void OnPageViewChanged(int currPagePosition, View currPageView) {
				updateView(currPagePosition);
			}
		});

		// Highlights the first indicator before any page-change callback arrives.
		updateView(0);
		
		// This runs after the views are set up, so a returning user gets login without seeing the
		// guide.
		init();
	}

	private void init() {
		SharedPreferences sp = getSharedPreferences("SP", Context.MODE_PRIVATE);
		boolean isFirst = sp.getBoolean("isFirstToUseThisSoftware1.0", true);
		if(!isFirst) {
			beginToUse();
		}
	}

	/**
	 * Every indicator is reset to guide1 first so only one is ever highlighted. A position outside
	 * 0 to 3 leaves none highlighted and tvNext hidden.
	 */
	private void updateView(int cur) {
		tvGuide1.setBackgroundResource(R.drawable.guide1);
		tvGuide2.setBackgroundResource(R.drawable.guide1);
		tvGuide3.setBackgroundResource(R.drawable.guide1);
		tvGuide4.setBackgroundResource(R.drawable.guide1);

		tvNext.setVisibility(View.INVISIBLE);

		switch (cur) {
		case 0:
			tvGuide1.setBackgroundResource(R.drawable.guide2);
			break;
		case 1:
			tvGuide2.setBackgroundResource(R.drawable.guide2);
			break;
		case 2:
			tvGuide3.setBackgroundResource(R.drawable.guide2);
			break;
		case 3:
			tvNext.setVisibility(View.VISIBLE);
			tvGuide4.setBackgroundResource(R.drawable.guide2);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvNext:
			beginToUse();
			break;
		}
	}

	/**
	 * finish takes the guide off the back stack, so Back from login does not return here.
	 */
	private void beginToUse() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

}
