/*
 * Implements Displayer: a loaded bitmap is scaled with filtering to the config's width and height
 * before it goes into the view, while the fail bitmap is set as it is.
 */
package com.qualavel.photowaterfall;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 把下载好的图片按配置的尺寸放进ImageView，失败时放入失败图片
 */
public class SimpleDisplayer implements Displayer {

	public void loadCompletedisplay(ImageView imageView, Bitmap bitmap,
			BitmapDisplayConfig config) {
		imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap,
				config.getBitmapWidth(), config.getBitmapHeight(), true));
	}

	public void loadFailDisplay(ImageView imageView, Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}
}
