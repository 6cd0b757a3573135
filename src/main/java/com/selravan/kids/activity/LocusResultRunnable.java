/*
 * Applies one locus location result on the UI thread. It first checks again that the tracker still
 * matches the selected terminal, because the selection can change between posting and running. The
 * result code picks the action: updating the latest-location time, drawing the location, or
 * showing a short toast. Then the code is stored on the request and passed to
 * activity.handleRefreshStatus.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.MapUtils;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.net.LocationResult;
import com.selravan.kids.extra.net.TerminalConfigResult;
import com.selravan.kids.ibk.R;

class LocusResultRunnable implements Runnable {
    final LocusLocationRequest request;
    final int resultCode;
    final LocationResult locationResult;

    LocusResultRunnable(LocusLocationRequest r, int code, LocationResult result) {
        this.request = r;
        this.resultCode = code;
        this.locationResult = result;
    }

    @Override
    public void run() {
        // shouldUpdate starts true and is cleared when the terminal has no cached config or its
        // workmode is one of the two listed values.
        boolean shouldUpdate = true;
        if (AppState.selectedTerminal != null && this.request.listener.activity.locusTracker.key.equals(AppState.selectedTerminal.terminalid)) {
            switch (resultCode) {
                case 101:
                    // A repeated 101, or a request whose countdown has reached zero, returns
                    // before the code is stored or reported.
                    if (this.request.getResultCode() == 101 || this.request.getCountdown() <= 0) {
                        return;
                    }
                    // extend() runs before the config checks, so it runs even when the time is not
                    // updated.
                    this.request.listener.activity.locusTracker.extend();
                    TerminalConfigResult config = AppState.terminalConfigCache.get(this.request.key);
                    if (config == null) {
                        shouldUpdate = false;
                    }
                    if (shouldUpdate && ("3@10".equals(config.workmode) || "4@0".equals(config.workmode))) {
                        shouldUpdate = false;
                    }
                    if (!this.request.listener.activity.paused && shouldUpdate) {
                        // updateIfNewer receives the key and the result's curdatetime, and the map
                        // shows the time it returns for that terminal.
                        String updated = MapUtils.updateIfNewer(this.request.key, this.locationResult.curdatetime);
                        this.request.listener.activity.mapController.updateLatestLocationTime(updated, this.request.key);
                        break;
                    }
                    break;
                case 200:
                    // A 200 is applied only while the countdown is above zero. The tracker is
                    // expired first, and the location is drawn, with the true flag, only while the
                    // activity is not paused.
                    if (this.request.getCountdown() > 0) {
                        this.request.listener.activity.locusTracker.expire();
                        if (!this.request.listener.activity.paused) {
                            this.request.listener.activity.mapController.showLocation(this.locationResult, true);
                            break;
                        }
                    }
                    break;
                case 102:
                    ToastUtil.showShort(this.request.listener.activity.getApplicationContext(), this.request.listener.activity.getString(R.string.last_location_is_here));
                    break;
                case 1:
                    ToastUtil.showShort(this.request.listener.activity.getApplicationContext(), this.request.listener.activity.getString(R.string.app_no_connection));
                    break;
            }
            // Codes outside the four cases also reach these lines. So every result that passes the
            // terminal check is recorded and reported, except a 101 that takes the early return.
            this.request.setResultCode(this.resultCode);
            this.request.listener.activity.handleRefreshStatus(this.resultCode);
        }
    }
}
