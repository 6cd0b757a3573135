// Stand-in for the Baidu search SDK's PoiSearch. It knows only the places a test or the start
// gives it through the plain static method addPlace. searchNearby answers, posted on the main
// looper, with the known places within the radius of the centre whose name contains the keyword,
// nearest first, cut into pages as the option asks. After destroy nothing more is delivered.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
	private static final List<PoiInfo> places = new ArrayList<PoiInfo>();

	private OnGetPoiSearchResultListener listener;

	private PoiSearch() {
	}

	// ---- plain static methods for a test or the start (not in the SDK) ----

	public static void addPlace(String name, String address, LatLng location) {
		PoiInfo info = new PoiInfo();
		info.name = name;
		info.address = address;
		info.location = location;
		synchronized (places) {
			places.add(info);
		}
	}

	public static void clearPlaces() {
		synchronized (places) {
			places.clear();
		}
	}

	// ---- SDK methods ----

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchNearby(PoiNearbySearchOption option) {
		final LatLng centre = option.location;
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		synchronized (places) {
			for (PoiInfo place : places) {
				if (centre == null || place.location == null || place.name == null || option.keyword == null
						|| !place.name.contains(option.keyword))
					continue;
				if (option.radius > 0 && DistanceUtil.getDistance(centre, place.location) > option.radius)
					continue;
				found.add(place);
			}
		}
		Collections.sort(found, new Comparator<PoiInfo>() {
			@Override
			public int compare(PoiInfo a, PoiInfo b) {
				return Double.compare(DistanceUtil.getDistance(centre, a.location),
						DistanceUtil.getDistance(centre, b.location));
			}
		});
		int capacity = option.pageCapacity > 0 ? option.pageCapacity : 10;
		int from = Math.max(0, option.pageNum) * capacity;
		final PoiResult result = new PoiResult();
		if (from < found.size()) {
			result.pois = new ArrayList<PoiInfo>(found.subList(from, Math.min(found.size(), from + capacity)));
		} else {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		}
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null)
				listener.onGetPoiResult(result);
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
