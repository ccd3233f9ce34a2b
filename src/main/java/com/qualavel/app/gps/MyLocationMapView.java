/*
 * A MapView subclass with only the (Context, AttributeSet) constructor that layout inflation uses,
 * passing both straight to the map.
 */
package com.qualavel.app.gps;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.mapapi.map.MapView;

/**
 * GPSActivity的地图视图(map_view)
 */
public class MyLocationMapView extends MapView {
	public MyLocationMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
