/*
 * Closes the Baidu push-message detail screen through the controller's finish when the title bar's
 * back icon is tapped.
 */
package com.selravan.kids.extra.viewcontroller;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final BaiduPushMsgDetailController controller;

	BackClickListener(BaiduPushMsgDetailController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		controller.finish();
	}
}
