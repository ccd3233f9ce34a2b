/*
 * Sends upload batches over one reused socket on a single worker thread. sendFiles snapshots the
 * path list and queues a job, and send opens the socket lazily and writes the header and each
 * file, waiting for the server's answer after each. Progress is reported to UploadFileActivity,
 * and any IOException closes the socket so the next batch reconnects.
 */
package com.qualavel.app.net;

import android.text.Editable;

import com.qualavel.app.MainActivity;
import com.qualavel.app.UploadFileActivity;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 照片上传的连接。协议（DataOutputStream）：用户名、纬度、经度、备注、文件数，服务器回答OK（否则拒绝）；
 * 然后每个文件：文件名、长度、内容，服务器存好后回答OK。
 * 上传和关闭依次在一个工作线程上进行，所以close()在已提交的上传结束后才关闭连接。
 */
public class SocketManager {
	/** 设置：host:port，设置后上传发往该地址 */
	public static final String UPLOAD_SETTING = "qualavel.upload";
	private static final String OK = "OK";

	private String host;
	private int port;
	private Socket socket;
	/**
	 * One core thread, one maximum thread and an unbounded queue run jobs strictly in submission
	 * order; with core timeout allowed, the thread ends after 60 idle seconds and a new one starts
	 * for the next job.
	 */
	private ThreadPoolExecutor worker = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>());

	public SocketManager(String host, int port) {
		// A non-empty qualavel.upload property overrides the constructor's host and port, and the
		// text after the last colon is parsed as the port.
		String upload = System.getProperty(UPLOAD_SETTING);
		if (upload != null && !upload.equals("")) {
			int i = upload.lastIndexOf(':');
			host = upload.substring(0, i);
			port = Integer.parseInt(upload.substring(i + 1));
		}
		this.host = host;
		this.port = port;
		worker.allowCoreThreadTimeOut(true);
	}

	/**
	 * 在工作线程上发送文件，进度通过UploadFileActivity.updateUploadStatus报告
	 */
	public void sendFiles(List paths, final double gpsx, final double gpsy) {
		// Copied so that later changes to the caller's list do not affect the queued upload.
		final List files = new ArrayList(paths);
		worker.execute(new Runnable() {
			public void run() {
				send(files, gpsx, gpsy);
			}
		});
	}

	private void send(List files, double gpsx, double gpsy) {
		int count = files.size();
		// Status values sent in order: 256 with 0 before connecting, 512 with the number of files
		// done after each answer, 768 when all are done, and 1024 after a failure.
		UploadFileActivity.updateUploadStatus(256, 0, count);
		try {
			// The socket survives between batches, and a new one is made only after closeSocket
			// has cleared it.
			if (socket == null) {
				socket = new Socket();
				socket.connect(new InetSocketAddress(host, port), 5000);
				socket.setSoTimeout(15000);
			}
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
			DataInputStream in = new DataInputStream(socket.getInputStream());
			Editable remark = UploadFileActivity.getRemark();
			out.writeUTF(MainActivity.lm.getUsername());
			out.writeDouble(gpsx);
			out.writeDouble(gpsy);
			out.writeUTF(remark == null ? "" : remark.toString());
			out.writeInt(count);
			out.flush();
			answer(in);
			byte[] buf = new byte[4096];
			for (int i = 0; i < count; i++) {
				File file = new File((String) files.get(i));
				out.writeUTF(file.getName());
				out.writeLong(file.length());
				FileInputStream fin = new FileInputStream(file);
				int len;
				while ((len = fin.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				fin.close();
				out.flush();
				answer(in);
				UploadFileActivity.updateUploadStatus(512, i + 1, count);
			}
			UploadFileActivity.updateUploadStatus(768, 0, count);
		} catch (IOException e) {
			e.printStackTrace();
			closeSocket();
			UploadFileActivity.updateUploadStatus(1024, 0, count);
		}
	}

	private static void answer(DataInputStream in) throws IOException {
		String res = in.readUTF();
		if (!res.equals(OK)) {
			throw new IOException("服务器拒绝：" + res);
		}
	}

	private void closeSocket() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			socket = null;
		}
	}

	/**
	 * 关闭连接（在已提交的上传结束之后）
	 */
	public void close() {
		worker.execute(new Runnable() {
			public void run() {
				closeSocket();
			}
		});
	}
}
