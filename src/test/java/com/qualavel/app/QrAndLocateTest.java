/*
 * Checks the screens that follow a QR scan and GPS locating. A project QR lists the projects with
 * the scanned name. A report QR opens the report, shows a toast for an unknown report, or refuses
 * an unreadable code. XCTPActivity turns a GPS fix into a list of the nearest projects, opens no
 * further list while that list covers it, and offers the location settings when GPS is off.
 */
package com.qualavel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import com.qualavel.app.utils.ProjectItem;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class QrAndLocateTest extends AppTest {
	/**
	 * Sets whether the GPS provider is enabled and returns the manager, so tests can feed it fixes
	 * afterwards.
	 */
	static LocationManager gps(boolean on) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
		return lm;
	}

	@Test
	public void projectQrListsProjectsOfThatName() throws Exception {
		login("admin", "admin123");
		QrcodeResultActivity qr = Robolectric.buildActivity(QrcodeResultActivity.class,
				new Intent().putExtra("qrcode", "西湖住宅小区")).setup().get();
		assertEquals("扫描结果:\n西湖住宅小区", qr.tvQrcodeResult.getText().toString());
		qr.btnQrcodeSearch.performClick();
		ProjectListActivity list = ProjectScreensTest.loaded(next(qr, ProjectListActivity.class));
		assertEquals("数据:共 3 条，当前: 第 1~3 条", list.tvNotice.getText().toString());
	}

	@Test
	public void reportQrShowsTheReportOrANotice() throws Exception {
		// R2023000102X opens a report numbered 2023000102. Further down, R20230001 is refused with
		// a toast and starts no screen.
		QrcodeResultReportActivity qr = Robolectric.buildActivity(QrcodeResultReportActivity.class,
				new Intent().putExtra("qrcode", "R2023000102X")).setup().get();
		qr.btnQrcodeSearch.performClick();
		ReportActivity report = next(qr, ReportActivity.class);
		ProjectScreensTest.waitFor(() -> report.tvProjectName.length() > 0);
		assertEquals("报告编号：2023000102", report.tvReportNo.getText().toString());
		assertEquals("检测站：杭州市建设工程质量检测中心", report.tvStationName.getText().toString());
		assertEquals("工程名称：西湖住宅小区", report.tvProjectName.getText().toString());

		// Opens the report screen directly with a number the server doesn't know, then waits for
		// the toast the background lookup posts.
		Robolectric.buildActivity(ReportActivity.class, new Intent().putExtra("queryString", "9999999999")).setup();
		ProjectScreensTest.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("未查询到该报告，请核对报告二维码!", ShadowToast.getTextOfLatestToast());

		qr = Robolectric.buildActivity(QrcodeResultReportActivity.class,
				new Intent().putExtra("qrcode", "R20230001")).setup().get();
		qr.btnQrcodeSearch.performClick();
		assertEquals("系统无法为您查询：报告二维码有误,请您重新扫描!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(qr).getNextStartedActivity());
	}

	/**
	 * The longitude comes first. Each coordinate has a fixed offset subtracted, and the fix
	 * carries the current elapsed-realtime time.
	 */
	static Location fix(double lon, double lat) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(lon - 0.01117054);
		fix.setLatitude(lat - 0.00425196);
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return fix;
	}

	@Test
	public void locateListsNearestProjectsFirst() throws Exception {
		login("admin", "admin123");
		// The & in the password must appear as %26 in the query string the screen builds.
		MainActivity.lm.setPassword("admin&123");
		LocationManager lm = gps(true);
		ActivityController<XCTPActivity> c = Robolectric.buildActivity(XCTPActivity.class).setup();
		shadowOf(lm).simulateLocation(fix(120.206, 30.258));
		idle();
		// peek leaves the intent queued, so next can still take it and open the list.
		Intent intent = shadowOf(c.get()).peekNextStartedActivity();
		assertTrue(intent.getStringExtra("queryString").startsWith("username=admin&password=admin%26123&mapx="));
		ProjectListActivity list = ProjectScreensTest.loaded(next(c.get(), ProjectListActivity.class));
		// The first two rows must be the projects nearest the fix, ZJ20230013 and then ZJ20230014.
		assertEquals("ZJ20230013", ((ProjectItem) list.adapter.getItem(0)).getGliId());
		assertEquals("ZJ20230014", ((ProjectItem) list.adapter.getItem(1)).getGliId());

		// the list covers the screen: later fixes open no more lists until it comes back
		c.pause().stop();
		// Before each new fix the main looper clock moves on 60 seconds. Any delay the screen
		// keeps between fixes has then passed, and only the screen being stopped can hold back a
		// new list.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		shadowOf(lm).simulateLocation(fix(120.05, 30.15));
		idle();
		// While stopped, the new fix starts no activity. After restart and resume, the same kind
		// of fix opens a list again.
		assertNull(shadowOf(c.get()).getNextStartedActivity());
		c.restart().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		shadowOf(lm).simulateLocation(fix(120.206, 30.258));
		idle();
		next(c.get(), ProjectListActivity.class);
	}

	@Test
	public void locateWithGpsOffOffersTheSettings() {
		gps(false);
		XCTPActivity xctp = Robolectric.setupActivity(XCTPActivity.class);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("哎呀！GPS没有开启！", shadowOf(dialog).getTitle().toString());
		// The dialog's positive button opens the system location settings.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(xctp).getNextStartedActivity().getAction());
	}
}
