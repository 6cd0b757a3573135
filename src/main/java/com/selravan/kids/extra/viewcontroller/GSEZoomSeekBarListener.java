/*
 * Turns seek bar progress into a size and redraws the controller's shape chosen by shapeType. This
 * happens on every progress change, whether the user caused it or not.
 */
package com.selravan.kids.extra.viewcontroller;

import android.widget.SeekBar;

class GSEZoomSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final GSEViewController controller;

	GSEZoomSeekBarListener(GSEViewController controller) {
		this.controller = controller;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Each seek bar step adds 10 to a base size of 500
		if (controller.shapeType == 0) {
			// Progress 25 gives 500 + 250 = 750; a shapeType outside 0 to 3 leaves the map
			// unchanged.
			controller.showCircle(controller.center, 500 + progress * 10);
		} else if (controller.shapeType == 1) {
			controller.drawSquareFence(controller.center, 500 + progress * 10, true);
		}else if (controller.shapeType == 2) {
			controller.updateSquareFence(controller.center, 500 + progress * 10, true);
		}else if (controller.shapeType == 3) {
			controller.updateSquareHeight(controller.center, 500 + progress * 10, true);
		}
	}

	/**
	 * Touch start and stop need no action, because each progress change already redraws the shape.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}
}
