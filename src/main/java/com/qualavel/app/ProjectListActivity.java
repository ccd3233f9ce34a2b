/*
 * Shows, ten rows at a time, the projects matching a query string passed in the launching Intent.
 * onCreate starts a worker thread that fetches the whole list through ProjectsManager into
 * projectList, then sends an empty Message to a main-thread Handler, which shows the first page.
 * Each "show more" click calls getShowList again; it copies the next rows from projectList
 * starting at the shared cursor cur and advances cur. At the end of the list, cur is reset to 0 so
 * the list starts over. Tapping a row opens DetailInfoActivity with that row's ids.
 */
package com.qualavel.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualavel.app.utils.MyProjectAdapter;
import com.qualavel.app.utils.ProjectItem;
import com.qualavel.app.utils.ProjectsManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ProjectListActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
	
	/**
	 * Page size: getShowList copies at most this many items per call.
	 */
	private static final int LIST_COUNT_SHOW_ONCE = 10;
	
	ListView lvProject;
	MyProjectAdapter adapter;
	ProjectsManager manager;
	TextView tvBack, tvNotice, tvHome, tvTitle;
	Button btnShowMore;
	String query;
	Handler handler;
	
	/**
	 * Written once by the worker thread in onCreate and read on the main thread after the Handler
	 * message, so it stays null until getProjectsList returns.
	 */
	List projectList = null;
	
	//当前已显示到的位置
	int cur = 0;
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int pos, long arg3) {
		
		ProjectItem item = (ProjectItem) adapter.getItem(pos);
		String gliId = item.getGliId();
		String proId = item.getProId();
		
		//启动加载详细页面的Activity
		Intent intent = new Intent(ProjectListActivity.this, DetailInfoActivity.class);
		
		// The gli id goes out under the key regId, not gliId.
		intent.putExtra("regId", gliId);
		intent.putExtra("proId", proId);
		
		startActivity(intent);
		
	}
	
	//根据总数与当前显示范围，返回相关的提示信息
	private String getNoticeString(int total, int beg, int end) {
		// Example: total 25, beg 11, end 20 gives "数据:共 25 条，当前: 第 11~20 条".
		return "数据:共 " + total + " 条，当前: 第 " + beg + "~" + end + " 条";
	}
	
	/**
	 * 返回下一组显示的数据
	 * @return  null代表当前已经到达尽头
	 */
	private List getShowList() {
		
		List showList = null;
		
		if(projectList != null) {
			
			int num = 0;
			int total = projectList.size();
			// Resets the label on every call, so the "从头开始" text set in showMoreResult lasts only
			// until the next click.
			btnShowMore.setText("加载更多");
			if(cur < total) {
				
				showList = new ArrayList();
				
				// cur and num advance together, and the loop stops at the page size or the list
				// end; with total 25 and cur 20 it copies items 20 to 24, leaving num 5 and cur
				// 25.
				for(; cur < total && num < LIST_COUNT_SHOW_ONCE; num ++, cur ++) {
					
					showList.add(projectList.get(cur));
					
				}
				
				// The start is 1-based: cur - num + 1, so cur 25 and num 5 give 21~25.
				String noticetxt = getNoticeString(total, cur - num + 1, cur);
				tvNotice.setText(noticetxt);
			}
		}
		
		// Null when projectList is null or cur has reached total; callers read null as end of data
		// or no data.
		return showList;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.tvBack:
			finish();
			break;
		case R.id.tvHome:
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			break;
		case R.id.btnShowMore:
			showMoreResult();
			break;
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.project_list);

        Bundle data = getIntent().getExtras();
		// The string built by a search screen, passed unchanged to getProjectsList.
		query = data.getString("queryString");

		btnShowMore = (Button) findViewById(R.id.btnShowMore);
		tvNotice = (TextView) findViewById(R.id.tvProjectNameWords);
		tvBack = (TextView) findViewById(R.id.tvBack);
		tvHome = (TextView) findViewById(R.id.tvHome);
		
		tvTitle = (TextView) findViewById(R.id.tvTiTle);
		
		tvTitle.setText(R.string.titleProjectList);
		
		tvBack.setVisibility(TextView.VISIBLE);
		tvHome.setVisibility(TextView.VISIBLE);

		tvBack.setOnClickListener(this);
		tvHome.setOnClickListener(this);
		btnShowMore.setOnClickListener(this);

		lvProject = (ListView) findViewById(R.id.lvProject);
		lvProject.setOnItemClickListener(this);
		
		adapter = new MyProjectAdapter(this);
		manager = new ProjectsManager();
		
		// Created on the main thread, so handleMessage runs where views may be touched; the
		// message content is ignored and any message shows the first page.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				List l = getShowList();
				
				if(l != null) {
					adapter.setList(l);
					btnShowMore.setEnabled(true);
				}
				else {
					
					// cur is still 0 here, so null means the fetched list is null or empty, and
					// the button stays disabled.
					btnShowMore.setText("未查询到符合条件记录");
				}
			}
		};
		
		Thread th = new Thread() {

			@Override
			public void run() {
				
				// projectList is assigned before sendMessage, so the handler sees the fetched
				// list.
				projectList = manager.getProjectsList(query);
				handler.sendMessage(new Message());
			}
			
		};
		
		th.start();
		
		// The button stays disabled until the handler gets a non-empty first page.
		btnShowMore.setText("数据获取中...");
		//创建时该按钮无效
		btnShowMore.setEnabled(false);
		
		lvProject.setAdapter(adapter);
        
        setScrollStyle();
    }
	 
	 private void setScrollStyle() {
		 try {  
	    	    // Reaches private AbsListView fields by name to swap the fast-scroll thumb for
	    	    // R.drawable.scroll. When a field is missing the default thumb stays.
	    	    Field f = AbsListView.class.getDeclaredField("mFastScroller");    
	    	    f.setAccessible(true);  
	    	    Object o = f.get(lvProject);
	    	    f = f.getType().getDeclaredField("mThumbDrawable");   
	    	    f.setAccessible(true);  
	    	    Drawable d = getResources().getDrawable(R.drawable.scroll);  
	    	    f.set(o, d);    
	    	} catch(Exception e) {  
	    	    e.printStackTrace();
	    	}
	 }
	 
	 private void showMoreResult() {
		 
		 List list = getShowList();
			
		 if(list != null) {
			 adapter.setList(list);
		 }
		 else if(projectList.size() > 0){
			 
			 Toast.makeText(this, "没有更多数据了！", Toast.LENGTH_LONG).show();
			 btnShowMore.setText("从头开始");
			 cur = 0;
		 }
		 else{
			 // The fetched list is empty, so nothing is shown.
			 Toast.makeText(this, "很抱歉，未能获取任何有效数据！", Toast.LENGTH_SHORT).show();
		 }
	 }
}
