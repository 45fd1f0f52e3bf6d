// Stand-in for the Baidu location SDK class com.baidu.location.LocationClient. The real SDK is native
// Android code driving the GPS device; this one reports the position the settings give, the system
// properties location.latitude and location.longitude (default: the centre of Beijing), once per
// start(), to each registered listener, later on the main looper as the device would, unless stop()
// comes first.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
	// metres, a typical GPS fix
	private static final float RADIUS = 30;

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	/**
	 * This stub ignores the context; Baidu's client uses it to reach its location service.
	 */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				double latitude = Double.parseDouble(System.getProperty("location.latitude", "39.9087"));
				double longitude = Double.parseDouble(System.getProperty("location.longitude", "116.3975"));
				// Here the address only restates the coordinates; Baidu returns a street address.
				String address = option.isNeedAddress
						? String.format(Locale.ROOT, "纬度 %.6f, 经度 %.6f 附近", latitude, longitude) : null;
				BDLocation location = new BDLocation(latitude, longitude, RADIUS, address);
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}
}
