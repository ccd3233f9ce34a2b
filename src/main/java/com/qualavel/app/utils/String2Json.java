/*
 * Static helpers that parse JSON text with org.json; on a parse error they print the stack trace
 * and return what they have instead of throwing.
 */
package com.qualavel.app.utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//主要功能是字符串转JSON
public class String2Json {
	
	/**
	 * Returns null when str is not a valid JSON array, and the error is only printed.
	 */
	public static JSONArray getArrayFromString(String str) {
		JSONArray res = null;
		try {
			res = new JSONArray(str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return res;
	}
	/**
	 * Returns null when str is null or not a valid JSON object. The error is only printed.
	 */
	public static JSONObject getObjectFromString(String str) {
		JSONObject res = null;
		if (str == null)
			return res;
		try {
			res = new JSONObject(str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return res;
	}
	
	/**
	 * An invalid string yields an empty list; if an element is not a JSON object, parsing stops
	 * and the objects collected so far are returned.
	 */
	public static List getObjectListFromString(String str) {
		List list = new ArrayList();
		try {
			JSONArray jp = new JSONArray(str);
			for (int i = 0; i < jp.length(); ++i) {
				JSONObject jn = jp.getJSONObject(i);
				list.add(jn);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

}
