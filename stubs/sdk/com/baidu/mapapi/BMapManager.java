// Stand-in for the Baidu map SDK's BMapManager, which no registry serves; the map key check always
// refuses, and the map works on without it.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	public BMapManager(Context context) {
	}

	public boolean init(String key, Object listener) {
		return false;
	}

	public boolean start() {
		return true;
	}

	public boolean stop() {
		return true;
	}

	public void destroy() {
	}
}
