package com.selravan.kids.resideMenu;

/**
 * Posted by MenuItemAnimatorListener after an expansion ends; running it lets menu items launch
 * again.
 */
class ResetEnabledTask implements Runnable {
	private final MenuItemAnimatorListener animatorListener;

	ResetEnabledTask(MenuItemAnimatorListener animatorListener) {
		this.animatorListener = animatorListener;
	}

	@Override
	public void run() {
		MenuItem.enabled = true;
	}
}
