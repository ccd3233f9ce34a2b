/*
 * Lets the user capture or pick photos, tracks a GPS fix, and sends the chosen file paths with
 * latitude and longitude through a SocketManager. onCreate runs initView, then initData. The photo
 * button starts a capture and location updates together, and onActivityResult appends each
 * returned path to filePathList and to the grid adapter. Location callbacks reach showInfo, which
 * sets flag to "1" and stores gpsx/gpsy; the upload button sends only once that has happened.
 * Upload progress arrives through the static updateUploadStatus, whose codes 256 (start), 512
 * (progress), 768 (done) and 1024 (error) the UploadStatusHandler turns into ProgressDialog
 * changes.
 */
package com.qualavel.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualavel.app.data.LoginMessage;
import com.qualavel.app.gps.GpsDataMessage;
import com.qualavel.app.net.SocketManager;
import com.qualavel.app.upload.UploadPhotoTool;
import com.qualavel.app.upload.UploadVedioTool;
import com.qualavel.app.utils.GPhotoAdapter;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 照片上报模块UploadFileActivity
 */
public class UploadFileActivity extends Activity implements View.OnClickListener {

	/**
	 * Runs before onCreate and reads the static MainActivity.lm, so that login message must
	 * already be set or getRealname throws.
	 */
	public UploadFileActivity() {
		lma = MainActivity.lm;
		realname = lma.getRealname();
		filePathList = new ArrayList();
		sm = null;
		count = 0;
		finished = 0;

		// The listener ignores the Location it is handed and rereads the last known fix from the
		// chosen provider, passing info type 2. A disabled provider leads to the GPS-off dialog.
		locationListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				showInfo(getLastPosition(), 2);
			}

