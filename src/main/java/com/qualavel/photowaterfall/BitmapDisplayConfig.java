/*
 * A fixed target width and height in pixels, passed to the displayer so it can scale a downloaded
 * bitmap to those sides.
 */
package com.qualavel.photowaterfall;

/**
 * 图片显示的尺寸
 */
public class BitmapDisplayConfig {
	private int bitmapWidth;
	private int bitmapHeight;

	public BitmapDisplayConfig(int bitmapWidth, int bitmapHeight) {
		this.bitmapWidth = bitmapWidth;
		this.bitmapHeight = bitmapHeight;
	}

	public int getBitmapWidth() {
		return bitmapWidth;
	}

	public int getBitmapHeight() {
		return bitmapHeight;
	}
}
