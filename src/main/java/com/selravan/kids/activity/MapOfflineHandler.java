/*
 * When a message with what 0 arrives, closes the city search dialog if it is showing; every other
 * message is ignored.
 */
package com.selravan.kids.activity;

import android.os.Handler;
import android.os.Message;

class MapOfflineHandler extends Handler {
    final MapOfflineActivity activity;

    MapOfflineHandler(MapOfflineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg){
        switch (msg.what) {
            case 0:
                activity.citySearchDialog.dismissIfShowing();
                break;
        }
    }
}
