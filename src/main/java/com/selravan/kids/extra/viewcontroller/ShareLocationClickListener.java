/*
 * Opens the navigation chooser from the Baidu detail screen, passing the message's marker position
 * and AppState.currentLatLng.
 */
package com.selravan.kids.extra.viewcontroller;

import android.view.View;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.navigation.NavigationHelper;

class ShareLocationClickListener implements View.OnClickListener {
	final BaiduPushMsgDetailController controller;

	ShareLocationClickListener(BaiduPushMsgDetailController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		// lastLatLng is still null when the message type showed no marker.
		new NavigationHelper().showNavigationChooser(controller.context, controller.lastLatLng,
				AppState.currentLatLng);
	}
}
