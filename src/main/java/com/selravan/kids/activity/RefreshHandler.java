/*
 * Runs the main screen's timed refreshes on a CancellableHandler and ignores every message once
 * cancelled is set. Messages 0 and 2 each request the selected terminal's location and post
 * themselves again 60000 ms later, so they repeat until the handler is cancelled or no terminal is
 * selected. Message 2 also queries the step count. Message 99 shows the latest location and
 * enables the first action button, and message 1008 parses a location reply and shows it zoomed
 * in.
 */
package com.selravan.kids.activity;

import android.os.Message;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.DebugLog;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.net.LocationParams;
import com.selravan.kids.extra.net.LocationResult;

class RefreshHandler extends CancellableHandler {
    final MyMainActivity activity;

    RefreshHandler(MyMainActivity a) {
        this.activity = a;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!this.cancelled) {
            switch (msg.what) {
                case 0:
                    // With no terminal selected the loop stops: clearLocusState runs and no
                    // follow-up message is posted.
                    if (AppState.selectedTerminal == null) {
                        DebugLog.getInstance().info("trace_timer");
                        activity.clearLocusState();
                    } else {
                        // Message 0 sets pausedFromCommand to true and message 2 sets it to false.
                        // Apart from the step query, this is the only difference between the two
                        // loops.
                        activity.pausedFromCommand = true;
                        LocationParams lp = new LocationParams(AppState.sessionToken, AppState.selectedTerminal.terminalid);
                        NetClient.dispatchRequest(this, lp, activity.context);
                        activity.refreshHandler.sendEmptyMessageDelayed(0, 60000);
                    }
                    break;
                case 2:
                    if (AppState.selectedTerminal == null) {
                        activity.clearLocusState();
                    } else {
                        NetClient.execute(new StepCountQueryTask(AppState.sessionToken, AppState.selectedTerminal.terminalid, activity));
                        activity.pausedFromCommand = false;
                        LocationParams lp = new LocationParams(AppState.sessionToken, AppState.selectedTerminal.terminalid);
                        NetClient.dispatchRequest(this, lp, activity.getApplicationContext());
                        activity.refreshHandler.sendEmptyMessageDelayed(2, 60000);
                    }
                    break;
                case 99:
                    // Message 99 acts only when there is no tracker or the tracker's countdown is
                    // still above zero. Otherwise the action button is not re-enabled here.
                    if (activity.locusTracker == null || activity.locusTracker.getCountdown() > 0) {
                        // msg.obj holds the terminal id that BottomBarClickListener stored in the
                        // message.
                        String key = (String) msg.obj;
                        activity.mapController.showLatestLocation(key);
                        activity.actionItem1.setEnabled(true);
                    }
                    break;
                case 1008:
                    String body = (String) msg.obj;
                    if (body != null) {
                        // Only a body whose parsed code is 0 becomes a LocationResult; a null body
                        // or any other code is ignored.
                        int code = NetClient.parseCode(body);
                        if (code == 0) {
                            LocationResult locResult = NetClient.parseResult(LocationResult.class, body);
                            // Zoom level 15 is set before showLocation draws the result.
                            activity.mapController.zoomTo(15);
                            activity.mapController.showLocation(locResult, true);
                        }
                    }
                    break;
            }
        }
    }
}
