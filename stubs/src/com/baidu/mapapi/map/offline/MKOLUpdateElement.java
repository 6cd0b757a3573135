// Stand-in for the Baidu map SDK's MKOLUpdateElement: a downloaded or downloading city offline
// map; ratio is the percentage done (100 when complete), update tells a newer package exists.
// MKOfflineMap keeps one element a city and changes it in place as the download goes on.
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {
	public int cityID;
	public String cityName;
	public int ratio;
	public boolean update;
}
