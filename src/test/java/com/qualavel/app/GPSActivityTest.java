package com.qualavel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class GPSActivityTest extends AppTest {
	/** Opens the map as DetailInfoActivity does. */
	private static ActivityController<GPSActivity> map(String glideNo) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GPSActivity.class)
				.putExtra("type", GPSActivity.TYPE_SIGNAL_PROJECT_TYPE_UNKNOW).putExtra("regId", glideNo);
		return Robolectric.buildActivity(GPSActivity.class, intent).setup();
	}

	private static MapView open(String glideNo) {
		return map(glideNo).get().findViewById(R.id.map_view);
	}

	/**
	 * right moves the touch horizontally, in pixels, from the view centre. Both events use time 0
	 * and the same point, so they form a tap and not a drag, and idle then runs whatever the map
	 * posts in reply.
	 */
	private static void tap(MapView m, float right) {
		float x = m.getWidth() / 2f + right, y = m.getHeight() / 2f;
		m.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		m.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/**
	 * E6 coordinates are integers, so dividing by 1E6 gives degrees. For example, 30150050 becomes
	 * 30.15005, which is 5E-5 from 30.15 and fails the 1E-5 tolerance.
	 */
	private static void assertAt(double lat, double lon, GeoPoint p) {
		assertEquals(lat, p.getLatitudeE6() / 1E6, 1E-5);
		assertEquals(lon, p.getLongitudeE6() / 1E6, 1E-5);
	}

	/** The project's marker, with the map centred on it. */
	private static void assertShown(MapView m, double lat, double lon) {
		// The first overlay is cast as the itemized marker layer, and its first item is taken as
		// the project. Both that marker and the map centre must lie on the point.
		assertAt(lat, lon, ((ItemizedOverlay) m.getOverlays().get(0)).getItem(0).getPoint());
		assertAt(lat, lon, m.getMapCenter());
	}

	@Test
	public void storedPointIsShownAndMarkerTapsCentreZoomAndOpenDetails() {
		login("admin", "admin123");
		// The first map is paused and stopped but not destroyed. The end of the test resumes it to
		// check that the second GPSActivity opened in the meantime has not taken its marker taps.
		ActivityController<GPSActivity> first = map("ZJ20230002").pause().stop();
		ActivityController<GPSActivity> second = map("ZJ20230001");
		MapView m = second.get().findViewById(R.id.map_view);
		assertShown(m, 30.15, 120.05);

		// This puts the centre 50 E6 units north of the marker, outside assertAt's tolerance. The
		// following assertion can then only pass if the tap moved the centre back onto the marker.
		m.getController().setCenter(new GeoPoint(30150050, 120050000));
		m.getController().setZoom(16);
		// The first tap only re-centres and keeps zoom 16. The second re-centres and sets zoom 18,
		// and the third starts DetailInfoActivity with this project's regId.
		tap(m, 0);
		assertAt(30.15, 120.05, m.getMapCenter());
		assertEquals(16, m.getZoomLevel());
		m.getController().setCenter(new GeoPoint(30150050, 120050000));
		tap(m, 0);
		assertShown(m, 30.15, 120.05);
		assertEquals(18, m.getZoomLevel());
		tap(m, 0);
		Intent details = shadowOf((GPSActivity) m.getContext()).getNextStartedActivity();
		assertEquals(DetailInfoActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("ZJ20230001", details.getStringExtra("regId"));

		// back on the first map, its marker taps act on it again
		second.pause().stop().destroy();
		MapView f = first.restart().resume().get().findViewById(R.id.map_view);
		// This sets the first map's own point as its centre. The tap must leave it there and not
		// jump to the point of the destroyed second map.
		f.getController().setCenter(new GeoPoint(30159050, 120063000));
		tap(f, 0);
		assertAt(30.159, 120.063, f.getMapCenter());
	}

	@Test
	public void nullPointIsPickedOnTheMapAndSaved() throws Exception {
		login("admin", "admin123");
		// A last known GPS fix is planted so that a project without a stored point opens centred
		// on the device position, 30.2 and 120.1.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(30.2);
		here.setLongitude(120.1);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		MapView m = open("ZJ20230004");
		GPSActivity gps = (GPSActivity) m.getContext();
		assertEquals(View.VISIBLE, gps.findViewById(R.id.save_location_btn).getVisibility());
		assertAt(30.2, 120.1, m.getMapCenter());

		// The tap lands 100 pixels right of centre, and picked is the centre after it. The saved
		// longitude must then exceed 120.1, which shows the tap moved the centre east before
		// saving.
		tap(m, 100);
		GeoPoint picked = m.getMapCenter();
		gps.findViewById(R.id.save_location_btn).performClick();
		assertEquals("数据更新成功。", ShadowToast.getTextOfLatestToast());
		// The row at index 3 of projects.json is read as ZJ20230004. mapy is passed as latitude
		// and mapx as longitude, matching assertAt's order.
		JSONObject row = server.table("projects.json").getJSONObject(3);
		assertAt(row.getDouble("mapy"), row.getDouble("mapx"), picked);
		assertEquals(true, row.getDouble("mapx") > 120.1);

		// The fix is cleared so that the reopened map can only centre on the newly saved point.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		assertShown(open("ZJ20230004"), row.getDouble("mapy"), row.getDouble("mapx"));
	}

	@Test
	public void leavingTheMapStopsTheLocationScans() {
		login("admin", "admin123");
		ActivityController<GPSActivity> c = map("ZJ20230004");
		// A non-zero next task time means a delayed task waits on the main looper. After destroy
		// and idle, ZERO means none is left.
		assertNotEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
		c.pause().stop().destroy();
		idle();
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void otherShowTypesAndNoServerOpenTheMap() {
		login("admin", "admin123");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GPSActivity.class)
				.putExtra("type", GPSActivity.TYPE_SIGNAL_PROJECT_WITH_POINT).putExtra("regId", "ZJ20230004");
		GPSActivity a = Robolectric.buildActivity(GPSActivity.class, intent).setup().get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.save_location_btn).getVisibility());

		// Without extras the screen shows every project, which is three markers on one overlay.
		MapView all = Robolectric.buildActivity(GPSActivity.class).setup().get().findViewById(R.id.map_view);
		assertEquals(3, ((ItemizedOverlay) all.getOverlays().get(0)).size());

		System.setProperty("qualavel.server", "127.0.0.1:1");
		assertEquals(0, open("ZJ20230001").getOverlays().size());
	}
}
