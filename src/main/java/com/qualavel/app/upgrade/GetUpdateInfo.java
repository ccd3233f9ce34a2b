package com.qualavel.app.upgrade;

import com.qualavel.app.net.HttpManager;

/**
 * 读取服务器上的版本文件
 */
public class GetUpdateInfo {
	/**
	 * @param url 版本文件地址
	 * @return 版本文件内容，无法连接时为null
	 */
	public static String getUpdataVerJSON(String url) {
		return new HttpManager().doGet(url);
	}
}
