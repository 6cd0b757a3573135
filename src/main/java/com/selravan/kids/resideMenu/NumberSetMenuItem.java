/*
 * Menu tile titled with the family_member string, placed at fixed fractions of the screen size,
 * with the numberset_menu_icon drawable centred in MenuItem's container.
 */
package com.selravan.kids.resideMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.ibk.R;

public class NumberSetMenuItem extends MenuItem {

	/**
	 * Assigned in addIcon during MenuItem's constructor; with no initialiser here, that value is
	 * not overwritten afterwards.
	 */
	private ImageView iconView;

	public NumberSetMenuItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setPosition() {
		RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) getLayoutParams();
		// Left is 4.9% of AppState.screenWidth, top 58.8% of AppState.screenHeight; 1080 gives a left
		// margin of 52px.
		llp.leftMargin = (int) (AppState.screenWidth * 0.049f);
		// For a 1920px height, the top margin is 1128px.
		llp.topMargin = (int) (AppState.screenHeight * 0.588f);
		setLayoutParams(llp);
	}

	@Override
	public void addIcon(RelativeLayout container) {
		// Icon is 14% of AppState.screenWidth, e.g. 151px for 1080, centred in its container.
		int iconSize = (int) (AppState.screenWidth * 0.14f);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(iconSize, iconSize);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);

		iconView = new ImageView(getContext());
		iconView.setBackgroundResource(R.drawable.numberset_menu_icon);
		container.addView(iconView, lp);

	}

	@Override
	public String getTitle() {
		// Same "＞" suffix as the other menu titles.
		return getContext().getString(R.string.family_member)
				+ "＞";
	}

}
