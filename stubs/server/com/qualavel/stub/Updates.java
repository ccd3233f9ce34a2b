package com.qualavel.stub;

/**
 * The stand-in server's update files: version.json of the data folder (a JSON array whose first
 * object has verCode, verName, md5 and apkname) and the file that its apkname names.
 */
class Updates {
	static final String VERSION = "version.json";

	static void register(final StandInServer s) {
		s.on(VERSION, "application/json; charset=utf-8", q -> {
			String apk = s.table(VERSION).getJSONObject(0).getString("apkname");
			s.on(apk, "application/vnd.android.package-archive", a -> s.readBytes(apk));
			return s.readBytes(VERSION);
		});
	}
}
