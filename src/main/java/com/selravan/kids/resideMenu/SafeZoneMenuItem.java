/*
 * Menu tile titled with the security_area string, placed at fixed fractions of the screen size,
 * with the safezone_menu_icon drawable centred in MenuItem's container.
 */
package com.selravan.kids.resideMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.ibk.R;

public class SafeZoneMenuItem extends MenuItem {

	/**
	 * Assigned in addIcon during MenuItem's constructor; with no initialiser here, that value is
	 * not overwritten afterwards.
	 */
	private ImageView iconView;

	public SafeZoneMenuItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setPosition() {
		RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) getLayoutParams();
		// Left is 42.5% of AppState.screenWidth, top 40.1% of AppState.screenHeight; 1080 gives a left
		// margin of 459px.
		llp.leftMargin = (int) (AppState.screenWidth * 0.425f);
		// For a 1920px height, the top margin is 769px.
		llp.topMargin = (int) (AppState.screenHeight * 0.401f);
		setLayoutParams(llp);
	}

	@Override
	public void addIcon(RelativeLayout container) {
		// Icon is 14% of AppState.screenWidth, centred in the container built by MenuItem.
		int iconSize = (int) (AppState.screenWidth * 0.14f);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(iconSize, iconSize);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);

		iconView = new ImageView(getContext());
		iconView.setBackgroundResource(R.drawable.safezone_menu_icon);
		container.addView(iconView, lp);
	}


	@Override
	public String getTitle() {
		// Same "＞" suffix as the other menu titles.
		return getContext().getString(R.string.security_area)+"＞";
	}

}
