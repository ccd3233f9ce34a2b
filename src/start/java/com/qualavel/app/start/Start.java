package com.qualavel.app.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualavel.stub.StandInServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does, in its host here (Robolectric): the stand-in server from
 * stubs/server on free ports (data in target/start-data), the setting pointing the app at it,
 * then the launcher activity of the manifest, and prints the texts its screen shows.
 */
public class Start {
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(App.class);
		for (Failure f : result.getFailures()) {
			System.out.println(f.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class App {
		@Test
		public void start() throws Exception {
			StandInServer server = StandInServer.start(new File("target/start-data"));
			System.out.println("stand-in server: http 127.0.0.1:" + server.httpPort + ", upload 127.0.0.1:" + server.uploadPort);
			Context context = RuntimeEnvironment.getApplication();
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(cls, launch).setup().visible().get();
			System.out.println("started " + cls.getSimpleName());
			print(activity.getWindow().getDecorView());
			server.stop();
		}

		private static void print(View v) {
			if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
				return;
			}
			if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
				System.out.println(((TextView) v).getText());
			}
			if (v instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
					print(((ViewGroup) v).getChildAt(i));
				}
			}
		}
	}
}
