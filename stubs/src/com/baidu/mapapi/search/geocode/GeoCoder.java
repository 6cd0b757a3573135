// Stand-in for the Baidu search SDK's GeoCoder. It knows only the addresses a test or the start
// gives it through the plain static method putAddress; reverseGeoCode answers, posted on the main
// looper, with the address of the nearest known point (any distance), or RESULT_NOT_FOUND when it
// knows none.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
	private static final List<LatLng> knownPoints = new ArrayList<LatLng>();
	private static final List<String> knownAddresses = new ArrayList<String>();

	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	// ---- plain static methods for a test or the start (not in the SDK) ----

	public static void putAddress(LatLng point, String address) {
		synchronized (knownPoints) {
			knownPoints.add(point);
			knownAddresses.add(address);
		}
	}

	public static void clearAddresses() {
		synchronized (knownPoints) {
			knownPoints.clear();
			knownAddresses.clear();
		}
	}

	// ---- SDK methods ----

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		String nearest = null;
		if (option.location != null) {
			double best = Double.MAX_VALUE;
			synchronized (knownPoints) {
				for (int i = 0; i < knownPoints.size(); i++) {
					double d = DistanceUtil.getDistance(option.location, knownPoints.get(i));
					if (d < best) {
						best = d;
						nearest = knownAddresses.get(i);
					}
				}
			}
		}
		if (nearest == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			result.address = nearest;
		}
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null)
				listener.onGetReverseGeoCodeResult(result);
		});
		return true;
	}
}
