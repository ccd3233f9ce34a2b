/*
 * Shows construction projects on a Baidu map and lets the user pick and save one project's
 * coordinates. The intent's "type" extra selects a display mode: all projects, one project with
 * coordinates, one project without coordinates, or one project whose state is resolved at startup.
 * onCreate builds a static Handler and a static project list, and static helpers post messages to
 * that Handler so map overlays can centre, zoom or open details by list index. In single-project
 * modes, a map click or the first location fix sets curPosLon/curPosLat. The save button writes
 * those values through DataManager and redraws the project at that point.
 */
package com.qualavel.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapTouchListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.qualavel.app.data.DataManager;
import com.qualavel.app.data.GPSMessage;
import com.qualavel.app.gps.MyLocationMapView;
import com.qualavel.app.gps.MyOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the back text and the two buttons registered in initView.
 */
public class GPSActivity extends Activity implements View.OnClickListener{

	/**
	 * Internal display mode derived from the intent's int code. SIGNAL_PROJECT_TYPE_UNKNOW becomes
	 * WITH_POINT or NO_POINT in initProjectList when a matching entry is found.
	 */
	enum ShowType {
		SIGNAL_PROJECT_TYPE_UNKNOW,
		SIGNAL_PROJECT_WITH_POINT,
		SIGNAL_PROJECT_NO_POINT,
		ALL_PROJECT
	}
	/**
	 * Codes expected in the intent's "type" extra. getShowType maps each one to a ShowType, and
	 * any other value falls back to ALL_PROJECT.
	 */
	public static final int TYPE_SIGNAL_PROJECT_TYPE_UNKNOW = 0x100;  //显示单个工程，类型未知
	public static final int TYPE_SIGNAL_PROJECT_WITH_POINT =  0x200;  //显示单个工程，有坐标
	public static final int TYPE_SIGNAL_PROJECT_NO_POINT = 0x300;	   //显示单个工程，无坐标
	public static final int TYPE_ALL_PROJECT = 0x400;				   //显示所有工程
	/**
	 * Message codes for the static handler, posted by the static helpers below and handled in the
	 * Handler built in onCreate.
	 */
	public static final int MESSGE_SHOW_CUR_POS_CENTER = 0x1000;
	public static final int MESSGE_SHOW_IN_MAX_LEVEL = 0x2000;
	public static final int MESSGE_SHOW_PROJECT_DETAILS = 0x3000;
	static boolean flag = true;
	private Button mCurLocationBtn;
	private Button mSaveLocationBtn;
	/**
	 * Set from the first location fix and by showSingleProjectWithPoint, always from
	 * curPosLat/curPosLon-style degrees converted to E6.
	 */
	private GeoPoint mCurProjectPoint;
	private List<GeoPoint> mProjectsPointList;
	private MapController mMapController;
	private MyOverlay mItemOverlay;
	private LocationClient mLocClient;
	/**
	 * Degrees of the candidate project position. Map clicks and the first location fix write them;
	 * saving and showSingleProjectWithPoint read them. They stay 0 until one of those events
	 * happens.
	 */
	private double curPosLon = 0;
	private double curPosLat = 0;
	private String curPosHeight = null;
	OverlayItem selectedOverlayItem = null;
	OverlayItem curOverlayItem = null;
	/**
	 * Lets the location listener apply only one fix after each reset. The current-position button
	 * and onResume set it back to true.
	 */
	boolean isFirst = true;
	private BMapManager mBMapMan = null;
	private MyLocationMapView mMapView = null;
	private LocationData mLocData = null;
	public MyLocationListenner mListener = new MyLocationListenner();
	private MyLocationOverlay myLocationOverlay = null;
	String regId = null;
	String proId = null;
	/**
	 * Shared by every instance of the activity. The static helpers post to it, and when it is null
	 * their messages are silently not sent.
	 */
	private static Handler handler = null;
	private Handler mHandler = null;	//本页面的handler和工程列表，回到本页面时重新用它们
	private List<GPSMessage> mProjectList = null;
	private ShowType mShowType;
	//定义Marker名称的资源数组
	int iconMarkIdArray[] = {R.drawable.icon_marka,R.drawable.icon_markb,
			R.drawable.icon_markc,R.drawable.icon_markd,R.drawable.icon_marke,
			R.drawable.icon_markf,R.drawable.icon_markg,R.drawable.icon_markh,
			R.drawable.icon_marki,R.drawable.icon_markj,R.drawable.icon_mark_default};
	/**
	 * Static so getGpsMessage and the handler can look projects up by index. onCreate replaces it
	 * per instance, and onResume puts back this instance's list.
	 */
	static List<GPSMessage> projectList = new ArrayList<GPSMessage>();

