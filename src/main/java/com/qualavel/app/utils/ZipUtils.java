/*
 * Shrinks a photo into a temporary JPEG. The file is decoded at an integer sample size derived
 * from MAX_WIDTH and written at QUALITY into a new temp file, and the bitmap is then recycled.
 */
package com.qualavel.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 照片压缩
 */
public class ZipUtils {
	private static final int MAX_WIDTH = 1200;	//压缩后的最大宽度
	private static final int QUALITY = 60;		//JPEG质量

	/**
	 * 把照片压缩成较小的JPEG，存入临时文件
	 * @param path 照片路径
	 * @return 临时文件路径
	 */
	public static String compressFile(String path) throws IOException {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inJustDecodeBounds = false;
		// For example, a 4000-pixel-wide photo gives 4000 / 1200 = 3; anything narrower than 2400
		// gives 1 or 0, and 0 becomes 1.
		int be = opts.outWidth / MAX_WIDTH;
		opts.inSampleSize = be > 0 ? be : 1;
		Bitmap bmp = BitmapFactory.decodeFile(path, opts);
		File temp = File.createTempFile("zip", ".jpg");
		FileOutputStream out = new FileOutputStream(temp);
		bmp.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
		out.close();
		bmp.recycle();
		return temp.getPath();
	}
}