			@Override
			public void onProviderDisabled(String provider) {
				showInfo(null, -1);
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onStatusChanged(String provider, int status,
					Bundle extras) {
			}
		};
	}

	public static GpsDataMessage cdate;

	private GPhotoAdapter gadapter;

	private Button mTakePhotoBtn, mUploadBtn;
	private GridView gSelectedPhotos;
	private UploadPhotoTool mUploadPhotoTool;
	private UploadVedioTool mUploadVedioTool;
	private UploadType mUploadType;
	private Handler mHandler = new Handler();

	private String imsi = null;
	public String regId = null;

	private final int PREVIEW_WIDTH = 300;
	private final int PREVIEW_HEIGHT = 300;

	/**
	 * 更新进度条和处理GUI
	 */
	public static void updateUploadStatus(int what, int current, int count) {
		// Wraps a status code in a Message for updateHandler. Codes 256 and 512 carry current and
		// count in a Bundle, 768 and 1024 carry nothing, and any other code is ignored. Messages
		// are dropped while updateHandler is null, that is, before initData has run. For example,
		// (512, 3, 5) sends what=512 with current=3 and count=5, which moves the bar to 3 of a
		// maximum of 5.
		Message msg = null;
		switch (what) {
		case 256:
			msg = new Message();
			msg.what = 256;
			Bundle b = new Bundle();
			b.putInt("current", current);
			b.putInt("count", count);
			msg.setData(b);
			if (updateHandler != null)
				updateHandler.sendMessage(msg);
			break;
		case 512:
			msg = new Message();
			msg.what = 512;
			b = new Bundle();
			b.putInt("current", current);
			b.putInt("count", count);
			msg.setData(b);
			if (updateHandler != null)
				updateHandler.sendMessage(msg);
			break;
		case 768:
			msg = new Message();
			msg.what = 768;
			if (updateHandler != null)
				updateHandler.sendMessage(msg);
			break;
		case 1024:
			msg = new Message();
			msg.what = 1024;
			if (updateHandler != null)
				updateHandler.sendMessage(msg);
			break;
		}
	}

	static String proName = null;

	public String getGps_x() {
		return gps_x;
	}

	public String getGps_y() {
		return gps_y;
	}

	/**
	 * Needs lm and provider from initLocation. With no known fix, the returned message's
	 * coordinates are left unset and the labels keep their old text.
	 */
	public GpsDataMessage getLastPosition() {
		GpsDataMessage result = new GpsDataMessage();
		loc = lm.getLastKnownLocation(provider);
		if (loc != null) {
			result.Latitude = loc.getLatitude();
			result.Longitude = loc.getLongitude();
			result.High = loc.getAltitude();
			tvGPSX.setText("纬度：" + result.Latitude);
			tvGPSY.setText("经度：" + result.Longitude);
			System.out.print("【纬度】：" + result.Latitude + "【经度】："
					+ result.Longitude);

		}
		return result;
	}

	public TextView getTvGPSX() {
		return tvGPSX;
	}

	public void setTvGPSX(TextView tvGPSX) {
		this.tvGPSX = tvGPSX;
	}

	public TextView getTvGPSY() {
		return tvGPSY;
	}

	public void setTvGPSY(TextView tvGPSY) {
		this.tvGPSY = tvGPSY;
	}

	public String getLocalMacAddress() {
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	public String getTime() {
		Calendar cal = Calendar.getInstance();
		int y = cal.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, hence the +1.
		int m = cal.get(Calendar.MONTH) + 1;
		int d = cal.get(Calendar.DATE);
		int h = cal.get(Calendar.HOUR_OF_DAY);
		int mi = cal.get(Calendar.MINUTE);
		int s = cal.get(Calendar.SECOND);

		getLocalMacAddress();
		// Minutes and seconds are not zero-padded, so 9:05:07 is shown as "9:5:7".
		String stime = "上报时间：" + y + "年" + m + "月" + d + "日" + "  " + h + ":"
				+ mi + ":" + s;
		return stime;
	}

	/**
	 * 初始化工作数据，
	 */
	public void initData() {
		// Must run after initView, because it binds the adapter to the grid that initView looks
		// up. The handler is created here inside onCreate, so it delivers on the main thread.
		sm = new SocketManager("203.0.113.10", 9888);
		updateHandler = new UploadStatusHandler();
		mUploadPhotoTool = new UploadPhotoTool(this);
		mUploadVedioTool = new UploadVedioTool(this);
		gadapter = new GPhotoAdapter(this);
		gSelectedPhotos.setAdapter(gadapter);
	}

	/**
	 * 函数 initLocation 明细描述:判断GPS是否开启，开启则请求定位更新
	 */
	public void initLocation() {

		lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		boolean gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (gpsEnabled) {
			ct = new Criteria();
			ct.setAccuracy(Criteria.ACCURACY_FINE); // 高精度
			ct.setAltitudeRequired(true);
			ct.setCostAllowed(false);
			ct.setPowerRequirement(Criteria.POWER_LOW); // 低功耗

			// Picks the best enabled provider that meets the criteria, then asks for updates every
			// 5000 ms or every 10 m of movement.
			provider = lm.getBestProvider(ct, true);
			// 每隔5秒或者每行进10米更新一次位置
			lm.requestLocationUpdates(provider, 5000, 10, locationListener);
			Toast.makeText(this, "GPS定位中...请稍等片刻！", Toast.LENGTH_LONG).show();
		} else {
			showInfo(null, -1);
		}
	}

	// 点击上传时调用，未定位成功则先定位
	public void uploadOrLocate() {

		// flag becomes "1" only when showInfo gets a non-null fix. Until then, a click restarts
		// location instead of uploading.
		if (flag == "1") {
			upload();
		} else {
			initLocation();
			Toast.makeText(this, "亲，请您定位成功后再点我哦！", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * 初始化显示控件
	 */
	public void initView() {
		tvRemark = (EditText) findViewById(R.id.tvRemark);
		// Kept in a static field so getRemark can read it without an activity instance.
		remark = tvRemark.getText();
		tvGPSX = (TextView) findViewById(R.id.tvGPSX);
		tvGPSY = (TextView) findViewById(R.id.tvGPSY);
		// Copies the labels' text once, at view setup. getLastPosition later changes only the
		// labels, not these strings.
		gps_x = tvGPSX.getText().toString();
		gps_y = tvGPSY.getText().toString();
		mTakePhotoBtn = (Button) findViewById(R.id.upload_photo_btn);
		mTakePhotoBtn.setOnClickListener(this);
		mUploadBtn = (Button) findViewById(R.id.upload_upload_btn);
		mUploadBtn.setOnClickListener(this);
		gSelectedPhotos = (GridView) findViewById(R.id.gSelectedPhotos);
		tvBack = (TextView) findViewById(R.id.tvBack);
		tvBack.setVisibility(View.VISIBLE);
		tvBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tvTiTle);
		tvTitle.setText(R.string.titleUploadFile);
	}

	public static Editable getRemark() {
		return remark;
	}

	public static void setRemark(Editable remark) {
		UploadFileActivity.remark = remark;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Four request codes are handled: the tool's own capture (one path), 2 for video, 3 for a
		// picked list of paths, and 4 for a camera bitmap returned in the extras.
		if (requestCode == mUploadPhotoTool.TAKEPHOTOID && resultCode == RESULT_OK) {
			mUploadType = UploadType.PHOTO;
			if (filePathList == null) {
				filePathList = new ArrayList();
			}
			String path = mUploadPhotoTool.getPhotoPath();
			filePathList.add(path);
			gadapter.addPhoto(path);
			// With two or more photos, the grid is scrolled to the second item.
			if (filePathList.size() >= 2) {
				gSelectedPhotos.setSelection(1);
			}

		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			mUploadVedioTool.setFilePath(data);
			mUploadType = UploadType.VEDIO;
		} else if (requestCode == 3 && resultCode == RESULT_OK) {
			mUploadType = UploadType.PHOTO;
			ArrayList<String> pathList = data
					.getStringArrayListExtra("pathList");
			// res only joins the paths with newlines for the toast; the list itself gets the paths
			// one by one.
			String res = "";
			int size = pathList.size();
			if (filePathList == null) {
				filePathList = new ArrayList();
			}
			for (int i = 0; i < size; i++) {
				if (i > 0) {
					res += "\n";
				}
				res += pathList.get(i);
				filePathList.add(pathList.get(i));

			}
			// Hands the adapter the whole list, so photos added earlier stay shown next to the new
			// ones.
			gadapter.setList(filePathList);
			if (size >= 2) {
				gSelectedPhotos.setSelection(1);
			}

			Toast.makeText(this, "pathList:" + res, Toast.LENGTH_SHORT).show();
		} else if (requestCode == 4 && resultCode == RESULT_OK) {
			Toast.makeText(this, "REQUEST_CODE_CAPTURE_CAMEIA",
					Toast.LENGTH_LONG).show();
			// Handles only the case where the camera returned no Uri, reading the thumbnail bitmap
			// from the "data" extra instead.
			if (data.getData() == null) {

				Bundle bundle = data.getExtras();
				if (bundle != null) {
					Bitmap photo = (Bitmap) bundle.get("data");
					// 每张照片各存一个文件，存不下就不加入上传列表
					String spath = "/sdcard/vnet1000/" + System.currentTimeMillis() + ".jpg";
					if (!saveImage(photo, spath)) {
						return;
					}
					if (filePathList == null) {
						filePathList = new ArrayList();
					}
					filePathList.add(spath);
					gadapter.addPhoto(spath);
					if (filePathList.size() >= 2) {
						gSelectedPhotos.setSelection(1);
					}
				} else {
					Toast.makeText(getApplicationContext(), "err****",
							Toast.LENGTH_LONG).show();
				}

			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) { // 响应每个按钮
		case R.id.tvBack:
			android.os.Process.killProcess(android.os.Process.myPid());
			finish();
			break;
		case R.id.upload_photo_btn:// 点击拍照
			// Location starts together with the capture, so a fix can arrive before the user
			// presses upload.
			uploadPhoto();
			initLocation();
			break;
		case R.id.upload_upload_btn:// 点击上传
			uploadOrLocate();
			break;
		case R.id.tvHome:
			android.os.Process.killProcess(android.os.Process.myPid());
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_upload_file);
		initView();
		initData();
		regId = this.getIntent().getStringExtra("regId");
		proName = this.getIntent().getStringExtra("proName");
	}

	@Override
	protected void onDestroy() {
		// lm is null if initLocation never ran, for example when no photo or upload button was
		// pressed.
		if (lm != null) {
			lm.removeUpdates(locationListener);
		}
		mUploadPhotoTool.releaseImage();
		mUploadVedioTool.releaseImage();
		super.onDestroy();
	}

	enum UploadType {
		PHOTO, VEDIO
	}

	private void showUploadProgress(int count) {
		// Resets the count of finished files, and the bar's maximum becomes the total file count.
		finished = 0;
		m_pDialog = new ProgressDialog(this);
		// 设置进度条风格为水平进度条
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// 设置ProgressDialog 标题
		m_pDialog.setTitle("提示");
		// 设置ProgressDialog 提示信息
		m_pDialog.setMessage("文件正在上传中，请稍候...");
		// 设置ProgressDialog 标题图标
		m_pDialog.setIcon(R.drawable.update);
		// 设置ProgressDialog 的进度条是否不明确
		m_pDialog.setIndeterminate(false);
		// 设置ProgressDialog 是否可以按退回按键取消
		m_pDialog.setCancelable(true);
		m_pDialog.setMax(count);

		// 让ProgressDialog显示
		m_pDialog.show();
		m_pDialog.setProgress(finished);
	}

	public void setGps_x(String gps_x) {
		this.gps_x = gps_x;
	}

	public void setGps_y(String gps_y) {
		this.gps_y = gps_y;
	}

	public void showInfo(GpsDataMessage cdata, int infotype) {

		// A null fix with info type -1 shows a toast and a dialog that can open the location
		// settings. A null fix with any other type does nothing.
		if (cdata == null) {

			if (infotype == -1) {
				Toast.makeText(this, "您没有开启GPS，无法上传照片!", Toast.LENGTH_LONG)
						.show();
				AlertDialog.Builder b = new AlertDialog.Builder(this)
						.setTitle("哎呀！GPS没有开启！").setMessage("是否对GPS进行设置？");
				b.setPositiveButton("是", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						startActivity(new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				}).setNeutralButton("否", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				}).show();
			}

		} else {
			// Marks the position as known for uploadOrLocate and keeps latitude in gpsx and
			// longitude in gpsy for the upload.
			flag = "1";
			gpsx = cdata.Latitude;
			gpsy = cdata.Longitude;
			cdata.InfoType = infotype;
			switch (infotype) {

			default:
				break;
			}
		}
	}

	// 全局变量---上报gps
	public static String gps_x;
	public static String gps_y;
	// 全局变量----上报备注
	private static Editable remark;
	private Criteria ct;
	private LocationManager lm;
	private Location loc;
	private String provider;

	public final LocationListener locationListener;
	TextView tvTitle, tvBack, tvGPSX, tvGPSY;
	EditText tvRemark;
	public double gpsx;
	public double gpsy;
	public String flag = "0";
	LoginMessage lma;
	String realname;
	List filePathList;
	SocketManager sm;
	int count;
	int finished;
	ProgressDialog m_pDialog;
	static UploadStatusHandler updateHandler = null;

	/**
	 * Runs on the thread that created it and maps each status code to a change in the dialog and
	 * the photo list.
	 */
	public class UploadStatusHandler extends Handler {
		@Override
		public void handleMessage(Message message) {
			Bundle b = null;
			int current, count;
			switch (message.what) {
			case 256:
				b = message.getData();
				count = b.getInt("count");
				current = b.getInt("current");
				updateProgressStatus(message.what, current, count);
				break;
			case 512:
				b = message.getData();
				count = b.getInt("count");
				current = b.getInt("current");
				updateProgressStatus(message.what, current, count);
				break;
			case 768:
				// On success the selection is cleared, the dialog closed and the activity
				// finished; the toast uses the application context, so it does not depend on the
				// finishing activity.
				filePathList = null;
				gadapter.removeAll();
				updateProgressStatus(message.what, 0, 0);
				finish();
				Toast.makeText(getApplicationContext(),
						"恭喜您，上传成功，您可以在【我的云点】查看！", Toast.LENGTH_LONG)
						.show();
				break;
			case 1024:
				// On error the selection is also cleared, so the user has to add the photos again,
				// but the screen stays open.
				filePathList = null;
				gadapter.removeAll();
				updateProgressStatus(message.what, 0, 0);
				Toast.makeText(getApplicationContext(),
						"很抱歉，文件上传出现错误，请保证网络畅通！", Toast.LENGTH_LONG).show();
				break;
			default:
				updateProgressStatus(message.what, 0, 0);
				break;
			}
		}
	}

	/**
	 * Code 256 must arrive before 512, 768 or 1024, because only showUploadProgress creates
	 * m_pDialog.
	 */
	private void updateProgressStatus(int what, int current, int count) {
		switch (what) {
		case 256:
			showUploadProgress(count);
			break;
		case 512:
			finished = current;
			m_pDialog.setProgress(finished);
			break;
		case 768:
			m_pDialog.dismiss();
			break;
		case 1024:
			m_pDialog.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Writes a JPEG at quality 100 and overwrites any file at that path. Any exception, such as a
	 * missing directory, is printed and gives false.
	 */
	public static boolean saveImage(Bitmap photo, String spath) {
		boolean res = false;
		try {
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(spath, false));

			photo.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
			res = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	private void upload() {
		// The type is set to PHOTO just before the switch, so the photo branch is the one taken.
		mUploadType = UploadType.PHOTO;
		switch (mUploadType) {
		case PHOTO: // 上传照片
			// With an empty or null list nothing is sent and no status message follows.
			if (sm != null && filePathList != null && filePathList.size() > 0) {
				// All paths go in one call with the stored coordinates, after which the socket
				// manager is closed.
				sm.sendFiles(filePathList, gpsx, gpsy);
				sm.close();
			}
			break;
		case VEDIO: // 上传视频
			Toast.makeText(this, "上传视频", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	private void uploadPhoto() {
		mUploadPhotoTool.takePhoto();
	}

	private void uploadVedio() {
		mUploadVedioTool.takeVedio();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			android.os.Process.killProcess(0);
		}
		// Returning false leaves the key event unconsumed.
		return false;
	}

	public class CompressThread extends Thread {
		List taskList = null;

		CompressThread(List list) {
			taskList = list;
		}

		@Override
		public void run() {
			int n = taskList.size();
			for (int i = 0; i < n; i++) {

			}
		}
	}
}
