/*
 * Forwards project list queries, with their filter string, to DataManager.
 */
package com.qualavel.app.utils;

import com.qualavel.app.data.DataManager;

import java.util.List;

public class ProjectsManager {
	/**
	 * Returns DataManager's list as is.
	 */
	public List<ProjectItem> getProjectsList(String filter) {
		return DataManager.getProjectList(filter);

	}
}
