package com.qualavel.stub;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stand-in server's photos: the upload socket (the protocol of the app's SocketManager) stores
 * each photo as photos/ID.jpg with a row of photos.json (id, user, file, gpsx, gpsy, remark, time);
 * myphotos.aspx lists a user's photos (username, start, count), photo.aspx gives one by id, and
 * map.aspx, the map track page, lists every photo's time, remark and point (a geo: link).
 */
class Photos {
	static final String PHOTOS = "photos.json";
	static final Map<StandInServer, ServerSocket> sockets = new HashMap<StandInServer, ServerSocket>();

	static void register(final StandInServer s) throws IOException {
		final ServerSocket ss = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		sockets.put(s, ss);
		s.uploadPort = ss.getLocalPort();
		Thread accept = new Thread(() -> {
			try {
				while (true) {
					final Socket c = ss.accept();
					Thread t = new Thread(() -> receive(s, c));
					t.setDaemon(true);
					t.start();
				}
			} catch (IOException e) {
				// closed by stop()
			}
		});
		accept.setDaemon(true);
		accept.start();
		s.on("myphotos.aspx", "application/json; charset=utf-8", q -> {
			JSONArray all = s.table(PHOTOS);
			JSONArray rows = new JSONArray();
			int start = Integer.parseInt(StandInServer.get(q, "start"));
			int count = Integer.parseInt(StandInServer.get(q, "count"));
			for (int i = 0, n = 0; i < all.length() && rows.length() < count; i++) {
				JSONObject row = all.getJSONObject(i);
				if (row.getString("user").equals(StandInServer.get(q, "username")) && n++ >= start) {
					row.put("url", "http://127.0.0.1:" + s.httpPort + "/DaDianPaiZhao/photo.aspx?id=" + row.getInt("id"));
					rows.put(row);
				}
			}
			return StandInServer.text(new JSONObject().put("Table", rows).toString());
		});
		s.on("photo.aspx", "image/jpeg", q -> s.readBytes("photos/" + StandInServer.get(q, "id") + ".jpg"));
		s.on("map.aspx", "text/html; charset=utf-8", q -> {
			StringBuilder page = new StringBuilder("<html><body><h3>地图轨迹</h3><ul>");
			JSONArray rows = s.table(PHOTOS);
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = rows.getJSONObject(i);
				page.append("<li>" + row.getString("time") + " " + row.getString("remark").replace("&", "&amp;").replace("<", "&lt;")
						+ " <a href=\"geo:" + row.getDouble("gpsx") + "," + row.getDouble("gpsy") + "\">地图</a></li>");
			}
			return StandInServer.text(page + "</ul><a href=\"tel:057188000000\">电话</a> "
					+ "<a href=\"mailto:service@portal.example\">邮件</a> <a href=\"smsto:057188000000\">短信</a></body></html>");
		});
	}

	/** One connection: upload sessions until the app closes it; an unknown user is refused. */
	static void receive(StandInServer s, Socket c) {
		try (c) {
			DataInputStream in = new DataInputStream(new BufferedInputStream(c.getInputStream()));
			DataOutputStream out = new DataOutputStream(c.getOutputStream());
			while (true) {
				String user;
				try {
					user = in.readUTF();
				} catch (EOFException e) {
					break;
				}
				double gpsx = in.readDouble();
				double gpsy = in.readDouble();
				String remark = in.readUTF();
				int count = in.readInt();
				if (Accounts.find(s, user) == null) {
					out.writeUTF("用户不存在");
					break;
				}
				out.writeUTF("OK");
				for (int i = 0; i < count; i++) {
					String name = in.readUTF();
					byte[] data = new byte[(int) in.readLong()];
					in.readFully(data);
					synchronized (s) {
						JSONArray rows = s.table(PHOTOS);
						int id = rows.length() + 1;
						s.writeBytes("photos/" + id + ".jpg", data);
						JSONObject row = new JSONObject();
						row.put("id", id);
						row.put("user", user);
						row.put("file", name);
						row.put("gpsx", gpsx);
						row.put("gpsy", gpsy);
						row.put("remark", remark);
						row.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
						s.save(PHOTOS, rows.put(row));
					}
					out.writeUTF("OK");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static void stop(StandInServer s) {
		try {
			sockets.get(s).close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
