/*
 * Starts the offline map download for one city when its button is clicked, then refreshes the
 * activity's download lists and closes the search dialog. With no network, it only shows the
 * no-connection message.
 */
package com.selravan.kids.activity;

import android.view.View;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.ibk.R;
import com.selravan.kids.navigation.NavigationHelper;

class OfflineCityDownloadClickListener implements View.OnClickListener {
    final OfflineCityAdapter adapter;
    final MKOLSearchRecord record;

    OfflineCityDownloadClickListener(OfflineCityAdapter adapter, MKOLSearchRecord record) {
        this.adapter = adapter;
        this.record = record;
    }

    @Override
    public void onClick(View v) {

        if (NavigationHelper.isNetworkConnected(adapter.activity)) {
            adapter.activity.offlineMap.start(record.cityID);
            ToastUtil.showShort(adapter.activity.getApplicationContext(),
                    adapter.activity.getString(R.string.start_download_map));
            // Update info is read again after start, so the local list includes the new download
            // when it is redrawn.
            adapter.activity.updateElements = adapter.activity.offlineMap.getAllUpdateInfo();
            adapter.activity.localMapAdapter.notifyDataSetChanged();
            adapter.activity.refreshHotCityList();
            // Called after the data change, so it works on the refreshed list.
            NavigationHelper.setListViewHeightToContent(adapter.activity.localMapList);
            if (adapter.activity.citySearchDialog != null) {
                adapter.activity.citySearchDialog.dismissIfShowing();
            }
        } else {
            ToastUtil.showShort(adapter.activity.getApplicationContext(),
                    adapter.activity.getString(R.string.app_no_connection));
        }

    }
}
