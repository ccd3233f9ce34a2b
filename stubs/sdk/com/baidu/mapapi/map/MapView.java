// Stand-in for the Baidu map SDK's MapView, which no registry serves; it draws no map. A tap turns,
// from the centre and zoom (360 / (256 * 2^zoom) degrees a pixel), into a tap on the nearest marker
// within reach, else into a map click.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	private static final double REACH = 24;
	private MapController controller = new MapController();
	private List<Overlay> overlays = new ArrayList<Overlay>();
	private MKMapTouchListener touchListener;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	public GeoPoint getMapCenter() {
		return controller.center;
	}

	public int getZoomLevel() {
		return controller.zoom;
	}

	public void setBuiltInZoomControls(boolean on) {
	}

	public void regMapTouchListner(MKMapTouchListener listener) {
		touchListener = listener;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void refresh() {
		invalidate();
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP)
			tap(event.getX() - getWidth() / 2f, event.getY() - getHeight() / 2f);
		return true;
	}

	/** dx, dy: pixels right of and below the centre. */
	private void tap(double dx, double dy) {
		double e6PerPixel = 360E6 / (256 * Math.pow(2, controller.zoom));
		GeoPoint c = controller.center;
		ItemizedOverlay hit = null;
		int hitIndex = 0;
		double nearest = REACH;
		for (Overlay overlay : overlays) {
			if (!(overlay instanceof ItemizedOverlay))
				continue;
			ItemizedOverlay items = (ItemizedOverlay) overlay;
			for (int i = 0; i < items.size(); i++) {
				GeoPoint p = items.getItem(i).getPoint();
				double d = Math.hypot((p.getLongitudeE6() - c.getLongitudeE6()) / e6PerPixel - dx,
						(c.getLatitudeE6() - p.getLatitudeE6()) / e6PerPixel - dy);
				if (d <= nearest) {
					nearest = d;
					hit = items;
					hitIndex = i;
				}
			}
		}
		if (hit != null)
			hit.onTap(hitIndex);
		else if (touchListener != null)
			touchListener.onMapClick(new GeoPoint((int) (c.getLatitudeE6() - dy * e6PerPixel),
					(int) (c.getLongitudeE6() + dx * e6PerPixel)));
	}
}
