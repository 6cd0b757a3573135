/*
 * Cancels an offline-map download when its row button is tapped. It removes the city from the
 * activity's offline map, drops the element from updateElements, redraws the adapter, resizes the
 * local list and refreshes the hot-city list.
 */
package com.selravan.kids.activity;

import android.view.View;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.selravan.kids.navigation.NavigationHelper;

class CancelDownloadClickListener implements View.OnClickListener {
    final MapOfflineAdapter adapter;
    final MKOLUpdateElement element;

    CancelDownloadClickListener(MapOfflineAdapter adapter,
            MKOLUpdateElement element) {
        this.adapter = adapter;
        this.element = element;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.offlineMap.remove(element.cityID);
        // The element must leave updateElements before notifyDataSetChanged, because the adapter's
        // getCount and getView read their rows from that list.
        adapter.activity.updateElements.remove(element);
        adapter.notifyDataSetChanged();
        NavigationHelper.setListViewHeightToContent(adapter.activity.localMapList);
        adapter.activity.refreshHotCityList();
    }
}
