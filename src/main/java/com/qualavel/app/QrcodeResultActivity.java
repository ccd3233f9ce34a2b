/*
 * Shows the text read from a scanned QR code, taken from the Intent extra "qrcode". The search
 * button opens ProjectListActivity with a query string that uses the whole scanned text as the
 * project name. The query also carries the credentials, user kind and IMEI from MainActivity.lm.
 * Back finishes this screen, and Home starts MainActivity.
 */
package com.qualavel.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qualavel.app.data.LoginMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class QrcodeResultActivity extends Activity implements View.OnClickListener {
	
	TextView tvBack;
	TextView tvHome;
	TextView tvQrcodeResult = null;
	Button btnQrcodeSearch = null;
	String result = null;
	
	private String getQueryString(String proName) {
		LoginMessage lm = MainActivity.lm;
		String username = String.valueOf(lm.getUsername());
		String password = String.valueOf(lm.getPassword());
		try {
			// Only the project name, username and password are encoded, so a scan of "A B" becomes
			// projectname=A+B. If one encode call throws, that value and any after it stay
			// unencoded.
			proName = URLEncoder.encode(proName, "UTF-8");
			username = URLEncoder.encode(username, "UTF-8");
			password = URLEncoder.encode(password, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// regid, address, unitname, owner and projectid are sent empty and projectname comes last;
		// this parameter set differs from the one ProjectSearchActivity builds.
		String query = "username=" + username +
						"&password=" + password +
						"&userkind=" + lm.getUserkind() +
						"&imeinumber=" + lm.getImeinumber() +
						"&regid=&address=&unitname=&owner=&projectid=&projectname=" + proName;
		return query;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.tvBack:
			finish();
			break;

		case R.id.btnQrcodeSearch:
			Intent intent = new Intent(this, ProjectListActivity.class);
			String query = getQueryString(result);
			intent.putExtra("queryString", query);
			startActivity(intent);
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
        setContentView(R.layout.activity_qrcoderesult);
        
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvHome  = (TextView) findViewById(R.id.tvHome);
        
        tvBack.setVisibility(TextView.VISIBLE);
        tvHome.setVisibility(TextView.VISIBLE);
        
        tvBack.setOnClickListener(this);
        tvHome.setOnClickListener(this);
        
        tvQrcodeResult = (TextView) findViewById(R.id.tvQrcodeResult);
        btnQrcodeSearch = (Button) findViewById(R.id.btnQrcodeSearch);
        
        btnQrcodeSearch.setOnClickListener(this);
        
        // Kept in a field so onClick can build the query later.
        result = getIntent().getStringExtra("qrcode");
        tvQrcodeResult.setText("扫描结果:\n" + result);
	 }

}
