package com.qualavel.stub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stand-in server's Projects.aspx over projects.json: filters by glideno, projectname and
 * address (parts of them); with mapx and mapy alone, the projects nearest that point come first;
 * with glideno, mapx and mapy, that point is stored for the project first.
 */
class Projects {
	static final String PROJECTS = "projects.json";

	static boolean has(JSONObject row, String key, String part) {
		return part.equals("") || row.optString(key).contains(part);
	}

	static double distance(JSONObject row, double x, double y) {
		double px = row.optDouble("mapx");
		double py = row.optDouble("mapy");
		return Double.isNaN(px) || Double.isNaN(py) ? Double.MAX_VALUE : Math.hypot(px - x, py - y);
	}

	static void register(final StandInServer s) {
		s.on("Projects.aspx", "application/json; charset=utf-8", q -> {
			synchronized (s) {
				String glideno = StandInServer.get(q, "glideno");
				String mapx = StandInServer.get(q, "mapx");
				String mapy = StandInServer.get(q, "mapy");
				boolean point = !mapx.equals("") && !mapy.equals("");
				JSONArray all = s.table(PROJECTS);
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (int i = 0; i < all.length(); i++) {
					JSONObject row = all.getJSONObject(i);
					if (!glideno.equals("") && point && row.getString("GlideNo").equals(glideno)) {
						row.put("mapx", mapx);
						row.put("mapy", mapy);
					}
					if (has(row, "GlideNo", glideno) && has(row, "ProjectName", StandInServer.get(q, "projectname"))
							&& has(row, "Address", StandInServer.get(q, "address"))) {
						rows.add(row);
					}
				}
				if (!glideno.equals("") && point) {
					s.save(PROJECTS, all);
				} else if (point) {
					final double x = Double.parseDouble(mapx);
					final double y = Double.parseDouble(mapy);
					Collections.sort(rows, (a, b) -> Double.compare(distance(a, x, y), distance(b, x, y)));
				}
				return StandInServer.text(new JSONObject().put("Table", new JSONArray(rows)).toString());
			}
		});
	}
}
