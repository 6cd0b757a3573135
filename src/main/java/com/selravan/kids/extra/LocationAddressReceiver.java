/*
 * Receives the address found for one live location and stores it on that location. It redraws the
 * info window only when the location belongs to the selected terminal, or to the first terminal
 * when none is selected.
 */
package com.selravan.kids.extra;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.selravan.kids.extra.net.LocationResult;

class LocationAddressReceiver extends ResultReceiver {
   final GoogleMapManager manager;
   private LocationResult result;
   
   
	public LocationAddressReceiver(GoogleMapManager mapManager, Handler handler,LocationResult result) {
		super(handler);
		manager=mapManager;
		this.result = result;
	}
	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		// Only result code 0 is handled; other codes and an empty terminal list leave the location
		// untouched.
		if (resultCode == 0
				&& AppState.terminalList != null
				&& !AppState.terminalList.isEmpty()) {
			if (manager.infoWindow != null && result != null) {
				result.address = resultData
						.getString("RESULT_DATA_KEY");
				if (AppState.selectedTerminal == null) {
					if (result.terminalid
							.equals(AppState.terminalList.get(0).terminalid))
						manager.showLocation(result);
				} else {
					if (result.terminalid
							.equals(AppState.selectedTerminal.terminalid)) {
						manager.showLocation(result);
					}
				}
			}
		}

	}
}
