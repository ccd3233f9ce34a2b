/*
 * Hands the query to DataManager.getConventionList and returns that list as it comes.
 */
package com.qualavel.app.utils;

import com.qualavel.app.data.DataManager;

import java.util.List;

/**
 * 会议信息管理
 * 
 */
public class ConventionManager {
	public List<ConventionItem> getConventionList(String query) {
		return DataManager.getConventionList(query);
	}
}
