/*
 * Forwards any click to the controller so it shows its map type dialog; which view was clicked
 * makes no difference.
 */
package com.selravan.kids.extra.viewcontroller;

import android.view.View;

class GPMDActionClickListener implements View.OnClickListener {
	final GPMDViewController controller;
	
	GPMDActionClickListener(GPMDViewController controller) {
		this.controller = controller;
	}
	@Override
	public void onClick(View v) {
		controller.showMapTypeDialog();
	}
}
