/*
 * Reacts to each global layout pass of the login screen by judging whether the soft keyboard is
 * up, then moves the logo, app name, username row and login button to suit. It reads its views,
 * margins and waitDialog straight from LoginActivity's package-private fields. It writes the
 * keyboardShown flag back to the activity, so those margins must be filled in before the first
 * layout pass.
 */
package com.selravan.kids.extra.login;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final LoginActivity activity;

	KeyboardLayoutListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		// The window's root height minus the activity's root view height is how far the content
		// area was shrunk. A difference above 100 raw pixels (not dp) counts as the keyboard being
		// shown.
		int heightDiff = activity.rootView.getRootView().getHeight()
				- activity.rootView.getHeight();
		if (heightDiff > 100) {
			// 此时是键盘弹出状态
			if (!activity.keyboardShown) {
				// 如果是第一次出现键盘，重新设置布局距离
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.logoView
						.getLayoutParams();
				// Puts the logo far enough down to leave logoKeyboardMargin below it. For example,
				// a 1200 px root view with an 840 px logoKeyboardMargin gives a 360 px top margin.
				params.topMargin = activity.rootView.getHeight()
						- activity.logoKeyboardMargin;
				activity.logoView.setLayoutParams(params);
				// GONE rather than INVISIBLE, so the app name stops taking space while the
				// keyboard is up.
				activity.appNameView.setVisibility(View.GONE);

				params = (LinearLayout.LayoutParams) activity.usernameLayout
						.getLayoutParams();
				params.topMargin = activity.smallMargin;
				activity.usernameLayout.setLayoutParams(params);

				params = (LinearLayout.LayoutParams) activity.loginButton
						.getLayoutParams();
				params.topMargin = activity.smallMargin;
				activity.loginButton.setLayoutParams(params);

				// Each setLayoutParams call asks for another layout pass. This flag is what stops
				// the shrink step from running again while the keyboard stays up.
				activity.keyboardShown = true;
			}
		} else {
			// 否则是键盘隐藏状态
			// 如果正在登录，则不恢复布局
			if (!activity.keyboardShown || activity.waitDialog.isShowing()) {
				return;
			}

			// Each cast needs the view's parent to be a LinearLayout. The restore puts the logo
			// back at largeMargin, the username row at inputMarginTop and the button at twice
			// smallMargin.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.logoView
					.getLayoutParams();
			params.topMargin = activity.largeMargin;
			activity.logoView.setLayoutParams(params);
			activity.appNameView.setVisibility(View.VISIBLE);

			params = (LinearLayout.LayoutParams) activity.usernameLayout
					.getLayoutParams();
			params.topMargin = activity.inputMarginTop;
			activity.usernameLayout.setLayoutParams(params);

			params = (LinearLayout.LayoutParams) activity.loginButton
					.getLayoutParams();
			params.topMargin = activity.smallMargin * 2;
			activity.loginButton.setLayoutParams(params);
			activity.keyboardShown = false;
		}
	}
}
