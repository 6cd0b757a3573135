/*
 * Deletes a downloaded offline city when its row button is tapped. The steps match
 * CancelDownloadClickListener: remove from the offline map, drop from updateElements, redraw,
 * resize the list, refresh hot cities.
 */
package com.selravan.kids.activity;

import android.view.View;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.selravan.kids.navigation.NavigationHelper;

class DeleteCityClickListener implements View.OnClickListener {
    final MapOfflineAdapter adapter;
    final MKOLUpdateElement element;

    DeleteCityClickListener(MapOfflineAdapter adapter,
            MKOLUpdateElement element) {
        this.adapter = adapter;
        this.element = element;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.offlineMap.remove(element.cityID);
        // Removal from updateElements must come before notifyDataSetChanged, since the adapter
        // reads its count and rows from that list.
        adapter.activity.updateElements.remove(element);
        adapter.notifyDataSetChanged();
        NavigationHelper.setListViewHeightToContent(adapter.activity.localMapList);
        adapter.activity.refreshHotCityList();
    }
}
