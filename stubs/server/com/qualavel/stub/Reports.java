package com.qualavel.stub;

import org.json.JSONArray;
import org.json.JSONObject;

/** The stand-in server's qrcode.aspx: the report with the asked reportno, from reports.json. */
class Reports {
	static void register(final StandInServer s) {
		s.on("qrcode.aspx", "application/json; charset=utf-8", q -> {
			String reportNo = StandInServer.get(q, "reportno");
			JSONArray all = s.table("reports.json");
			JSONArray rows = new JSONArray();
			for (int i = 0; i < all.length(); i++) {
				JSONObject row = all.getJSONObject(i);
				if (row.getString("ReportNo").equals(reportNo)) {
					rows.put(row);
				}
			}
			return StandInServer.text(new JSONObject().put("Table", rows).toString());
		});
	}
}
