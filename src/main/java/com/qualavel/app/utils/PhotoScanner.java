/*
 * Lists image files whose names end in .jpg, .png or .jpeg, in all lower or all upper case, from
 * one directory or several, on a ScanThread started by the constructor. The full paths go to a
 * ScanFinishedListener. run and setOnScanFinishedListener share the scanner's lock and the
 * scanFinished flag, so whichever comes later, the end of the scan or the setting of the listener,
 * delivers the result.
 */
package com.qualavel.app.utils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class PhotoScanner{
	
	String path = null;
	List pathList = null;
	
	List photosList = null;
	
	String[] photosArray = null;
	private boolean hasOnlyOne  = false;
	ScanFinishedListener listener = null;
	private boolean scanFinished = false;
	Thread scanThread = null;
	/**
	 * A listener set after the scan has ended gets the result at once.
	 */
	public PhotoScanner(String path)
	{
		this.path = path;
		hasOnlyOne = true;
		scanThread = new ScanThread();
		scanThread.start();
		
	} 
	public PhotoScanner(List pathList){
		this.pathList = pathList;
		hasOnlyOne = false;
		scanThread = new ScanThread();
		scanThread.start();
	}
	
	/**
	 * Returns null if no directory could be listed; a listed directory with no matches still
	 * yields an empty list. Each path is the directory, File.separator and the name, grouped in
	 * dirList order.
	 */
	private List getPhotosList(List<String>dirList) 
	{
		List pathList = null;
		if (dirList != null) {
			int n = dirList.size();
			for (int i= 0; i < n; ++i) {
				String dir = dirList.get(i);
				File file = new File(dir);
				if (file.exists() && file.isDirectory()){
					FilenameFilter filter = new MyFilter();
					String []temp = file.list(filter);
					if (temp != null) {
						int fi = 0;
						if (pathList == null) {
							pathList = new ArrayList();
						}
						for (int len = temp.length; fi < len; fi++) {
							pathList.add(dir + File.separator + temp[fi]);
						}
					}
				}
			}
		}
		return pathList;
	}
	/**
	 * Returns null unless dir is an existing directory that can be listed; otherwise returns one
	 * full path per matching name.
	 */
	private List getPhotosList(String dir) {
		List list = null;
		File file = new File(dir);
		if (file.exists() && file.isDirectory()){
			FilenameFilter filter = new MyFilter();
			String []paths = file.list(filter);
			if (paths != null) {
				int i = 0;
				list = new ArrayList();
				for(int n = paths.length; i < n; ++i) {
					list.add(dir + File.separator + paths[i]);
				}
			}
		}
		return list;
	}
	
	public class MyFilter implements FilenameFilter
	{
		/**
		 * Only these exact suffix cases match, so "a.JPG" is accepted and "a.Jpg" is not.
		 */
		public boolean accept(File dir, String name) {
			boolean isOK = false;
			if ((name.endsWith(".jpg") || name.endsWith(".JPG")) 
					|| (name.endsWith(".png") || name.endsWith(".PNG")) 
					|| (name.endsWith(".jpeg") || name.endsWith(".JPEG"))) {
				isOK = true;
			}
			return isOK;
		}
	}
	public synchronized void setOnScanFinishedListener(ScanFinishedListener listener){
		this.listener = listener;
		// 扫描已在设置监听之前结束时，立即交付结果
		if (scanFinished && listener != null) {
			listener.onPhotosScanFinished(photosList);
		}
	}

	public class ScanThread extends Thread {
		public void run(){
			if (hasOnlyOne) {
				photosList = getPhotosList(path);
			} else {
				photosList = getPhotosList(pathList);
			}
			// Setting scanFinished under the same lock as the setter means a listener set at the
			// same moment is neither missed nor called twice.
			synchronized (PhotoScanner.this) {
				scanFinished = true;
				if (listener != null) {
					listener.onPhotosScanFinished(photosList);
				}
			}
		}
	}
}
