package com.selravan.kids.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.selravan.kids.ibk.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class MapOfflineActivityTest extends MainScreenBase {

	@Test
	public void hotCitiesSearchDownloadUpdateDelete() throws Exception {
		// The city catalogue is set through static calls, so it is cleared first and then holds
		// only these three cities.
		MKOfflineMap.clearCities();
		MKOfflineMap.addCity(131, "北京市", 80 * 1024 * 1024, true);
		MKOfflineMap.addCity(289, "上海市", 60 * 1024 * 1024, true);
		// The last argument marks a hot city; this one is not, so it can be reached only by
		// search.
		MKOfflineMap.addCity(340, "深圳市", 40 * 1024 * 1024, false);
		SettingActivity settings = launch(SettingActivity.class, new Intent(app(), SettingActivity.class));
		click(settings.findViewById(R.id.Offline_maps_layout));
		Intent sent = nextStarted();
		assertEquals(MapOfflineActivity.class.getName(), sent.getComponent().getClassName());
		MapOfflineActivity maps = launch(MapOfflineActivity.class, sent);
		runFor(100);
		List<String> hot = texts(maps.hotCityList);
		assertTrue(hot.toString(), hot.contains("北京市") && hot.contains("上海市") && !hot.contains("深圳市"));

		((EditText) maps.findViewById(R.id.searchCityEdit)).setText("深圳");
		click(maps.findViewById(R.id.searchCityImg));
		Dialog found = ShadowDialog.getLatestDialog();
		ListView results = (ListView) found.findViewById(R.id.searchListView);
		assertEquals("深圳市", texts(results.getChildAt(0)).get(0));
		// The results list must not be wider than the dialog's window.
		assertTrue("the rows fit the dialog", results.getWidth() <= found.getWindow().getDecorView().getWidth());
		click(results.getChildAt(0).findViewById(R.id.downloadCityImg));
		// Starting a download closes the search dialog.
		assertFalse(found.isShowing());
		assertEquals(maps.getString(R.string.start_download_map), toast());
		String progress = maps.getString(R.string.downloading_progress);
		// A progress text at 30% must show before the row reaches the downloaded state.
		waitFor(() -> texts(maps.localMapList).toString().contains(progress + "30%"));
		waitFor(() -> texts(maps.localMapList).contains(maps.getString(R.string.downloaded)));

		// Once an update is marked, the row offers it, and its button downloads the city again
		// instead of deleting it.
		MKOfflineMap.setUpdateAvailable(340);
		waitFor(() -> texts(maps.localMapList).contains(maps.getString(R.string.click_to_update)));
		click(deleteButton(maps));
		waitFor(() -> texts(maps.localMapList).toString().contains(progress));
		waitFor(() -> texts(maps.localMapList).contains(maps.getString(R.string.downloaded)));

		// With the map up to date, the same button deletes it: the list empties and no update info
		// remains.
		click(deleteButton(maps));
		assertEquals(0, maps.localMapList.getAdapter().getCount());
		assertTrue(maps.offlineMap.getAllUpdateInfo().isEmpty());
	}

	private View deleteButton(MapOfflineActivity maps) throws Exception {
		// Rows are laid out only after a short run, so the button is looked up after it.
		runFor(100);
		return maps.localMapList.getChildAt(0).findViewById(R.id.deleteCityImg);
	}
}
