/*
 * Starts the system video-capture activity for result on the given Activity with request code 2.
 * setFilePath stores the path part of the result Intent's data URI, and takeVedio clears any
 * earlier path first.
 */
package com.qualavel.app.upload;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

public class UploadVedioTool {

	private Activity mParent;

	public final int TAKEVEDIOID = 2;

	private String mFilePath;

	public UploadVedioTool(Activity Parent) {
		mParent = Parent;
	}

	/**
	 * 记下录像结果的文件路径
	 */
	public void setFilePath(Intent data) {
		mFilePath = data.getData().getPath();
	}

	public void releaseImage() {
		mFilePath = null;
	}

	public void takeVedio() {
		releaseImage();
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		mParent.startActivityForResult(intent, TAKEVEDIOID);
	}
}
