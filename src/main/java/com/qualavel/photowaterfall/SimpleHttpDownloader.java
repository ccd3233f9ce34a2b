/*
 * Copies the body fetched through HttpManager.open, with its server rewrite and timeouts, into the
 * caller's stream. It returns false on any IOException and leaves the output stream open for the
 * caller.
 */
package com.qualavel.photowaterfall;

import com.qualavel.app.net.HttpManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 通过HTTP下载图片（地址按服务器设置改写）
 */
public class SimpleHttpDownloader implements Downloader {

	public boolean downloadToLocalStreamByUrl(String urlString,
			OutputStream outputStream) {
		try {
			InputStream in = HttpManager.open(urlString).getInputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) > 0) {
				outputStream.write(buf, 0, len);
			}
			in.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
