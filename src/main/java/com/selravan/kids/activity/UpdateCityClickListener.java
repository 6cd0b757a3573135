/*
 * Starts an update of an outdated offline city when its row button is tapped, then redraws and
 * resizes the list. Unlike delete and cancel, the element stays in updateElements and hot cities
 * are not refreshed.
 */
package com.selravan.kids.activity;

import android.view.View;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.selravan.kids.navigation.NavigationHelper;

class UpdateCityClickListener implements View.OnClickListener {
    final MapOfflineAdapter adapter;
    final MKOLUpdateElement element;

    UpdateCityClickListener(MapOfflineAdapter adapter,
            MKOLUpdateElement element) {
        this.adapter = adapter;
        this.element = element;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.offlineMap.update(element.cityID);
        adapter.notifyDataSetChanged();
        NavigationHelper.setListViewHeightToContent(adapter.activity.localMapList);
    }
}
