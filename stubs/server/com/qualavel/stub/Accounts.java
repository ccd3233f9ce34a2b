package com.qualavel.stub;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The stand-in server's accounts: login.aspx, Register.aspx, changepassword.aspx, users.json. */
class Accounts {
	static final String USERS = "users.json";

	static JSONObject find(StandInServer s, String username) throws IOException, JSONException {
		JSONArray users = s.table(USERS);
		for (int i = 0; i < users.length(); i++) {
			if (users.getJSONObject(i).getString("username").equals(username)) {
				return users.getJSONObject(i);
			}
		}
		return null;
	}

	static void register(final StandInServer s) {
		s.on("login.aspx", "application/json; charset=utf-8", q -> {
			JSONObject u = find(s, StandInServer.get(q, "username"));
			boolean ok = u != null && u.getString("password").equals(StandInServer.get(q, "password"));
			JSONObject res = new JSONObject();
			res.put("status", ok ? 0 : 1);
			res.put("sessionid", ok ? Long.toHexString(System.nanoTime()) : "");
			res.put("imeinumber", StandInServer.get(q, "imeinumber"));
			res.put("msg", ok ? "登录成功" : "用户名或密码错误");
			for (String key : new String[] { "username", "realname", "password", "userkind", "companyname" }) {
				res.put(key, ok ? u.getString(key) : "");
			}
			return StandInServer.text(res.toString());
		});
		s.on("Register.aspx", "text/plain; charset=utf-8", q -> {
			synchronized (s) {
				String name = StandInServer.get(q, "username");
				if (name.equals("") || find(s, name) != null) {
					return StandInServer.text("false");
				}
				JSONObject u = new JSONObject();
				u.put("username", name);
				u.put("password", StandInServer.get(q, "password"));
				u.put("realname", StandInServer.get(q, "realname"));
				u.put("mac", StandInServer.get(q, "mac"));
				u.put("userkind", "2");
				u.put("companyname", "portal.example:1001/DaDianPaiZhao/map.aspx");
				s.save(USERS, s.table(USERS).put(u));
				return StandInServer.text("true");
			}
		});
		s.on("changepassword.aspx", "text/plain; charset=utf-8", q -> {
			synchronized (s) {
				JSONArray users = s.table(USERS);
				for (int i = 0; i < users.length(); i++) {
					JSONObject u = users.getJSONObject(i);
					if (u.getString("username").equals(StandInServer.get(q, "username"))
							&& u.getString("password").equals(StandInServer.get(q, "password"))) {
						u.put("password", StandInServer.get(q, "newpassword"));
						s.save(USERS, users);
						return StandInServer.text("true");
					}
				}
				return StandInServer.text("false");
			}
		});
	}
}
