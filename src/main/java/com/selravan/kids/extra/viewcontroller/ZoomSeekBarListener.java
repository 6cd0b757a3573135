/*
 * Redraws FencingEditController's fence shape at a new size whenever the seek bar moves. The
 * controller's shapeMode picks the drawing method: a circle, a rectangle resized on both sides, or
 * one resized in width or in height only.
 */
package com.selravan.kids.extra.viewcontroller;

import android.widget.SeekBar;

class ZoomSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final FencingEditController controller;

	ZoomSeekBarListener(FencingEditController controller) {
		this.controller = controller;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Size is progress * 10 + 500, so progress 0 gives 500 and 30 gives 800. fromUser is not
		// checked, so programmatic changes also redraw. shapeMode values outside 0 to 3 draw
		// nothing.
		if (controller.shapeMode == 0) {
			controller.drawCircle(controller.center, progress * 10 + 500);
		} else if (controller.shapeMode == 1) {
			controller.drawRectangleBoth(controller.center,
					progress * 10 + 500, true);
		} else if (controller.shapeMode == 2) {
			controller.drawRectangleWidth(controller.center,
					progress * 10 + 500, true);
		} else if (controller.shapeMode == 3) {
			controller.drawRectangleHeight(controller.center,
					progress * 10 + 500, true);
		}
	}
}
