package com.selravan.kids.extra.register;

import android.view.ViewTreeObserver.OnGlobalLayoutListener;

import com.selravan.kids.extra.DensityUtil;

class KeyboardLayoutListener implements OnGlobalLayoutListener {
	final RegisterActivity activity;

	KeyboardLayoutListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		// a root view taller than the content by more than 100px means the soft keyboard is shown
		int height = activity.rootView.getRootView().getHeight() - activity.rootView.getHeight();
		// Padding changes only when keyboardVisible flips. The padding change itself triggers
		// another layout, so the check stops repeated re-padding. The 20dp bottom padding applies
		// only while the keyboard is hidden.
		if (height > 100) {
			if (!activity.keyboardVisible) {
				activity.rootView.setPadding(0, 0, 0, 0);
				activity.keyboardVisible = true;
			}
		} else {
			if (activity.keyboardVisible) {
				activity.rootView.setPadding(0, 0, 0, DensityUtil.dpToPx(activity, 20.0f));
				activity.keyboardVisible = false;
			}
		}
	}
}
