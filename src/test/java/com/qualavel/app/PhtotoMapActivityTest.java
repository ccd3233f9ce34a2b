package com.qualavel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

public class PhtotoMapActivityTest extends AppTest {
	@Test
	public void loadsTheCompanyPageAndHandsLinksToTheirApps() {
		login("admin", "admin123");
		PhtotoMapActivity a = Robolectric.setupActivity(PhtotoMapActivity.class);
		WebView web = (WebView) a.findViewById(R.id.webview2);
		assertEquals("http://127.0.0.1:" + server.httpPort + "/DaDianPaiZhao/map.aspx", shadowOf(web).getLastLoadedUrl());

		// The WebViewClient is called directly, as the WebView would call it when a link is
		// followed, to see which intent each link scheme starts.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:057188000000");
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, call.getAction());
		assertEquals("tel:057188000000", call.getDataString());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "smsto:057188000000");
		assertEquals(Intent.ACTION_SENDTO, shadowOf(a).getNextStartedActivity().getAction());

		RoboMenu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		((RoboMenuItem) menu.getItem(1)).click();
		assertTrue(a.isFinishing());
	}

	@Test
	public void noNetworkAsksToOpenTheSettings() {
		login("admin", "admin123");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means the device has no connection when the activity is created.
		shadowOf(cm).setActiveNetworkInfo(null);
		Robolectric.setupActivity(PhtotoMapActivity.class);
		assertEquals("没有可用的网络", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
