package com.selravan.kids.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

/**
 * Finds the address of a position for the screens that show one. The caller sends the position
 * as "PARAM_LAT_KEY" and "PARAM_LNG_KEY" (degrees) and a ResultReceiver as "RECEIVER"; the answer
 * comes back with result code 0 and the address under "RESULT_DATA_KEY", or code 1 when no address
 * was found.
 */
public class FetchAddressIntentService extends IntentService {

	public FetchAddressIntentService() {
		super("FetchAddressIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		final ResultReceiver receiver = intent.getParcelableExtra("RECEIVER");
		double lat = intent.getDoubleExtra("PARAM_LAT_KEY", 0);
		double lng = intent.getDoubleExtra("PARAM_LNG_KEY", 0);
		// The geocoder answers later on the main thread, so this worker does not wait for it.
		GeoCoder geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				Bundle bundle = new Bundle();
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					bundle.putString("RESULT_DATA_KEY", "未找到地址");
					receiver.send(1, bundle);
				} else {
					bundle.putString("RESULT_DATA_KEY", result.getAddress());
					receiver.send(0, bundle);
				}
			}
		});
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(lat, lng)));
	}
}
