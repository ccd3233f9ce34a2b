/*
 * Obtains a GPS fix, turns it into a query string that carries the login credentials and shifted
 * coordinates, and opens ProjectListActivity with it. onCreate calls initLocation, which registers
 * the listener (50 s or 10 m) when GPS is on and otherwise shows a dialog offering the settings.
 * Each location change goes through getLastPosition to showInfo, which builds res, sets the static
 * status to 1 and calls topjlist to launch the list. onPause and onResume remove and restore the
 * updates, so no fixes arrive while another screen is in front.
 */
package com.qualavel.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.qualavel.app.data.LoginMessage;
import com.qualavel.app.gps.GpsDataMessage;

/**
 * 照片上报模块XCTPActivity
 */
public class XCTPActivity extends Activity implements View.OnClickListener {

	TextView tvBack, tvTitle;
	public static int status = 0;
	public double gpsx;
	public double gpsy;
	public String res;
	private static final String TAG = null;
	public static GpsDataMessage cdate;

	/**
	 * 初始化显示控件
	 */
	public void initView() {
		tvBack = (TextView) findViewById(R.id.tvBack);
		tvBack.setVisibility(View.VISIBLE);
		tvBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tvTiTle);
		tvTitle.setText(R.string.xctp_picture);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gps_xcdw);
		initView();

		initLocation();

	}

	// 离开本页面时停止定位，回到本页面时继续定位
	@Override
	protected void onPause() {
		// lm is always set, because onCreate calls initLocation before any pause can happen.
		lm.removeUpdates(locationListener);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// provider stays null when GPS was off during onCreate, and then nothing is registered.
		if (provider != null) {
			lm.requestLocationUpdates(provider, 50000, 10, locationListener);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) { // 响应每个按钮
		case R.id.tvBack:
			android.os.Process.killProcess(android.os.Process.myPid());
			finish();
			break;
		default:
			break;
		}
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
			ct.setCostAllowed(false);
			ct.setPowerRequirement(Criteria.POWER_LOW); // 低功耗

			// Unlike a full criteria set, altitude is not requested here.
			provider = lm.getBestProvider(ct, true);
			// 每隔50秒或者每行进10米更新一次位置
			lm.requestLocationUpdates(provider, 50000, 10, locationListener);
			Toast.makeText(this, "GPS定位中...请稍等片刻！", Toast.LENGTH_LONG).show();
		} else {
			showInfo(null, -1);
		}
	}

	public GpsDataMessage getLastPosition() {
		GpsDataMessage result = new GpsDataMessage();
		loc = lm.getLastKnownLocation(provider);
		if (loc != null) {
			result.Latitude = loc.getLatitude();
			result.Longitude = loc.getLongitude();
		}
		return result;
	}

	public void showInfo(GpsDataMessage cdata, int infotype) {

		if (cdata == null) {
			// Only -1 shows the dialog. onProviderDisabled passes LocationProvider.OUT_OF_SERVICE,
			// which leaves the screen unchanged.
			if (infotype == -1) {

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
						// Choosing "否" also closes this screen.
						finish();
					}
				}).show();
			}

		} else {
			// gpsx holds longitude and gpsy holds latitude. Each gets a fixed offset, so a
			// longitude of 116.0 becomes 116.01117054.
			gpsx = cdata.Longitude;
			gpsy = cdata.Latitude;
			// 坐标偏移修正
			gpsx += 0.01117054;
			gpsy += 0.00425196;
			// Username and password are Uri-encoded. The unit, glide number, address and project
			// fields are sent empty.
			res = "username=" + Uri.encode(lms.getUsername()) + "&password="
					+ Uri.encode(lms.getPassword()) + "&mapx=" + gpsx + "&mapy=" + gpsy
					+ "&unitname=" + "" + "&glideno=" + "" + "&address=" + ""
					+ "&projectname=" + "";
			status = 1;
			Toast.makeText(this, "GPS成功定位", Toast.LENGTH_SHORT).show();
			topjlist();
		}
	}

	/**
	 * Read from MainActivity.lm when the activity object is built.
	 */
	LoginMessage lms = MainActivity.lm;

	public void topjlist() {
		// status is reset before the launch, so each fix opens the list once. The following
		// onPause then stops further updates.
		if (status == 1) {
			status = 0;
			Intent intent = new Intent(this, ProjectListActivity.class);
			intent.putExtra("queryString", res);
			startActivity(intent);

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.d(TAG, "quit");
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		return false;
	}

	/**
	 * Like the other screen's listener, it ignores the delivered Location and rereads the
	 * provider's last known fix.
	 */
	public final LocationListener locationListener = new LocationListener() {
		// 位置发生改变后调用
		public void onLocationChanged(Location location) {
			showInfo(getLastPosition(), LocationProvider.AVAILABLE);

		}

		// provider 被用户关闭后调用
		public void onProviderDisabled(String provider) {
			showInfo(null, LocationProvider.OUT_OF_SERVICE);
		}

		// provider 被用户开启后调用
		public void onProviderEnabled(String provider) {

		}

		// provider 状态变化时调用
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};
	private Criteria ct;
	private LocationManager lm;
	private Location loc;
	private String provider;

}
