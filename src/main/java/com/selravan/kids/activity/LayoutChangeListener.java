/*
 * Layout listener that, on step 4 only, compares the window height with the root layout's height
 * to tell whether the soft keyboard is up. It then switches the screen between input mode and
 * normal mode.
 */
package com.selravan.kids.activity;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.selravan.kids.extra.DensityUtil;

class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final SetWeightAndHeightActivity activity;
	LayoutChangeListener(SetWeightAndHeightActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		if (activity.step == 4) {
			int rootViewHeight = activity.rootView.getRootView().getHeight();
			int rootViewHeightNoInputSoft = activity.rootView.getHeight();
			// For example, a window of 1920 and a root of 1100 give 820, which counts as shown;
			// equal heights give 0.
			int input = rootViewHeight - rootViewHeightNoInputSoft;
			// a height difference above 100px means the soft keyboard is shown
			if (input > 100) {
				// isBusy records which mode is active, so the repeated layout callbacks change the
				// views only once each time the keyboard shows or hides.
				if (!activity.isBusy) {
					activity.fadeOut(activity.kidImage);
					activity.preButton.setVisibility(View.INVISIBLE);
					activity.nextButton.setVisibility(View.INVISIBLE);
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.inputLayout
							.getLayoutParams();
					// A negative bottom margin of 60dp lets the input area reach 60dp below the
					// layout's bottom edge; leaving input mode sets it back to 0.
					lp.bottomMargin = -DensityUtil.dpToPx(
							activity.getApplicationContext(), 60.0f);
					activity.inputLayout.setLayoutParams(lp);
					activity.saveButton.setVisibility(View.VISIBLE);
					activity.isBusy = true;
				}
			} else {
				if (activity.isBusy) {
					activity.fadeIn(activity.kidImage, 0);
					activity.preButton.setVisibility(View.VISIBLE);
					activity.nextButton.setVisibility(View.VISIBLE);
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.inputLayout
							.getLayoutParams();
					lp.bottomMargin = 0;
					activity.inputLayout.setLayoutParams(lp);
					activity.saveButton.setVisibility(View.INVISIBLE);
					activity.isBusy = false;
				}
			}
		}
	}
}
