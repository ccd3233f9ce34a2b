/*
 * Shows a screen with a back link, a title and one text block built from the installed package's
 * label, version name and version code; tapping back closes it.
 */
package com.qualavel.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qualavel.app.upgrade.CurrentAppInfo;

/**
 * 关于程序：程序名称和版本
 */
public class AboutActivity extends Activity implements View.OnClickListener {
	TextView tvBack, tvTitle, tvAbout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		tvBack = (TextView) findViewById(R.id.tvBack);
		tvBack.setVisibility(View.VISIBLE);
		tvBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tvTiTle);
		tvTitle.setText(R.string.titleAbout);

		tvAbout = (TextView) findViewById(R.id.tvAbout);
		// The text is the app label, a newline, then the version name followed by the version code
		// in full-width brackets, for example a name of 1.2 and a code of 12 give "1.2（12）".
		tvAbout.setText(CurrentAppInfo.getAppName(this) + "\n版本：" + CurrentAppInfo.getVerName(this)
				+ "（" + CurrentAppInfo.getVerCode(this) + "）");
	}

	@Override
	public void onClick(View v) {
		// Only tvBack registers this listener, so any click here closes the screen.
		finish();
	}
}