	/**
	 * Returns null when the index is at or past the end of the list, so callers must check the
	 * result.
	 */
	public static GPSMessage getGpsMessage(int index) {
		GPSMessage gm = null;
		if (projectList == null)
			return gm;

		if (index < projectList.size())
			gm = projectList.get(index);

		return gm;
	}

	/**
	 * Converts E6 integers to degrees before sending, e.g. 31303279 becomes 31.303279. The handler
	 * recognises this form by the presence of the "lon" key.
	 */
	public static void setCurPosCenter(GeoPoint geoPint) {
		Message msg = new Message();
		msg.what = MESSGE_SHOW_CUR_POS_CENTER;
		Bundle bundle = new Bundle();
		double lon = geoPint.getLongitudeE6() / 1E6;
		double lat = geoPint.getLatitudeE6() / 1E6;
		bundle.putDouble("lon", lon);
		bundle.putDouble("lat", lat);
		msg.setData(bundle);
		if (handler != null)
			handler.sendMessage(msg);
		return;
	}
	/**
	 * Centres on the projectList entry at this index. The handler ignores indices at or past the
	 * end of the list.
	 */
	public static void setCurPosCenter(int index) {
		Message msg = new Message();
		msg.what = MESSGE_SHOW_CUR_POS_CENTER;
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		msg.setData(bundle);
		if (handler != null)
			handler.sendMessage(msg);
		return;
	}
	/**
	 * Same lookup as setCurPosCenter(int), but the handler also sets zoom level 18.
	 */
	public static void showMapInMaxLevel(int index) {
		if (handler != null) {
			Message msg = new Message();
			msg.what = MESSGE_SHOW_IN_MAX_LEVEL;
			Bundle bundle = new Bundle();
			bundle.putInt("index", index);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
		return;
	}


	public static View popupView = null;

	/**
	 * 制定项目的详细信息
	 * @param index
	 */
	public static void showProjectDetailsInfo(int index) {
		// The handler opens DetailInfoActivity with the entry's regId and proId, and does nothing
		// if the entry is null or the index is too large.
		Message msg = new Message();
		msg.what = MESSGE_SHOW_PROJECT_DETAILS;
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		msg.setData(bundle);
		if (handler != null)
			handler.sendMessage(msg);
		return;
	}

	/**
	 * 根据类型返回marker的资源。
	 * @param index 字母类型。
	 * @return marker的资源
	 */
	private Drawable getMarker(int index) {
		// The array holds 11 ids, so indices 0 to 9 get letters a to j. Index 10 and above, or any
		// negative index, gets the last, default marker. For example, index 3 gives icon_markd and
		// index 12 gives icon_mark_default.
		int intMarkerId = index;
		//如果index是-1，用多个点都在一个marker，就用问号的marker
		if ((index < 0) || (index > iconMarkIdArray.length - 1)) {
			intMarkerId = iconMarkIdArray.length - 1;//用到问号了
		}
		return getResources().getDrawable(iconMarkIdArray[intMarkerId]);
	}

	/**
	 * 获取参数，根据不同类型，显示不同的页面效果。
	 */
	private void getIntentParams() {
		// An intent without a "type" extra shows all projects.
		int type = getIntent().getIntExtra("type", TYPE_ALL_PROJECT);
		mShowType = getShowType(type);
		// Only the single-project modes read regId and proId; in ALL_PROJECT they stay null.
		if (mShowType == ShowType.SIGNAL_PROJECT_NO_POINT
				|| mShowType == ShowType.SIGNAL_PROJECT_WITH_POINT
				|| mShowType == ShowType.SIGNAL_PROJECT_TYPE_UNKNOW) {
			regId = getIntent().getStringExtra("regId");
			proId = getIntent().getStringExtra("proId");
		}
	}
	/**
	 * 根据类型，获取项目显示方式 。
	 * @param type 根据工程的不同类型，获取项目需要显示的方式。
	 * 注：可根据需要添加显示方式。
	 */
	private ShowType getShowType(int type) {
		ShowType showType = ShowType.ALL_PROJECT;
		switch (type) {
		case TYPE_ALL_PROJECT:
			showType = ShowType.ALL_PROJECT;
			break;
		case TYPE_SIGNAL_PROJECT_TYPE_UNKNOW:
			showType = ShowType.SIGNAL_PROJECT_TYPE_UNKNOW;
			break;
		case TYPE_SIGNAL_PROJECT_WITH_POINT:
			showType = ShowType.SIGNAL_PROJECT_WITH_POINT;
			break;
		case TYPE_SIGNAL_PROJECT_NO_POINT:
			showType = ShowType.SIGNAL_PROJECT_NO_POINT;
			break;
		default:
			break;
		}
		return showType;
	}
	/**
	 * 初始化地图相关数据。
	 */
	private void initData() {

		// Needs mMapView, so initView must run first. getIntentParams must precede
		// initProjectList, because the switch there reads mShowType. Zoom starts at 16;
		// showProject and the with-point path raise it to 18.
		mMapController = mMapView.getController();
		mMapView.getController().setZoom(16);
		mMapView.getController().enableClick(true);
		mMapView.setBuiltInZoomControls(true);
		mProjectsPointList = new ArrayList<GeoPoint>();
		mCurProjectPoint = null;
		getIntentParams();
		initProjectList();
	}

	/**
	 * 获取地图信息
	 */
	private void initProjectList() {

		GPSMessage gm = null;
		switch (mShowType) {
		// Without stored coordinates, only the device location is tracked, and the save button is
		// offered to store a position.
		case SIGNAL_PROJECT_NO_POINT:
			/***************参数设置*********************/
			if (regId == null) {
				regId = getIntent().getStringExtra("regId");
				proId = getIntent().getStringExtra("proId");
			}
			/******************************************/
			showSingleProjectNoPoint();
			break;
		case SIGNAL_PROJECT_WITH_POINT:
			/***************参数设置*********************/
			if (regId == null)
				regId = getIntent().getStringExtra("regId");
			/******************************************/
			gm = DataManager.getGpsMessageByRegId(regId);
			// A found entry becomes the only list item. If none is found, the list stays empty and
			// showProject returns without drawing.
			if (gm != null)
		        projectList.add(gm);
			showProject();
			break;
		case SIGNAL_PROJECT_TYPE_UNKNOW:
			/***************参数设置*********************/
			if (regId == null)
				regId = getIntent().getStringExtra("regId");
			/******************************************/
			gm = DataManager.getGpsMessageByProId(regId);
			// If no entry is found, mShowType stays TYPE_UNKNOW, so nothing is drawn and map
			// clicks do not pick a position.
			if (gm != null) {
				   //从Intent中，但单个项目时，先没有坐标点，可后期手动添加。
				String longitude = gm.getLongitude();
				String latitude = gm.getLatitude();
				String height = gm.getHeight();
				if (longitude == null || longitude.equals("") || longitude.equals("null")
				|| latitude == null || latitude.equals("") || latitude.equals("null"))  {
					mShowType = ShowType.SIGNAL_PROJECT_NO_POINT;
					showSingleProjectNoPoint();
				}
				else {
					mShowType = ShowType.SIGNAL_PROJECT_WITH_POINT;
					projectList.add(gm);
					showProject();
				}

			}
			break;
		case ALL_PROJECT:
			showAllProjects();
			break;
		default:
			break;
		}

	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		// Must run before initData, because the show methods called from there change these
		// buttons and use mMapView.
		tvBack = (TextView) findViewById(R.id.tvBack);
		tvBack.setVisibility(View.VISIBLE);
		tvBack.setOnClickListener(this);
		mSaveLocationBtn = (Button) findViewById(R.id.save_location_btn);
		mSaveLocationBtn.setOnClickListener(this);
		mCurLocationBtn = (Button) findViewById(R.id.btnCurPos);
		mCurLocationBtn.setOnClickListener(this);
		mMapView = (MyLocationMapView) findViewById(R.id.map_view);
		// Only in the two single-project modes does a click become the candidate position. The
		// toast appears on every click.
		MKMapTouchListener mapTouchListener =new  MKMapTouchListener() {
			@Override
			public void onMapClick(GeoPoint point) {
				//点击获取对应的坐标
				if (mShowType == ShowType.SIGNAL_PROJECT_NO_POINT
						|| mShowType == ShowType.SIGNAL_PROJECT_WITH_POINT) {

					// E6 to degrees, e.g. 120731234 becomes 120.731234.
					curPosLon = point.getLongitudeE6() / 1E6;
					curPosLat = point.getLatitudeE6() / 1E6;
					showSelectedPosition();
				}
				Toast.makeText(GPSActivity.this, "地图单击事件 ",Toast.LENGTH_SHORT)
				.show();
			}
			@Override
			public void onMapDoubleClick(GeoPoint point) {
			}
			@Override
			public void onMapLongClick(GeoPoint point) {
			}
		};
		mMapView.regMapTouchListner(mapTouchListener);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btnCurPos:
			// Starts a new cycle of the listener's first-fix handling, which recentres the map and
			// re-marks the position on the next fix. This has an effect only while a
			// LocationClient is running.
			isFirst = true;
			break;
		case R.id.save_location_btn:
			// Saves first and then redraws from the same curPosLon/curPosLat, so the marker shows
			// the value just written.
			saveCurProjectLocation();
			showSingleProjectWithPoint();
			break;
		case R.id.tvHome:
			intent = new Intent(GPSActivity.this, MainActivity.class);
			startActivity(intent);
			break;
		case R.id.tvBack:
			GPSActivity.this.finish();
			break;
		default:
			break;
		}
	}

