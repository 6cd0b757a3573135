/*
 * Static map helpers: GPS to Baidu conversion through the SDK converter, an offset applied to
 * points inside a fixed bounding box before they become Google coordinates, the bearing between
 * two track points, parsing of micro-degree strings and applying a stored map mode to either map.
 * The Google path runs from toGoogleLatLng through isOutOfChina to calcOffset and its two private
 * polynomials. Two static caches are kept: a lazily built converter and a per-id version map.
 */
package com.selravan.kids.extra;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.selravan.kids.extra.db.SettingsStore;
import com.selravan.kids.extra.net.LocusResult;
import com.google.android.gms.maps.b;
import com.google.android.gms.maps.c;
import com.google.android.gms.maps.model.CameraPosition;

import java.util.HashMap;

public class MapUtils
{
	// PI * 3000 / 180
	public static double angleScale = 52.35987755982988;
	/**
	 * Built on the first gpsToBaidu call with GPS as its source type, then reused; each call sets
	 * its own input point through coord().
	 */
	private static CoordinateConverter coordConverter = null;

	private static HashMap<String, String> versionCache = new HashMap();

	public static float computeBearing(LocusResult from, LocusResult to)
	{
		// asin gives an angle from -90 to 90 degrees. When from lies east of to (dx > 0), the
		// angle is mapped to -degrees - 180. From lng 0 lat 0 to lng 1 lat 1 gives 45; from lng 1
		// to lng 0, one unit north, gives -225. Equal points make the ratio NaN, which rounds to
		// 0, so 0 is returned.
		double dx = from.origilng - to.origilng;
		double dy = to.origilat - from.origilat;
		double angle = Math.asin(dy / Math.sqrt(dx * dx + dy * dy));
		long degrees = Math.round(angle / 3.141592653589793D * 180D);
		if (dx > 0.0D)
			return (float)(-degrees - 180L);
		return (float)degrees;
	}

	public static int getMapProvider(Context context) {
		return 1;
	}

	public static LatLng gpsToBaidu(LatLng ptGps)
	{
		if (coordConverter == null) {
			coordConverter = new CoordinateConverter();
			coordConverter.from(CoordinateConverter.CoordType.GPS);
		}
		return coordConverter.coord(ptGps).convert();
	}

	public static com.google.android.gms.maps.model.LatLng toGoogleLatLng(double pLat, double pLong)
	{
		double psaceDeltLat;
		double psaceDeltLong;
		// Points outside the box pass through unchanged. Inside it, calcOffset supplies degree
		// deltas that are added to the input.
		if (isOutOfChina(pLat, pLong)) {
			psaceDeltLat = 0.0D;
			psaceDeltLong = 0.0D;
		} else {
			double[] delta = calcOffset(pLat, pLong);
			psaceDeltLat = delta[0];
			psaceDeltLong = delta[1];
		}
		return new com.google.android.gms.maps.model.LatLng(pLat + psaceDeltLat, pLong + psaceDeltLong);
	}

	/**
	 * Rotates ";"-separated "start,length" entries so the one with the largest start plus length
	 * comes first, keeping cyclic order. "0,5;10,20;3,4" has sums 5, 30 and 7 and becomes
	 * "10,20;3,4;0,5". On a tie the later entry wins. An empty or malformed entry throws.
	 */
	public static String rotateToMaxSegment(String segmentArrays) {
		String[] segments = segmentArrays.split(";");
		int[] lengths = new int[segments.length];

		for (int i = 0; i < segments.length; i++) {
			String segment = segments[i];
			String[] parts = segment.split(",");
			int x = Integer.parseInt(parts[0]);
			int len = Integer.parseInt(parts[1]);
			lengths[i] = (x + len);
		}

		int maxi = 0;
		for (int i = 1; i < lengths.length; i++)
		{
			if (lengths[maxi] > lengths[i]) {
				continue;
			}
			maxi = i;
		}

		if (maxi != 0) {
			StringBuilder b = new StringBuilder();
			for (int i = 1; i < segments.length; i++) {
				b.append(segments[(maxi + i - 1) % segments.length]).append(";");
			}
			b.append(segments[(maxi + segments.length - 1) % segments.length]);

			segmentArrays = b.toString();
		}

		return segmentArrays;
	}

