/*
 * Mutable holder for one app version: its package and display names, version name and integer
 * code, expected MD5, the source of its version info, and its download location.
 */
package com.qualavel.app.upgrade;

public class MyAppInfo {
	private	String mAppPackName;
	private	String mAppName;
	/**
	 * MyAppUpdate passes this to GetUpdateInfo.getUpdataVerJSON to fetch the server's version
	 * JSON.
	 */
	private	String mAppInfoFilePath;
	/**
	 * MyAppUpdate uses this as the URL of the HTTP GET download, not as a local path.
	 */
	private	String mAPPDownloadPath;
	private	String mVerName;
	/**
	 * MD5.checkMd5 compares this against the lowercase hex digest of the downloaded file.
	 */
	private	String mMD5;
	/**
	 * This is the only field compared when deciding on an update; a larger server value means an
	 * update is needed.
	 */
	private	int	mAppVercode;

	public String getmAPPDownloadPath() {
		return mAPPDownloadPath;
	}
	public String getmAppInfoFilePath() {
		return mAppInfoFilePath;
	}
	public String getmAppName() {
		return mAppName;
	}
	public String getmAppPackName() {
		return mAppPackName;
	}
	public int getmAppVercode() {
		return mAppVercode;
	}
	public String getmMD5() {
		return mMD5;
	}
	public String getmVerName() {
		return mVerName;
	}
	public void setmAPPDownloadPath(String mAPPDownloadPath) {
		this.mAPPDownloadPath = mAPPDownloadPath;
	}
	public void setmAppInfoFilePath(String mAppInfoFilePath) {
		this.mAppInfoFilePath = mAppInfoFilePath;
	}
	public void setmAppName(String mAppName) {
		this.mAppName = mAppName;
	}
	public void setmAppPackName(String mAppPackName) {
		this.mAppPackName = mAppPackName;
	}
	public void setmAppVercode(int mAppVercode) {
		this.mAppVercode = mAppVercode;
	}
	public void setmMD5(String mMD5) {
		this.mMD5 = mMD5;
	}
	public void setmVerName(String mVerName) {
		this.mVerName = mVerName;
	}
}
