/*
 * Opens BaiduPushMsgDetailController's map type dialog when the map settings button is tapped.
 */
package com.selravan.kids.extra.viewcontroller;

import android.view.View;

class MapSettingsClickListener implements View.OnClickListener {
    final BaiduPushMsgDetailController controller;

    MapSettingsClickListener(BaiduPushMsgDetailController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.showMapTypeDialog();
    }
}
