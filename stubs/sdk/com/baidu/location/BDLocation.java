// Stand-in for the Baidu location SDK's BDLocation, which no registry serves; it wraps a location
// that Android's LocationManager knows.
package com.baidu.location;

import android.location.Location;

public class BDLocation {
	private Location location;

	BDLocation(Location location) {
		this.location = location;
	}

	public double getLatitude() {
		return location.getLatitude();
	}

	public double getLongitude() {
		return location.getLongitude();
	}

	public double getAltitude() {
		return location.getAltitude();
	}

	public float getRadius() {
		return location.getAccuracy();
	}

	public float getDerect() {
		return location.getBearing();
	}
}
