/*
 * Shared HTTP helpers. toServer rewrites a URL's host and port from the qualavel.server system
 * property, and open connects to the rewritten URL with fixed timeouts. doGet and downloadFile
 * drain that connection into a string or a file, returning null on IOException.
 */
package com.qualavel.app.net;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpManager {
	/** 设置：host:port，设置后所有请求都发往该服务器，路径和查询参数不变 */
	public static final String SERVER_SETTING = "qualavel.server";

	/**
	 * 按设置改写地址的主机和端口
	 * @param url
	 */
	public static String toServer(String url) {
		String server = System.getProperty(SERVER_SETTING);
		if (server == null || server.equals("") || !url.startsWith("http://")) {
			return url;
		}
		int end = url.indexOf('/', 7);
		return "http://" + server + (end < 0 ? "" : url.substring(end));
	}

	/**
	 * 按设置打开连接（连接5秒、读取15秒超时）
	 * @param url
	 */
	public static HttpURLConnection open(String url) throws IOException {
		// Only spaces are escaped, as %20; all other characters reach URL unchanged.
		HttpURLConnection conn = (HttpURLConnection) new URL(toServer(url).replace(" ", "%20")).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(15000);
		return conn;
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[4096];
		int len;
		// Stops at the end of the stream, then closes both streams, so callers pass streams they
		// no longer need.
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
		in.close();
		out.close();
	}

	/**
	 * 发送GET请求
	 * @param url
	 * @return 返回内容，无法连接时为null
	 */
	public String doGet(String url) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(open(url).getInputStream(), out);
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 下载文件到SD卡
	 * @param url
	 * @return 文件路径，失败时为null
	 */
	public String downloadFile(String url) {
		try {
			HttpURLConnection conn = open(url);
			// The name is the last segment of the final URL path. An empty segment, as for a URL
			// ending in "/", falls back to "download", and an existing file with that name is
			// overwritten.
			String name = new File(conn.getURL().getPath()).getName();
			File file = new File(Environment.getExternalStorageDirectory(), name.equals("") ? "download" : name);
			copy(conn.getInputStream(), new FileOutputStream(file));
			return file.getPath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
