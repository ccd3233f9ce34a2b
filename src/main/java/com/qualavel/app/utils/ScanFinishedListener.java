/*
 * Callback that receives the image paths once a PhotoScanner scan ends.
 */
package com.qualavel.app.utils;

import java.util.List;

public interface ScanFinishedListener {
	public void onPhotosScanFinished(List list);
}