	TextView tvBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//使用地图sdk前需先初始化BMapManager.
		mBMapMan = new BMapManager(getApplication());
		mBMapMan.init("YOUR_BAIDU_MAP_KEY", null);
		// Each new activity builds the handler anew, so messages reach its own map.
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case MESSGE_SHOW_CUR_POS_CENTER:
						if (mMapController != null && mMapView != null) {
							// 按坐标居中时用给定的坐标，否则用列表中第index个工程的坐标
							if (msg.getData().containsKey("lon")) {
								// GeoPoint takes latitude first, so "lat" and "lon" are multiplied
								// back to E6 in that order.
								mMapController.setCenter(new GeoPoint((int)(msg.getData().getDouble("lat") * 1E6),
										(int)(msg.getData().getDouble("lon") * 1E6)));
								mMapView.refresh();
								break;
							}
							// The coordinate strings are parsed directly here, so the entry is
							// expected to hold numeric longitude and latitude text.
							int index = msg.getData().getInt("index");
							if (index < projectList.size()) {
								GPSMessage gm = projectList.get(index);
								double lon = Double.parseDouble(gm.getLongitude());
								double lat = Double.parseDouble(gm.getLatitude());
								GeoPoint p1 = new GeoPoint((int)(lat * 1E6), (int)(lon * 1E6));
			                    mMapController.setCenter(p1);
			                    mMapView.refresh();
							}
						}
						break;
					case MESSGE_SHOW_IN_MAX_LEVEL:

