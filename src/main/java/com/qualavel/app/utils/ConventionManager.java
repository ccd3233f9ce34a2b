package com.qualavel.app.utils;

import com.qualavel.app.data.DataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议信息管理
 * 
 */
public class ConventionManager {
	public List<ConventionItem> getConventionList(String query) {
		List<ConventionItem> list = new ArrayList<ConventionItem>();
		// The result comes straight from DataManager for this query and replaces the empty list
		// made above.
		list = DataManager.getConventionList(query);
		return list;
	}
}
