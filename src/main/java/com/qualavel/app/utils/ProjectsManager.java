package com.qualavel.app.utils;

import com.qualavel.app.data.DataManager;

import java.util.ArrayList;
import java.util.List;

public class ProjectsManager {
	/**
	 * Returns DataManager's list as is. The empty list created first is discarded.
	 */
	public List<ProjectItem> getProjectsList(String filter) {
		List<ProjectItem> res = new ArrayList<ProjectItem>();
		res = DataManager.getProjectList(filter);
		return res;

	}
}
