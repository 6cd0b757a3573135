/*
 * Location request for one terminal id. Its results reach the UI thread only while the activity's
 * tracker key still equals the selected terminal's id.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.LocationRequest2;
import com.selravan.kids.extra.net.LocationResult;

class LocusLocationRequest extends LocationRequest2 {
    final BottomBarClickListener listener;

    LocusLocationRequest(BottomBarClickListener l, String tid) {
        super(tid);
        this.listener = l;
    }

    @Override
    public void onResult(int code, LocationResult result) {
        // If no terminal is selected, or a different one is, the result is dropped and any pending
        // message 99 is removed from refreshHandler so it does not fire later.
        if (AppState.selectedTerminal != null && this.listener.activity.locusTracker.key.equals(AppState.selectedTerminal.terminalid)) {
            this.listener.activity.runOnUiThread(new LocusResultRunnable(this, code, result));
        } else {
            this.listener.activity.refreshHandler.removeMessages(99);
        }
    }
}
