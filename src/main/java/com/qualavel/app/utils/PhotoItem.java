/*
 * Builds centre-cropped thumbnails, either from a bitmap already decoded or from a file that is
 * first decoded at a reduced sample size.
 */
package com.qualavel.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

/**
 * 照片缩略图
 */
public class PhotoItem {

	/**
	 * 把图片裁成width×height的缩略图
	 */
	public static Bitmap getThumbnail(Bitmap bmp, int width, int height) {
		return ThumbnailUtils.extractThumbnail(bmp, width, height);
	}

	/**
	 * 按采样率读取图片文件，再裁成width×height的缩略图
	 */
	public static Bitmap getThumbnail(String path, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inJustDecodeBounds = false;
		// The smaller ratio keeps both sides at or above the target; for example, a 4000×3000
		// photo for 200×200 gives min(20, 15) = 15. An image smaller than the target gives 0,
		// which becomes 1.
		int be = Math.min(opts.outWidth / width, opts.outHeight / height);
		opts.inSampleSize = be > 0 ? be : 1;
		Bitmap bmp = BitmapFactory.decodeFile(path, opts);
		return ThumbnailUtils.extractThumbnail(bmp, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}
}
