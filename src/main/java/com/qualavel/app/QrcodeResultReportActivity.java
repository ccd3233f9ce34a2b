/*
 * Shows the scanned text of a report QR code. On search, it opens ReportActivity with a
 * ten-character slice of that text as "queryString". A code too short to slice, or missing, brings
 * up a toast instead.
 */
package com.qualavel.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class QrcodeResultReportActivity extends Activity implements View.OnClickListener {
	
	TextView tvBack;
	TextView tvHome;
	TextView tvQrcodeResult = null;
	Button btnQrcodeSearch = null;
	String result = null;

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.tvBack:
			finish();
			break;

		case R.id.btnQrcodeSearch:
			try{
				Intent intent = new Intent(this, ReportActivity.class);
				// Takes the characters at index 1 to 10 and skips the first one, e.g.
				// "X1234567890Y" gives "1234567890". Text shorter than 11 characters, or a null
				// result, throws, which the catch below turns into the toast.
				String query = result.substring(1, 11);
				intent.putExtra("queryString", query);
				startActivity(intent);
			}catch(Exception e){
				Toast.makeText(this, "系统无法为您查询：报告二维码有误,请您重新扫描!", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tvHome:
			Intent intent1 = new Intent(this, MainActivity.class);
			startActivity(intent1);
			break;
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reportqrcoderesult);
        
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvHome  = (TextView) findViewById(R.id.tvHome);
        
        tvBack.setVisibility(TextView.VISIBLE);
        tvHome.setVisibility(TextView.VISIBLE);
        
        tvBack.setOnClickListener(this);
        tvHome.setOnClickListener(this);
        
        tvQrcodeResult = (TextView) findViewById(R.id.tvQrcodeResult);
        btnQrcodeSearch = (Button) findViewById(R.id.btnQrcodeSearch);
        
        btnQrcodeSearch.setOnClickListener(this);
        
        result = getIntent().getStringExtra("qrcode");
        tvQrcodeResult.setText("扫描的报告信息：\n" + result);
        
	 }
}
