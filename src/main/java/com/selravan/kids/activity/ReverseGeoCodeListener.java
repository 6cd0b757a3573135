/*
 * Fills in the address of one fence entry from a reverse-geocode result and then refreshes the
 * SafetyActivity list so the address appears.
 */
package com.selravan.kids.activity;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.selravan.kids.extra.net.FencingListResult;

class ReverseGeoCodeListener implements OnGetGeoCoderResultListener {
	final SafetyActivity activity;
	final FencingListResult fencingResult;
	
	ReverseGeoCodeListener(SafetyActivity activity,FencingListResult fencingResult){
		this.activity = activity;
		this.fencingResult = fencingResult;
	}
	
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null result or any search error leaves the entry's address unchanged, and the list is
		// not redrawn.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			// 详情检索失败
			return;
		}else {
			fencingResult.address = result.getAddress();
			activity.adapter.notifyDataSetChanged();
		}
	}

}
