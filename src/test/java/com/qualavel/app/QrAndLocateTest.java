package com.qualavel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.qualavel.app.utils.ProjectItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class QrAndLocateTest extends AppTest {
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
		QrcodeResultReportActivity qr = Robolectric.buildActivity(QrcodeResultReportActivity.class,
				new Intent().putExtra("qrcode", "R2023000102X")).setup().get();
		qr.btnQrcodeSearch.performClick();
		ReportActivity report = next(qr, ReportActivity.class);
		ProjectScreensTest.waitFor(() -> report.tvProjectName.length() > 0);
		assertEquals("报告编号：2023000102", report.tvReportNo.getText().toString());
		assertEquals("检测站：杭州市建设工程质量检测中心", report.tvStationName.getText().toString());
		assertEquals("工程名称：西湖住宅小区", report.tvProjectName.getText().toString());

		Robolectric.buildActivity(ReportActivity.class, new Intent().putExtra("queryString", "9999999999")).setup();
		ProjectScreensTest.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("未查询到该报告，请核对报告二维码!", ShadowToast.getTextOfLatestToast());

		qr = Robolectric.buildActivity(QrcodeResultReportActivity.class,
				new Intent().putExtra("qrcode", "R20230001")).setup().get();
		qr.btnQrcodeSearch.performClick();
		assertEquals("系统无法为您查询：报告二维码有误,请您重新扫描!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(qr).getNextStartedActivity());
	}

	@Test
	public void locateListsNearestProjectsFirst() throws Exception {
		login("admin", "admin123");
		LocationManager lm = gps(true);
		XCTPActivity xctp = Robolectric.setupActivity(XCTPActivity.class);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(120.206 - 0.01117054);
		fix.setLatitude(30.258 - 0.00425196);
		shadowOf(lm).simulateLocation(fix);
		idle();
		ProjectListActivity list = ProjectScreensTest.loaded(next(xctp, ProjectListActivity.class));
		assertEquals("ZJ20230013", ((ProjectItem) list.adapter.getItem(0)).getGliId());
		assertEquals("ZJ20230014", ((ProjectItem) list.adapter.getItem(1)).getGliId());
	}

	@Test
	public void locateWithGpsOffOffersTheSettings() {
		gps(false);
		XCTPActivity xctp = Robolectric.setupActivity(XCTPActivity.class);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("哎呀！GPS没有开启！", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(xctp).getNextStartedActivity().getAction());
	}
}