	/**
	 * Keeps the larger version per tbid, compared as longs. With "20" cached, ver "15" returns
	 * "20", while "20" or "25" is stored and returned. A non-numeric value skips the comparison
	 * and ver is stored.
	 */
	public static String updateIfNewer(String tbid, String ver) {
		String oldVer = (String)versionCache.get(tbid);
		if (oldVer != null) {
			try {
				if (Long.parseLong(ver) < Long.parseLong(oldVer)) {
					return oldVer;
				}

			}
			catch (Exception e)
			{
			}
		}

		versionCache.put(tbid, ver);
		return ver;
	}

	public static void applySavedBaiduMode(Context context, BaiduMap aMap) {
		String uid = SettingsStore.getMapType(context, AppState.currentUserId);
		// A switch on a null String throws NullPointerException, so a missing setting becomes ""
		// and takes the default branch.
		if (uid == null) {
			uid = "";
		}
		setBaiduMapMode(uid, aMap);
	}

	public static void applySavedGoogleMode(Context context, c aMap) {
		String uid = SettingsStore.getMapType(context, AppState.currentUserId);
		if (uid == null) {
			uid = "";
		}
		setGoogleMapMode(uid, aMap);
	}

	/**
	 * "3D" uses map type 1 with overlook -45 and buildings on, "SATELLITE" uses type 2, and any
	 * other value uses type 1 flat. Every branch disables rotate, compass and overlook gestures.
	 */
	public static void setBaiduMapMode(String mapSetting, BaiduMap aMap) {
		com.baidu.mapapi.map.MapStatus.Builder builder = new com.baidu.mapapi.map.MapStatus.Builder();
		switch (mapSetting) {
		case "3D":
			aMap.setMapType(1);
			aMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.overlook(-45.0F).build()));
			aMap.setBuildingsEnabled(true);
			UiSettings ui = aMap.getUiSettings();
			ui.setRotateGesturesEnabled(false);
			ui.setCompassEnabled(false);
			ui.setOverlookingGesturesEnabled(false);
			break;
		case "SATELLITE":
			aMap.setMapType(2);
			aMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.overlook(0.0F).build()));
			aMap.setBuildingsEnabled(false);
			UiSettings ui2 = aMap.getUiSettings();
			ui2.setRotateGesturesEnabled(false);
			ui2.setCompassEnabled(false);
			ui2.setOverlookingGesturesEnabled(false);
			break;
		default:
			aMap.setMapType(1);
			aMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.overlook(0.0F).build()));
			aMap.setBuildingsEnabled(false);
			UiSettings ui3 = aMap.getUiSettings();
			ui3.setRotateGesturesEnabled(false);
			ui3.setCompassEnabled(false);
			ui3.setOverlookingGesturesEnabled(false);
		}
	}

	/**
	 * Each branch rebuilds the camera from the current one and changes only the third
	 * CameraPosition argument, the tilt: 45 for "3D" and 0 otherwise.
	 */
	public static void setGoogleMapMode(String mapSetting, c aMap)
	{
		com.google.android.gms.maps.ad settings = aMap.c();
		settings.f(false);
		settings.c(false);
		settings.b(false);
		settings.e(false);
		settings.a(false);
		settings.d(false);
		switch (mapSetting) {
		case "3D":
			aMap.a(1);
			aMap.a(true);
			CameraPosition cp = aMap.a();
			aMap.a(b.a(new CameraPosition(cp.a, cp.b, 45.0F, cp.d)));
			break;
		case "SATELLITE":
			aMap.a(2);
			aMap.a(false);

			CameraPosition cp2 = aMap.a();
			aMap.a(b.a(new CameraPosition(cp2.a, cp2.b, 0.0F, cp2.d)));
			break;
		default:
			aMap.a(1);
			aMap.a(false);

			CameraPosition cp3 = aMap.a();
			aMap.a(b.a(new CameraPosition(cp3.a, cp3.b, 0.0F, cp3.d)));
		}
	}

	/**
	 * Reads "lat,lng" in millionths of a degree, so "31230000,121470000" becomes 31.23, 121.47.
	 * Input without a comma throws ArrayIndexOutOfBoundsException.
	 */
	public static LatLng parseLatLng(String latlong) {
		String[] parts = latlong.split(",");
		double lat = Double.parseDouble(parts[0]) / 1000000.0D;
		double lng = Double.parseDouble(parts[1]) / 1000000.0D;
		return new LatLng(lat, lng);
	}

	/**
	 * The bounds themselves count as inside the box.
	 */
	public static boolean isOutOfChina(double lat, double lon) {
		if ((lon < 72.004D) || (lon > 137.8347D))
			return true;
		if ((lat < 0.8293D) || (lat > 55.8271D)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns {latitude delta, longitude delta} in degrees. The polynomials take offsets from
	 * longitude 105 and latitude 35, then are divided by the meridian radius and by the parallel
	 * radius of an ellipsoid with semi-major axis a and eccentricity squared ee.
	 */
	public static double[] calcOffset(double lat, double lon) {
		double a = 6378245.0D;
		double ee = 0.00669342162296594323D;
		double dlat = transformLat(lon - 105.0D, lat - 35.0D);
		// dlat2 ends up holding the longitude delta.
		double dlat2 = transformLng(lon - 105.0D, lat - 35.0D);
		double radlat = lat / 180.0D * 3.141592653589793D;
		double magic = Math.sin(radlat);
		magic = 1.0D - ee * magic * magic;
		double sqrtmagic = Math.sqrt(magic);

		dlat = 180.0D * dlat / (a * (1.0D - ee) / (magic * sqrtmagic) * 3.141592653589793D);
		dlat2 = 180.0D * dlat2 / (a / sqrtmagic * Math.cos(radlat) * 3.141592653589793D);
		return new double[] { dlat, dlat2 };
	}

	/**
	 * x and y are the longitude and latitude offsets passed in by calcOffset.
	 */
	private static double transformLat(double x, double y) {
		double ret = -100.0D + 2.0D * x + 3.0D * y + 0.2D * y * y + 0.1D * x * y + 0.2D * Math.sqrt(Math.abs(x));
		ret += 2.0D * (20.0D * Math.sin(6.0D * x * 3.141592653589793D) + 20.0D * Math.sin(2.0D * x * 3.141592653589793D)) / 3.0D;
		ret += 2.0D * (20.0D * Math.sin(y * 3.141592653589793D) + 40.0D * Math.sin(y / 3.0D * 3.141592653589793D)) / 3.0D;
		ret += 2.0D * (160.0D * Math.sin(y / 12.0D * 3.141592653589793D) + 320.0D * Math.sin(y * 3.141592653589793D / 30.0D)) / 3.0D;
		return ret;
	}

	private static double transformLng(double x, double y) {
		double ret = 300.0D + x + 2.0D * y + 0.1D * x * x + 0.1D * x * y + 0.1D * Math.sqrt(Math.abs(x));
		ret += 2.0D * (20.0D * Math.sin(6.0D * x * 3.141592653589793D) + 20.0D * Math.sin(2.0D * x * 3.141592653589793D)) / 3.0D;
		ret += 2.0D * (20.0D * Math.sin(x * 3.141592653589793D) + 40.0D * Math.sin(x / 3.0D * 3.141592653589793D)) / 3.0D;
		ret += 2.0D * (150.0D * Math.sin(x / 12.0D * 3.141592653589793D) + 300.0D * Math.sin(x / 30.0D * 3.141592653589793D)) / 3.0D;
		return ret;
	}
}
