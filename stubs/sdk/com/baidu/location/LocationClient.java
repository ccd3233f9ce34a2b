// Stand-in for the Baidu location SDK's LocationClient, which no registry serves; once started it hands
// the GPS location that Android's LocationManager last knows to its listeners, once a scan span (once
// only for a span under 1000 ms) until it is stopped.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private Context context;
	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private int scanSpan;
	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable scan = new Runnable() {
		@Override
		public void run() {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location != null)
				for (BDLocationListener listener : listeners)
					listener.onReceiveLocation(new BDLocation(location));
			if (scanSpan >= 1000)
				handler.postDelayed(this, scanSpan);
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		scanSpan = option.scanSpan;
	}

	public void start() {
		handler.post(scan);
	}

	public void stop() {
		handler.removeCallbacks(scan);
	}
}
