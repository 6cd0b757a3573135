// Stand-in for the Baidu map SDK's MKOfflineMap: offline city maps. The cities on offer are given
// through the plain static method addCity (a test or the start calls it). Downloads are kept for
// the process (all instances share them) and are simulated: start/update step the city's ratio
// by 10 every 300 ms on the main looper up to 100, telling the listener of the newest init'ed
// instance onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, cityID) at each step. setUpdateAvailable
// (plain, for tests) marks a downloaded city as having a newer package and sends TYPE_NEW_OFFLINE.
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class MKOfflineMap {
	public static final int TYPE_DOWNLOAD_UPDATE = 0;
	public static final int TYPE_NEW_OFFLINE = 6;

	private static final int STEP = 10;
	private static final long STEP_DELAY_MS = 300;

	private static final Object LOCK = new Object();
	private static final Map<Integer, MKOLSearchRecord> cities = new LinkedHashMap<Integer, MKOLSearchRecord>();
	private static final ArrayList<Integer> hotCities = new ArrayList<Integer>();
	private static final Map<Integer, MKOLUpdateElement> elements = new LinkedHashMap<Integer, MKOLUpdateElement>();
	private static final ArrayList<Integer> downloading = new ArrayList<Integer>();
	private static Handler mainHandler;
	private static MKOfflineMapListener currentListener;
	private MKOfflineMapListener listener;

	// ---- plain static methods for a test or the start (not in the SDK) ----

	/** Offers a city for download; hot cities also appear in getHotCityList. */
	public static void addCity(int cityID, String cityName, int sizeBytes, boolean hot) {
		synchronized (LOCK) {
			MKOLSearchRecord record = new MKOLSearchRecord();
			record.cityID = cityID;
			record.cityName = cityName;
			record.size = sizeBytes;
			cities.put(cityID, record);
			hotCities.remove(Integer.valueOf(cityID));
			if (hot)
				hotCities.add(cityID);
		}
	}

	/** Forgets all cities and downloads. */
	public static void clearCities() {
		synchronized (LOCK) {
			cities.clear();
			hotCities.clear();
			elements.clear();
			downloading.clear();
		}
	}

	/** Marks a downloaded city as having a newer package and tells the listener. */
	public static void setUpdateAvailable(final int cityID) {
		synchronized (LOCK) {
			MKOLUpdateElement element = elements.get(cityID);
			if (element == null || element.ratio != 100)
				return;
			element.update = true;
		}
		mainHandler().post(() -> notifyListener(TYPE_NEW_OFFLINE, cityID));
	}

	// ---- SDK methods ----

	public boolean init(MKOfflineMapListener listener) {
		synchronized (LOCK) {
			currentListener = listener;
			this.listener = listener;
		}
		return true;
	}

	/** Releases this instance: its listener is told no more. Downloads go on. */
	public void destroy() {
		synchronized (LOCK) {
			if (currentListener == listener)
				currentListener = null;
		}
	}

	/** All downloaded or downloading cities, in the order they were started. */
	public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
		synchronized (LOCK) {
			return new ArrayList<MKOLUpdateElement>(elements.values());
		}
	}

	public MKOLUpdateElement getUpdateInfo(int cityID) {
		synchronized (LOCK) {
			return elements.get(cityID);
		}
	}

	public ArrayList<MKOLSearchRecord> getHotCityList() {
		synchronized (LOCK) {
			ArrayList<MKOLSearchRecord> list = new ArrayList<MKOLSearchRecord>();
			for (Integer id : hotCities)
				list.add(cities.get(id));
			return list;
		}
	}

	/** Cities whose name contains the text; null when none does. */
	public ArrayList<MKOLSearchRecord> searchCity(String name) {
		synchronized (LOCK) {
			ArrayList<MKOLSearchRecord> list = new ArrayList<MKOLSearchRecord>();
			for (MKOLSearchRecord record : cities.values()) {
				if (record.cityName != null && record.cityName.contains(name))
					list.add(record);
			}
			return list.isEmpty() ? null : list;
		}
	}

	/** Starts (or resumes) the download of a known city that is not complete yet. */
	public boolean start(int cityID) {
		synchronized (LOCK) {
			MKOLSearchRecord record = cities.get(cityID);
			if (record == null)
				return false;
			MKOLUpdateElement element = elements.get(cityID);
			if (element == null) {
				element = new MKOLUpdateElement();
				element.cityID = cityID;
				element.cityName = record.cityName;
				elements.put(cityID, element);
			} else if (element.ratio == 100) {
				return false;
			}
			if (downloading.contains(cityID))
				return true;
			downloading.add(cityID);
		}
		scheduleStep(cityID);
		return true;
	}

	/** Downloads the newer package of a city that has one. */
	public boolean update(int cityID) {
		synchronized (LOCK) {
			MKOLUpdateElement element = elements.get(cityID);
			if (element == null || !element.update)
				return false;
			element.update = false;
			element.ratio = 0;
		}
		return start(cityID);
	}

	/** Deletes a city's offline map, stopping its download. */
	public boolean remove(int cityID) {
		synchronized (LOCK) {
			downloading.remove(Integer.valueOf(cityID));
			return elements.remove(cityID) != null;
		}
	}

	private static void scheduleStep(final int cityID) {
		mainHandler().postDelayed(() -> {
			boolean more;
			synchronized (LOCK) {
				MKOLUpdateElement element = elements.get(cityID);
				if (element == null || !downloading.contains(cityID))
					return;
				element.ratio = Math.min(100, element.ratio + STEP);
				more = element.ratio < 100;
				if (!more)
					downloading.remove(Integer.valueOf(cityID));
			}
			notifyListener(TYPE_DOWNLOAD_UPDATE, cityID);
			if (more)
				scheduleStep(cityID);
		}, STEP_DELAY_MS);
	}

	private static synchronized Handler mainHandler() {
		if (mainHandler == null)
			mainHandler = new Handler(Looper.getMainLooper());
		return mainHandler;
	}

	private static void notifyListener(int type, int state) {
		MKOfflineMapListener listener;
		synchronized (LOCK) {
			listener = currentListener;
		}
		if (listener != null)
			listener.onGetOfflineMapState(type, state);
	}
}