						// Zoom 18 matches the level showProject uses for the first project.
						int index = msg.getData().getInt("index");
						if (index < projectList.size()) {
							GPSMessage gm = projectList.get(index);
							double lon = Double.parseDouble(gm.getLongitude());
							double lat = Double.parseDouble(gm.getLatitude());
							GeoPoint p1 = new GeoPoint((int)(lat * 1E6), (int)(lon * 1E6));
						        if (mMapController != null && mMapView != null) {
							    mMapController.setCenter(p1);
							    mMapController.setZoom(18);
			                    mMapView.refresh();
						        }
						}

						break;
					case MESSGE_SHOW_PROJECT_DETAILS:
						// Stored regId and proId are passed so the detail page can load the same
						// project.
						int detailIndex = msg.getData().getInt("index");
						if (detailIndex < projectList.size()) {
							GPSMessage gm = projectList.get(detailIndex);
							Intent intent = new Intent(GPSActivity.this, DetailInfoActivity.class);
							if (gm != null) {
								intent.putExtra("regId", gm.getRegid());
								intent.putExtra("proId", gm.getProjectid());
								startActivity(intent);
							}

						}
						break;
					default:

						break;
					}
				}
			};
		// Keeps this instance's handler so onResume can reinstate it after another instance has
		// replaced the static field.
		mHandler = handler;
		setContentView(R.layout.activity_gps);
		Toast.makeText(GPSActivity.this, "读取地图需要一点时间，请稍等...",
				Toast.LENGTH_SHORT).show();
		// Each instance starts with an empty list, and mProjectList keeps this instance's
		// reference for onResume.
		projectList = new ArrayList<GPSMessage>();
		mProjectList = projectList;
		// The info layout is inflated once and published through the static popupView field; this
		// activity does not attach it to its own layout.
		LinearLayout packView = (LinearLayout) getLayoutInflater().inflate(
				R.layout.gps_project_info, null);
		popupView = packView;
		// initView must precede initData, which reads mMapView and the buttons.
		initView();
		initData();
	}
	@Override
	protected void onDestroy() {
		// 停止定位，释放地图
		if (mLocClient != null) {
			mLocClient.stop();
		}
		// The map view is destroyed before the BMapManager it depends on.
		mMapView.destroy();
		if (mBMapMan != null) {
			mBMapMan.destroy();
			mBMapMan = null;
		}
		// Clears the static handler only while it is still this instance's, so a newer instance's
		// handler survives.
		if (handler == mHandler) {
			handler = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Map view and manager are paused here and restarted in onResume.
		mMapView.onPause();
		if (mBMapMan != null) {
			mBMapMan.stop();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		if (mBMapMan != null) {
			mBMapMan.start();
		}
		// Resetting isFirst makes the first fix after resuming recentre the map. The handler and
		// list are reclaimed because another instance may have overwritten the static fields.
		isFirst = true;
		handler = mHandler;
		projectList = mProjectList;
		super.onResume();
	}

	/**
	 * 保存当前位置的到数据库中
	 */
	private void saveCurProjectLocation() {
		// Reports failure when regId is null. Degrees become text by concatenation, e.g.
		// 120.731234 + "" gives "120.731234", and 0.0 is saved if no click or fix has set a
		// position.
		boolean finished = false;
		if (regId != null) {
			finished = DataManager.updateGpsMessage(regId, curPosLon + "", curPosLat + "");
		}

		String notice = finished ? "数据更新成功。" : "数据更新失败。";
		Toast.makeText(GPSActivity.this, notice,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * 在地图上显示所有项目的图标<可能是不带问题图标>
	 */
	private void showAllProjects() {
		// The all-projects view offers no picking or saving.
		mCurLocationBtn.setVisibility(View.GONE);
		mSaveLocationBtn.setVisibility(View.GONE);
		showAllProjectsOvlay();
	}
	private void showAllProjectsOvlay() {
		/*****************test begin***********************/
		double mLat1 = 31.303279;
		double mLon1 = 120.731234;
		double mLat2 = 31.303169;
		double mLon2 = 120.738229;
		double mLat3 = 31.300389;
		double mLon3 = 120.734248;
		// Three fixed degree pairs converted to E6, each drawn with marker a, b or c.
		GeoPoint p1 = new GeoPoint((int)(mLat1 * 1E6), (int)(mLon1 * 1E6));
		GeoPoint p2 = new GeoPoint((int)(mLat2 * 1E6), (int)(mLon2 * 1E6));
		GeoPoint p3 = new GeoPoint((int)(mLat3 * 1E6), (int)(mLon3 * 1E6));
		//4.定义三个标记图标
		Drawable mark1 = getResources().getDrawable(R.drawable.icon_marka);
		Drawable mark2 = getResources().getDrawable(R.drawable.icon_markb);
		Drawable mark3 = getResources().getDrawable(R.drawable.icon_markc);
		//6.在适当的地方依次添加三个图标
		OverlayItem item1 = new OverlayItem(p1, "item1", "item1");
		item1.setMarker(mark1);
		OverlayItem item2 = new OverlayItem(p2, "item2", "item2");
		item2.setMarker(mark2);
		OverlayItem item3 = new OverlayItem(p3, "item3", "item3");
		item3.setMarker(mark3);

		//7.创建一个MyOverlay，并将它添加到MapView.getOverlays()中
		mItemOverlay = new MyOverlay(mark1, mMapView);
		// Click counts are sized to the three items. Clearing the overlays first removes anything
		// drawn earlier.
		mItemOverlay.initClickCountArray(3);
		mItemOverlay.mParent = this;
		mMapView.getOverlays().clear();
		mMapView.getOverlays().add(mItemOverlay);
		mItemOverlay.addItem(item1);
		mItemOverlay.addItem(item2);
		mItemOverlay.addItem(item3);
		mMapView.refresh();
	}

	private void showProject() {

		// With an empty list, the map keeps whatever was drawn before.
		if (projectList == null || projectList.size() == 0)
			return;

		int n = projectList.size();
		GeoPoint[] points = new GeoPoint[n];
		List<OverlayItem> overlayList = new ArrayList<OverlayItem>();
		int i = 0;
		for (i = 0; i < n; i++) {
			GPSMessage gm = projectList.get(i);
			String strLon = gm.getLongitude();
			String strLat = gm.getLatitude();
			// Entries without coordinates are skipped, but the marker still comes from the list
			// position. If entry 0 lacks coordinates, entry 1 is drawn with icon_markb.
			if (strLon == null || strLon.equals("null") || strLon.equals("")
					|| strLat == null || strLat.equals("null") || strLat.equals(""))
				continue;

			double mLon1 = Double.parseDouble(strLon);
			double mLat1 = Double.parseDouble(strLat);
			GeoPoint p1 = new GeoPoint((int)(mLat1 * 1E6), (int)(mLon1 * 1E6));
			OverlayItem item1 = new OverlayItem(p1, "item", "item");
			Drawable mark1 = getMarker(i);
			item1.setMarker(mark1);
			// The first entry with coordinates sets the map center, the zoom and the overlay's default
			// marker.
			if (overlayList.isEmpty()) {
				curOverlayItem = item1;
				mItemOverlay = new MyOverlay(mark1, mMapView);
				mMapController.setCenter(p1);
				mMapController.setZoom(18);
			}
			overlayList.add(item1);
		}

		// No entry has coordinates, so the user can pick a position and save it instead.
		if (overlayList.isEmpty()) {
			mSaveLocationBtn.setVisibility(View.VISIBLE);
			mCurLocationBtn.setVisibility(View.VISIBLE);
			return;//原来数据中不包括定位数据，需要根据数据保存按钮来保存当前位置
		}
		myLocationOverlay = null;
		// After the loop i equals n, so this tests the list size, not how many entries were drawn.
		// With two entries where only one has coordinates, i is 2 and the multi-project branch
		// runs.
		if (i > 1) {
			curOverlayItem = null;
			mSaveLocationBtn.setVisibility(View.GONE);
			mCurLocationBtn.setVisibility(View.GONE);
		}
		else {
			// Device location in bd09ll coordinates, requested every 1000 ms. The listener applies
			// a fix only while isFirst is true.
			mLocClient = new LocationClient(this);
			mLocData = new LocationData();
			mLocClient.registerLocationListener(mListener);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 打开gps
			option.setCoorType("bd09ll");  //设置坐标类型百度坐标
			option.setScanSpan(1000);
			mLocClient.setLocOption(option);
			mLocClient.start();

			 // 定位图层初始化
			myLocationOverlay = new MyLocationOverlay(mMapView);
			myLocationOverlay.setData(mLocData);
		}

		mItemOverlay.mParent = this;
		// Clearing removes the earlier overlays before the new item overlay and the optional
		// location overlay are added.
		mMapView.getOverlays().clear();
		mMapView.getOverlays().add(mItemOverlay);
		if (myLocationOverlay != null)//防止前一个已经创建的myLocationOverlay在这里被map删除了。
		    mMapView.getOverlays().add(myLocationOverlay);
		// Sized to n, which counts every list entry including skipped ones.
		mItemOverlay.initClickCountArray(n);
		mItemOverlay.addItem(overlayList);
		mMapView.refresh();
	}

	/**
	 * Replaces all map overlays with one new MyOverlay holding the selected marker, plus
	 * curOverlayItem if set. The location overlay is therefore no longer on the map after this
	 * runs.
	 */
	private void showSelectedPosition() {
		//创建点位置<实时点的位置>
		GeoPoint selectedPoint = new GeoPoint((int)(curPosLat * 1E6), (int)(curPosLon * 1E6));
		mMapController.setCenter(selectedPoint);
		//定义选中位置的标记图标
		Drawable mark1 = getResources().getDrawable(R.drawable.icon_mark_sel);
		//在选中的位置添加一个图标
		OverlayItem item1 = new OverlayItem(selectedPoint, "curPrj", "curPrj");
		item1.setMarker(mark1);

		mItemOverlay = new MyOverlay(mark1, mMapView);
		mItemOverlay.initClickCountArray(1);
		mItemOverlay.mParent = this;
		mMapView.getOverlays().clear();
		mMapView.getOverlays().add(mItemOverlay);
		//设置选择的点位置
		selectedOverlayItem = item1;
		//添加到MyOverlay中。
		mItemOverlay.addItem(selectedOverlayItem);
		if (curOverlayItem != null)
		    mItemOverlay.addItem(curOverlayItem);
		mMapView.refresh();
	}
    /**
     * Both buttons are shown so a position can be picked or taken from the device. The map then
     * holds only the location overlay until a click or the first fix calls showSelectedPosition.
     */
    private void showSingleProjectNoPoint() {
    	mCurLocationBtn.setVisibility(View.VISIBLE);
		mSaveLocationBtn.setVisibility(View.VISIBLE);

		//显示位置
		 mLocClient = new LocationClient( this );
	     mLocData = new LocationData();
	     mLocClient.registerLocationListener( mListener );
	     LocationClientOption option = new LocationClientOption();
	     option.setOpenGps(true);// 打开gps
	     option.setCoorType("bd09ll");  //设置坐标类型百度坐标
	     option.setScanSpan(1000);
	     mLocClient.setLocOption(option);
	     mLocClient.start();

	    // 定位图层初始化
	    mMapView.getOverlays().clear();
		myLocationOverlay = new MyLocationOverlay(mMapView);
		myLocationOverlay.setData(mLocData);
		mMapView.getOverlays().clear();
		mMapView.getOverlays().add(myLocationOverlay);
		mMapView.refresh();
    }

    /**
     * Draws the just-saved curPosLat/curPosLon with marker a at zoom 18. It stores the item in
     * curOverlayItem so that later selections show it beside the new marker.
     */
    private void showSingleProjectWithPoint() {
    	//显示单个工程(一个工程是没有问题的)
		mCurProjectPoint = new GeoPoint((int)(curPosLat * 1E6), (int)(curPosLon * 1E6));
		mMapController.setCenter(mCurProjectPoint);
		mMapController.setZoom(18);
		//定义工程位置的标记图标
		Drawable mark1 = getResources().getDrawable(R.drawable.icon_marka);
		//在工程位置添加一个图标
		OverlayItem item1 = new OverlayItem(mCurProjectPoint, "curPrj", "curPrj");
		item1.setMarker(mark1);

		mItemOverlay = new MyOverlay(mark1, mMapView);
		mItemOverlay.initClickCountArray(1);
		mItemOverlay.mParent = this;
		mMapView.getOverlays().clear();
		mMapView.getOverlays().add(mItemOverlay);
		mItemOverlay.addItem(item1);
		curOverlayItem = item1;
		mMapView.refresh();
    }
    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// The location client delivers fixes at the 1000 ms scan span. myLocationOverlay is
			// created wherever the client is started, so it is set when this runs.
			if (location == null)
		        return;
			// Copies the fix into mLocData and the candidate position, then follows the device and
			// marks the fix as the selected position.
			if (isFirst) {//第一次获取定位图标
				isFirst = false;
		        mLocData.latitude = location.getLatitude();
				mLocData.longitude = location.getLongitude();
				curPosLon = location.getLongitude();
				curPosLat = location.getLatitude();
				// Altitude is kept as text through concatenation, e.g. 12.5 becomes "12.5".
				curPosHeight = location.getAltitude() + "";
				mLocData.accuracy = location.getRadius();
				mLocData.direction = location.getDerect();
				myLocationOverlay.setData(mLocData);
				mMapView.refresh();
				Log.d("LocationOverlay", "receive location, animate to it");
				mCurProjectPoint = new GeoPoint((int)(mLocData.latitude * 1E6), (int)(mLocData.longitude * 1E6));
				mMapController.animateTo(mCurProjectPoint);
				myLocationOverlay
						.setLocationMode(MyLocationOverlay.LocationMode.FOLLOWING);

				// This replaces all overlays, so after the first fix the map shows the selected
				// marker rather than the location overlay.
				showSelectedPosition();
			}
		}

		/**
		 * Point-of-interest results are not used.
		 */
		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
