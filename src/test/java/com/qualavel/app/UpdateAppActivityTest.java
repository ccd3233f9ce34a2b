package com.qualavel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;

import com.qualavel.stub.StandInServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

public class UpdateAppActivityTest extends AppTest {
	@Before
	public void sdcard() {
		// The external storage path gets 1000 total, 1000 free and 1000 available blocks, so the
		// card has room unless a test registers new stats.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
	}

	/** Opens the screen, takes 立即更新 and waits until the download's outcome closes it. */
	private UpdateAppActivity download() throws Exception {
		return download(false);
	}

	/**
	 * The version check runs when the screen is created, and idle lets the dialog appear. Stopping
	 * the server only after the dialog makes the download itself fail.
	 */
	private UpdateAppActivity download(boolean serverGoes) throws Exception {
		UpdateAppActivity a = Robolectric.buildActivity(UpdateAppActivity.class).setup().get();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本2.0，是否立即更新？", shadowOf(dialog).getMessage().toString());
		if (serverGoes)
			server.stop();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Polls up to 100 times at 50 ms intervals while the download runs off the main thread,
		// idling so that its outcome is applied.
		for (int i = 0; i < 100 && !a.isFinishing(); i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue(a.isFinishing());
		return a;
	}

	@Test
	public void newerVersionIsDownloadedCheckedAndInstalled() throws Exception {
		UpdateAppActivity a = download();
		Intent install = shadowOf(a).getNextStartedActivity();
		// The install intent must open the saved file on external storage with the Android
		// package-archive MIME type.
		File saved = new File(Environment.getExternalStorageDirectory(), "qualavel-2.0.apk");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(saved), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("qualavel-2.0.apk\n", new String(java.nio.file.Files.readAllBytes(saved.toPath()), "UTF-8"));
	}

	@Test
	public void sameVersionSaysLatestAndCloses() throws Exception {
		// Setting verCode to 1 in the served version table makes the check answer that the
		// installed version is current.
		JSONArray v = server.table("version.json");
		v.getJSONObject(0).put("verCode", 1);
		server.save("version.json", v);
		UpdateAppActivity a = Robolectric.buildActivity(UpdateAppActivity.class).setup().get();
		idle();
		assertEquals("当前版本已为最新版本", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void noNetworkSaysSoAndCloses() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// Both the active network and the mobile network are removed, so the screen finds no
		// network at all.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		UpdateAppActivity a = Robolectric.buildActivity(UpdateAppActivity.class).setup().get();
		assertEquals("没有可用的网络，无法检查更新", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void downloadWhoseMd5DiffersIsRefused() throws Exception {
		// Replacing the served file's bytes makes its MD5 differ, so the download is refused and
		// no install starts.
		server.writeBytes("qualavel-2.0.apk", "tampered".getBytes("UTF-8"));
		UpdateAppActivity a = download();
		assertEquals("新版本下载失败，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void lostServerOrFullCardEndsTheDownloadWithANotice() throws Exception {
		download(true);
		assertEquals("新版本下载失败，请稍后再试", ShadowToast.getTextOfLatestToast());

		// A new server replaces the one stopped above. The card is then given 0 available blocks,
		// so the download is refused for lack of space.
		server = StandInServer.start(tmp.newFolder("again"));
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 0);
		List<Throwable> uncaught = new ArrayList<Throwable>();
		// The default handler collects exceptions from any thread until the finally block restores
		// the previous one. After the short sleep, an empty list shows that the full-card refusal
		// threw nothing from a background thread.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught.add(e));
		try {
			download();
			Thread.sleep(200);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		assertEquals("SD卡空间不足，无法下载新版本", ShadowToast.getTextOfLatestToast());
		assertEquals("[]", uncaught.toString());
	}
}
