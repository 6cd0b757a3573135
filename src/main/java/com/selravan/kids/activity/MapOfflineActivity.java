/*
 * Lists offline map cities already on the device, restarts any that are unfinished, and offers hot
 * cities not yet downloaded plus a search by name. initViews creates the MKOfflineMap with this
 * activity as listener, so download progress and new-map events come back through
 * onGetOfflineMapState, which reloads updateElements and refreshes the local list. Both lists are
 * resized to their content after each change so they can sit inside one scrolling page. onDestroy
 * releases the offline map.
 */
package com.selravan.kids.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.ibk.R;
import com.selravan.kids.navigation.NavigationHelper;

import java.util.ArrayList;

public class MapOfflineActivity extends BaseActivity implements
		View.OnClickListener, MKOfflineMapListener {

	MKOfflineMap offlineMap = null;

	Handler handler = new MapOfflineHandler(this);

	OfflineSearchDialog citySearchDialog;
	String downloadingText;
	EditText searchCityEdit;
	ImageView searchCityImg;
	ListView localMapList;
	ListView hotCityList;
	MapOfflineAdapter localMapAdapter;
	OfflineCityAdapter hotCityAdapter;
	/**
	 * Local map records; this becomes an empty list when the SDK returns null, so the loops over
	 * it never see null.
	 */
	ArrayList<MKOLUpdateElement> updateElements;

	private void initViews() {
		this.findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		((TextView) this.findViewById(R.id.title_bar_title_tv))
				.setText(getString(R.string.offline_map));

		offlineMap = new MKOfflineMap();
		offlineMap.init(this);

		searchCityEdit = (EditText) findViewById(R.id.searchCityEdit);
		searchCityEdit.requestFocus();
		searchCityImg = (ImageView) findViewById(R.id.searchCityImg);
		searchCityImg.setOnClickListener(this);

		localMapList = (ListView) findViewById(R.id.localMapList);
		updateElements = offlineMap.getAllUpdateInfo();
		if (updateElements == null) {
			updateElements = new ArrayList<MKOLUpdateElement>();
		}
		localMapAdapter = new MapOfflineAdapter(this);
		localMapList.setAdapter(localMapAdapter);
		// Any local map whose ratio is not 100 is handed to start again, so partial downloads
		// continue when the screen opens.
		for (MKOLUpdateElement mkolUpdateElement : updateElements) {
			if (mkolUpdateElement.ratio != 100) {
				offlineMap.start(mkolUpdateElement.cityID);
			}
		}

		hotCityList = (ListView) findViewById(R.id.hotCityList);
		hotCityAdapter = new OfflineCityAdapter(this);
		hotCityList.setAdapter(hotCityAdapter);

		refreshHotCityList();

		NavigationHelper.setListViewHeightToContent(this.localMapList);
		NavigationHelper.setListViewHeightToContent(this.hotCityList);
	}

	/**
	 * 刷新热点城市列表
	 */
	public void refreshHotCityList(){
		// Hot cities are filtered against updateElements by cityID so a city already on the device
		// is not offered again. Removal happens on records1 while the loop walks the copy
		// records2, because removing from the list being iterated would throw
		// ConcurrentModificationException. For example, hot list [A, B, C] with B stored locally
		// leaves [A, C].
		ArrayList<MKOLSearchRecord> records1 = offlineMap.getHotCityList();
		ArrayList<MKOLSearchRecord> records2 = new ArrayList<MKOLSearchRecord>();
		records2.addAll(records1);
		for (MKOLUpdateElement kolUpdateElement : this.updateElements) {
			for (MKOLSearchRecord mkolSearchRecord : records2) {
				if(mkolSearchRecord.cityID == kolUpdateElement.cityID){
					records1.remove(mkolSearchRecord);
				}
			}
		}
		hotCityAdapter.setCities(records1);
		NavigationHelper.setListViewHeightToContent(this.hotCityList);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_iv:
			finish();
			break;
		case R.id.searchCityImg:
			String cityName = searchCityEdit.getText().toString().trim();
			// A blank entry only shows a toast; otherwise the search results go into a new dialog
			// on every tap.
			if(!"".equals(cityName)){
				ArrayList<MKOLSearchRecord> records2 = offlineMap.searchCity(cityName);
				citySearchDialog = new OfflineSearchDialog(this,this,records2);
				if(!citySearchDialog.isShowing()){
					citySearchDialog.show();
				}
			}else{
				ToastUtil.showShort(getApplicationContext(), getString(R.string.input_city_name));
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mapoffline);

		downloadingText = getString(R.string.downloading_progress);

		initViews();
	}

	@Override
	protected void onDestroy() {
		// initViews created this map, and each onCreate makes a new one, so it is released here
		// before the activity goes away.
		offlineMap.destroy();
		super.onDestroy();
	}

	@Override
	public void onGetOfflineMapState(int type, int state) {
		switch (type) {
		case MKOfflineMap.TYPE_DOWNLOAD_UPDATE:
			// Each download update reloads every record instead of patching one, then resizes the
			// list for the new row count.
			updateElements = offlineMap.getAllUpdateInfo();
			localMapAdapter.notifyDataSetChanged();
			NavigationHelper.setListViewHeightToContent(localMapList);
			break;
		case MKOfflineMap.TYPE_NEW_OFFLINE: {
			// 有新离线地图安装
			MKOLUpdateElement update = offlineMap.getUpdateInfo(state);
			if (update != null && update.update) {
				updateElements = offlineMap.getAllUpdateInfo();
				localMapAdapter.notifyDataSetChanged();
	    		NavigationHelper.setListViewHeightToContent(localMapList);
			}
			Log.d("OfflineMap", String.format("add offlinemap num:%d", state));
		}
			break;
		default:
			break;
		}
	}
}
