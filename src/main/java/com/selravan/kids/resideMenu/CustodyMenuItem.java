/*
 * Menu tile titled with the msg_center string, placed at fixed fractions of the screen size, with
 * its icon centred in MenuItem's container.
 */
package com.selravan.kids.resideMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.ibk.R;

public class CustodyMenuItem extends MenuItem {

	/**
	 * addIcon runs from MenuItem's constructor, before this class's field initialisers. iconView
	 * has none, so the value set there survives; adding an initialiser would overwrite it.
	 */
	private ImageView iconView;

	public CustodyMenuItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setPosition() {
		RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) getLayoutParams();
		// Offsets scale with AppState.screenWidth horizontally and AppState.screenHeight vertically; for
		// 1080 the left margin is 51px.
		llp.leftMargin = (int) (AppState.screenWidth* 0.048f);
		// For a 1920px height, the top margin is 495px.
		llp.topMargin = (int) (AppState.screenHeight* 0.258f);
		setLayoutParams(llp);
	}

	@Override
	public void addIcon(RelativeLayout container) {
		// Icon is 14% of AppState.screenWidth, e.g. 151px for 1080, centred inside the container.
		int iconSize = (int) (AppState.screenWidth * 0.14f);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(iconSize, iconSize);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);

		iconView = new ImageView(getContext());
		iconView.setBackgroundResource(R.drawable.custody_menu_icon);
		container.addView(iconView, lp);
	}

	@Override
	public String getTitle() {
		// The full-width "＞" is appended as in the other menu items.
		return getContext().getString(R.string.msg_center) + "＞";
	}

}
