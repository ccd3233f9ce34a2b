/*
 * Collects three search fields (project name, check number, address). If any of them is non-empty,
 * it builds a URL-encoded query that also carries the username and password from the shared
 * MainActivity.lm. It then opens ProjectListActivity with that query under "queryString". An empty
 * query string means nothing was entered, and only a toast is shown.
 */
package com.qualavel.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualavel.app.data.LoginMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ProjectSearchActivity extends Activity implements View.OnClickListener {
	
	TextView tvBack, tvTitle;
	Button btnSearch;
	EditText etProjectName, etCheckNo, etProjectAddr;
	/**
	 * Read from the static MainActivity.lm when this activity object is created, not on each
	 * search.
	 */
	LoginMessage lm = MainActivity.lm;
	
	//返回：拼接后的字符串
	private String checkInput() {
		
		String res = "";
		
		String pn = etProjectName.getEditableText().toString();
		String cn = etCheckNo.getEditableText().toString();
		String pa = etProjectAddr.getEditableText().toString();
		
		// Whitespace-only input counts as filled, since only exact empty strings are tested.
		if((pn == null || pn.equals("")) &&
				(cn == null || cn.equals("")) &&
				(pa == null || pa.equals(""))) {
			res = "";
		}
		else {
			try {
				// Parameters go in a fixed order: unitname, mapx and mapy are sent empty, the
				// check number goes under glideno and the address under address. Each value is
				// UTF-8 encoded, so "A B" becomes "A+B". String.valueOf turns a null username into
				// the text "null".
				res = "username=" + URLEncoder.encode(String.valueOf(lm.getUsername()), "UTF-8") + "&" +
						"password=" + URLEncoder.encode(String.valueOf(lm.getPassword()), "UTF-8") +"&"+
						"unitname="+"&"+"mapx="+"&"+"mapy=&"+					
						"glideno=" + URLEncoder.encode(cn, "UTF-8") + "&" +
						"address=" + URLEncoder.encode(pa, "UTF-8") + "&" +
						"projectname=" + URLEncoder.encode(pn, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// If encoding fails, res stays "" and onClick shows the fill-in toast.
				e.printStackTrace();
			}
	
		}
		return res;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.tvBack:
			finish();
			break;
		case R.id.btnSearch:
			
			String res = checkInput();
			
			if(res == null || res.equals("")) {
				Toast.makeText(this, "请填写查询条件!", Toast.LENGTH_SHORT).show();
			}
			else {
				Intent intent = new Intent(this, ProjectListActivity.class);
				intent.putExtra("queryString", res);
				startActivity(intent);
			}
			break;
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.project_search);

		tvBack = (TextView) findViewById(R.id.tvBack);
		tvTitle = (TextView) findViewById(R.id.tvTiTle);
		
		tvTitle.setText(R.string.searchTitle);
		
		tvBack.setVisibility(TextView.VISIBLE);
        btnSearch = (Button) findViewById(R.id.btnSearch);
        
        etProjectName = (EditText) findViewById(R.id.etProjectName);
        etCheckNo = (EditText) findViewById(R.id.etCheckNo);
        etProjectAddr = (EditText) findViewById(R.id.etProjectAddr);
        
        btnSearch.setOnClickListener(this);
        tvBack.setOnClickListener(this);
	 }
}
