/*
 * Receives the address for one playback locus and stores it there; the info window text changes
 * only while index is still the newest request number.
 */
package com.selravan.kids.extra;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.selravan.kids.extra.net.LocusResult;

class LocusAddressReceiver extends ResultReceiver {
   final GoogleMapManager manager;
	private LocusResult locus;
	private int index;

	public LocusAddressReceiver(GoogleMapManager mapManager, Handler handler,
			LocusResult locus, int index) {
		super(handler);
		manager=mapManager;
		this.locus = locus;
		this.index = index;
	}

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		if (resultCode == 0
				&& AppState.terminalList != null
				&& !AppState.terminalList.isEmpty()) {
			if (manager.infoWindow != null && locus != null) {
				locus.address = resultData
						.getString("RESULT_DATA_KEY");
				// A newer showLocusInfo call raises addressRequestCount, so an older reply only
				// fills its locus.
				if (index == manager.addressRequestCount) {
					manager.infoWindow.speedView.setText(locus.address);
				}
			}
		}

	}
}
