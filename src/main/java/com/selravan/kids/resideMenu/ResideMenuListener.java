package com.selravan.kids.resideMenu;

/**
 * Told when the side menu opens and when it closes.
 */
public interface ResideMenuListener {
	void onOpen();

	void onClose();
}
