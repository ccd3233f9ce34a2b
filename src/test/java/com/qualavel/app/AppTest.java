package com.qualavel.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.qualavel.app.data.DataManager;
import com.qualavel.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each test runs against its own stand-in server, started on free ports with a fresh data folder. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	protected StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start(tmp.newFolder("data"));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Signs in as LoginActivity does, so the screens after it find MainActivity.lm. */
	protected static void login(String account, String password) {
		MainActivity.lm = DataManager.getLoginMessage(account, password, null, "1");
	}

	/** Runs what is posted to the main thread. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Creates, starts and resumes the activity that the given one started last. */
	protected static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}
}
