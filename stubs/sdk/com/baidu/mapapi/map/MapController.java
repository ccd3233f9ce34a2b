// Stand-in for the Baidu map SDK's MapController, which no registry serves; it keeps the map's centre
// and zoom.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 12;

	public void setZoom(int zoom) {
		this.zoom = zoom;
	}

	public void enableClick(boolean enable) {
	}

	public void setCenter(GeoPoint point) {
		center = point;
	}

	public void animateTo(GeoPoint point) {
		center = point;
	}
}
