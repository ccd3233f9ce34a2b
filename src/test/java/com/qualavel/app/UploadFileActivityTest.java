package com.qualavel.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.qualavel.app.net.SocketManager;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class UploadFileActivityTest extends AppTest {
	/**
	 * Package-visible and static, so WatefallMainActivityTest reuses it. setup() runs create,
	 * start and resume, so the activity is ready for clicks when it is returned.
	 */
	static UploadFileActivity open(String account, String password) {
		login(account, password);
		// Makes Environment report mounted external storage for the activity's checks.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Below R the camera intent's file Uri goes through the media scanner, which Robolectric lacks.
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.R;
		return Robolectric.buildActivity(UploadFileActivity.class).setup().get();
	}

	/** 拍照 answered by the camera with a real small JPEG of one colour, then the GPS fix; gives the photo's bytes. */
	static byte[] takePhoto(UploadFileActivity a, Color colour) throws Exception {
		a.findViewById(R.id.upload_photo_btn).performClick();
		// The photo button must have started an activity for result; its EXTRA_OUTPUT Uri names
		// the file the app reads the picture from.
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		File out = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// 64 by 48 pixels of one colour, so two photos of different colours give different bytes;
		// WatefallMainActivityTest relies on the 64:48 ratio.
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(colour);
		g.fillRect(0, 0, 64, 48);
		ImageIO.write(image, "jpg", out);
		// An empty result Intent is enough, because the picture is already in the EXTRA_OUTPUT
		// file.
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent());
		// The fix is 30.27, 120.15; these are the values asserted on tvGPSX and in the stored
		// rows.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.27);
		fix.setLongitude(120.15);
		shadowOf((LocationManager) a.getSystemService(Activity.LOCATION_SERVICE)).simulateLocation(fix);
		// The stub LocationClient posts its scan to the main looper, so nothing reaches the app's
		// listener until posted work runs.
		idle();
		return Files.readAllBytes(out.toPath());
	}

	static void upload(UploadFileActivity a, String toast) throws Exception {
		((EditText) a.findViewById(R.id.tvRemark)).getText().append("东门");
		a.findViewById(R.id.upload_upload_btn).performClick();
		// Waits instead of checking once, because the upload outcome arrives asynchronously; the
		// expected toast text selects success or failure.
		until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	static void until(BooleanSupplier done) throws Exception {
		// At most 100 rounds of 50 ms, about five seconds. Each round runs main-looper work, so
		// results posted from other threads get handled.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
		// Checks again after the loop so that a timeout fails the test.
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void photosAreUploadedWithFixAndRemark() throws Exception {
		UploadFileActivity a = open("admin", "admin123");
		byte[] first = takePhoto(a, Color.RED);
		byte[] second = takePhoto(a, Color.BLUE);
		assertEquals("纬度：30.27", ((TextView) a.findViewById(R.id.tvGPSX)).getText().toString());
		upload(a, "恭喜您，上传成功，您可以在【我的云点】查看！");
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		// Progress equal to max, 2 of 2, means both photos were sent before the dialog closed.
		assertEquals("2/2", progress.getProgress() + "/" + progress.getMax());
		assertFalse(progress.isShowing());
		assertFalse(ShadowProcess.wasKilled(0));
		JSONArray rows = server.table("photos.json");
		JSONObject row = rows.getJSONObject(0);
		// Joins the fields into one string so a failure shows them all at once; the first row
		// belongs to the first photo.
		assertEquals("2 admin 30.27 120.15 东门", rows.length() + " " + row.getString("user") + " "
				+ row.getDouble("gpsx") + " " + row.getDouble("gpsy") + " " + row.getString("remark"));
		assertArrayEquals(first, server.readBytes("photos/1.jpg"));
		assertArrayEquals(second, server.readBytes("photos/2.jpg"));
	}

	@Test
	public void noServerGivesTheError() throws Exception {
		// The upload setting is read from this system property, so the app's socket goes to port 1
		// on loopback.
		System.setProperty(SocketManager.UPLOAD_SETTING, "127.0.0.1:1");
		UploadFileActivity a = open("admin", "admin123");
		takePhoto(a, Color.RED);
		upload(a, "很抱歉，文件上传出现错误，请保证网络畅通！");
	}

	@Test
	public void gpsOffOffersTheSettings() {
		UploadFileActivity a = open("admin", "admin123");
		shadowOf((LocationManager) a.getSystemService(Activity.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		a.findViewById(R.id.upload_photo_btn).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否对GPS进行设置？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the posted work so the settings Intent is recorded before it is read.
		idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
	}
}
