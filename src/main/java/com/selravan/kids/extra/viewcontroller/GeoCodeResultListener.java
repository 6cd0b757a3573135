/*
 * Receives Baidu geocoder results for BaiduPushMsgDetailController and shows the reverse-geocoded
 * address in that controller's addressView.
 */
package com.selravan.kids.extra.viewcontroller;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

class GeoCodeResultListener implements OnGetGeoCoderResultListener {
	final BaiduPushMsgDetailController controller;

	GeoCodeResultListener(BaiduPushMsgDetailController controller) {
		this.controller = controller;
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null result or any error code leaves the address text unchanged. The addressView check
		// skips the update if that view was never assigned.
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			if (controller.addressView != null) {
				controller.addressView.setText(result.getAddress());
			}
		}
	}
}
