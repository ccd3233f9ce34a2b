/*
 * Uploads two photos as a second account through UploadFileActivityTest's helpers, then opens
 * WatefallMainActivity. It waits until each of the container's two columns holds one image, scaled
 * to half the screen width with the 64:48 ratio kept. With no photos uploaded, a notice toast is
 * expected instead.
 */
package com.qualavel.app;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualavel.photowaterfall.WatefallMainActivity;

import java.awt.Color;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WatefallMainActivityTest extends AppTest {
	@Test
	public void uploadedPhotosFillBothColumns() throws Exception {
		UploadFileActivity a = UploadFileActivityTest.open("测绘员", "ch123456");
		UploadFileActivityTest.takePhoto(a, Color.RED);
		UploadFileActivityTest.takePhoto(a, Color.BLUE);
		UploadFileActivityTest.upload(a, "恭喜您，上传成功，您可以在【我的云点】查看！");
		WatefallMainActivity w = Robolectric.buildActivity(WatefallMainActivity.class).setup().get();
		LinearLayout columns = w.findViewById(R.id.waterfall_container);
		LinearLayout left = (LinearLayout) columns.getChildAt(0);
		LinearLayout right = (LinearLayout) columns.getChildAt(1);
		// Two photos give one image per column.
		UploadFileActivityTest.until(() -> left.getChildCount() == 1 && right.getChildCount() == 1);
		// On a 480-pixel-wide screen, for example, each column is 240 wide, so the image must be
		// 240x180, from 240*48/64.
		int width = w.getResources().getDisplayMetrics().widthPixels / 2;
		for (LinearLayout column : new LinearLayout[] { left, right }) {
			Bitmap shown = ((BitmapDrawable) ((ImageView) column.getChildAt(0)).getDrawable()).getBitmap();
			assertEquals(width + "x" + width * 48 / 64, shown.getWidth() + "x" + shown.getHeight());
		}
	}

	@Test
	public void noPhotosGiveANotice() throws Exception {
		// The server's data folder is new for each test, so admin has no photos here.
		login("admin", "admin123");
		Robolectric.buildActivity(WatefallMainActivity.class).setup();
		UploadFileActivityTest.until(() -> "您还没有上传过照片，快去【打点拍照】吧！".equals(ShadowToast.getTextOfLatestToast()));
	}
}
