package com.selravan.kids.resideMenu;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;

/**
 * Finishes a MenuItem launch when the expansion ends. It starts the stored Intent, resets the
 * target view, and re-enables menu items one second later.
 */
class MenuItemAnimatorListener implements Animator.AnimatorListener {
	
	final MenuItem menuItem;
	
	MenuItemAnimatorListener(MenuItem menuItem) {
		this.menuItem = menuItem;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		
		// With no target stored, only the listener cleanup and the delayed re-enable run.
		if (menuItem.targetView != null) {
			
			if (menuItem.intent != null) {
				menuItem.getContext().startActivity(menuItem.intent);
			}

			ViewHelper.setScaleX(menuItem.targetView, 1);
			ViewHelper.setScaleY(menuItem.targetView, 1);
			ViewHelper.setAlpha(menuItem.targetView, 0);
		}

		if (animation != null) {
			// Detaches this listener so it does not fire again; expandAndLaunch attaches it
			// afresh.
			animation.removeAllListeners();
		}
		
		// Items stay disabled for 1000ms after the end, then ResetEnabledTask reopens them.
		menuItem.postDelayed(new ResetEnabledTask(this), 1000);
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationStart(Animator animation) {
		
	}
}
