/*
 * Finishes the controller's Activity on any click, whatever view was clicked.
 */
package com.selravan.kids.extra.viewcontroller;

import android.view.View;

class GPMDFinishClickListener implements View.OnClickListener {
	final GPMDViewController controller;
	
	GPMDFinishClickListener(GPMDViewController controller) {
		this.controller = controller;
	}
	@Override
	public void onClick(View v) {
		controller.finish();
	}
}
