/*
 * Declares how an ImageView shows a bitmap after a load succeeds, using a display config, or
 * fails.
 */
package com.qualavel.photowaterfall;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface Displayer {
	void loadCompletedisplay(ImageView imageView, Bitmap bitmap,
			BitmapDisplayConfig config);

	void loadFailDisplay(ImageView imageView, Bitmap bitmap);
}
