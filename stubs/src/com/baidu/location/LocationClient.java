// Stand-in for the Baidu location SDK's LocationClient. The phone's position is what a test or the
// start sets through the plain static method setPhonePosition (there is no fix until then; the
// coordinates are taken as bd09ll whatever coorType asks). start() posts one fix to the listeners
// on the main looper; while started, a client whose scanSpan is 1000 ms or more also gets every
// later position set. stop() ends that.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static final List<LocationClient> started = new ArrayList<LocationClient>();
	private static boolean hasPosition;
	private static double phoneLatitude;
	private static double phoneLongitude;
	private static float phoneDirection;
	private static String phoneAddress;
	private static String phoneCity;

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();

	public LocationClient(Context context) {
		this.context = context;
	}

	// ---- plain static methods for a test or the start (not in the SDK) ----

	public static void setPhonePosition(double latitude, double longitude, String address) {
		setPhonePosition(latitude, longitude, 0f, address, null);
	}

	/** Sets the phone's position and tells every started client that keeps locating. */
	public static void setPhonePosition(double latitude, double longitude, float direction,
			String address, String city) {
		List<LocationClient> keepLocating = new ArrayList<LocationClient>();
		synchronized (started) {
			hasPosition = true;
			phoneLatitude = latitude;
			phoneLongitude = longitude;
			phoneDirection = direction;
			phoneAddress = address;
			phoneCity = city;
			for (LocationClient client : started) {
				if (client.option.scanSpan >= 1000)
					keepLocating.add(client);
			}
		}
		for (LocationClient client : keepLocating)
			client.postFix();
	}

	// ---- SDK methods ----

	public void registerLocationListener(BDLocationListener listener) {
		synchronized (started) {
			listeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		synchronized (started) {
			this.option = option;
		}
	}

	public void start() {
		synchronized (started) {
			if (!started.contains(this))
				started.add(this);
		}
		postFix();
	}

	public void stop() {
		synchronized (started) {
			started.remove(this);
		}
	}

	private void postFix() {
		new Handler(Looper.getMainLooper()).post(() -> {
			BDLocation location;
			List<BDLocationListener> targets;
			synchronized (started) {
				if (!hasPosition || !started.contains(this))
					return;
				boolean withAddress = "all".equals(option.addrType);
				location = new BDLocation(phoneLatitude, phoneLongitude, phoneDirection,
						withAddress ? phoneAddress : null, withAddress ? phoneCity : null);
				targets = new ArrayList<BDLocationListener>(listeners);
			}
			for (BDLocationListener listener : targets)
				listener.onReceiveLocation(location);
		});
	}
}
