// Stand-in for the Baidu map SDK's MyLocationOverlay, which no registry serves; it draws nothing.
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {
	public enum LocationMode {
		FOLLOWING
	}

	public MyLocationOverlay(MapView mapView) {
	}

	public void setData(LocationData data) {
	}

	public void setLocationMode(LocationMode mode) {
	}
}
