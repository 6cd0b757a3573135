/*
 * Base for the tiles of a menu screen. The constructor builds a vertical layout holding a square
 * icon container, filled by the subclass's addIcon, and a white title from getTitle. animateIn
 * fades and scales the container in. expandAndLaunch grows a target view from the icon's centre,
 * and MenuItemAnimatorListener starts an Intent when that growth ends. The static enabled flag
 * blocks another launch on any item until ResetEnabledTask resets it.
 */
package com.selravan.kids.resideMenu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.ibk.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewPropertyAnimator;

public abstract class MenuItem extends LinearLayout {
	/**
	 * Shared by all items, so one launch blocks every item until ResetEnabledTask runs.
	 */
	public static boolean enabled = true;

	/**
	 * Package-visible so MenuItemAnimatorListener can read the intent and target view when the
	 * expansion ends.
	 */
	Intent intent;
	View targetView;
	private TextView titleView;
	private RelativeLayout iconContainer;

	/**
	 * One listener per item; it detaches itself when the animation ends, and expandAndLaunch
	 * attaches it again on each launch.
	 */
	private Animator.AnimatorListener animatorListener = new MenuItemAnimatorListener(
			this);

	public MenuItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		// init calls the abstract addIcon and getTitle during construction, so subclass overrides
		// run before their own field initialisers and must not rely on them.
		init(context, attrs);
	}

	abstract public void addIcon(RelativeLayout r);

	abstract public void setPosition();

	/**
	 * Maps 480, 540 and 1080 to 3.5, 4.0 and 8.0, and any other value to 5.0; expandAndLaunch
	 * passes AppState.screenWidth.
	 */
	private float getScaleForDensity(int densityDpi) {
		float scale = 5.0f;
		switch (densityDpi) {
		case 480:
			scale = 3.5f;
			break;
		case 540:
			scale = 4.0f;
			break;
		case 1080:
			scale = 8.0f;
		default:
			break;
		}
		return scale;
	}

	private void init(Context context, AttributeSet attrs) {

		setOrientation(VERTICAL);

		// Container is 23.2% of AppState.screenWidth, e.g. 250px for 1080, wider than the 14% icon
		// inside it.
		int iconSize = (int) (AppState.screenWidth * 0.232f);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iconSize,
				iconSize);

		iconContainer = new RelativeLayout(context);
		iconContainer.setBackgroundResource(R.drawable.selector_menu_item_bg);
		addIcon(iconContainer);
		addView(iconContainer, lp);

		lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		titleView = new TextView(context);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(16f);
		titleView.setText(getTitle());
		addView(titleView, lp);
	}

	public abstract String getTitle();

	public void animateIn(int delay) {
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet
				.playTogether(
						ObjectAnimator.ofFloat(iconContainer, "alpha", 0, 1),
						ObjectAnimator.ofFloat(iconContainer, "scaleX", 0, 1),
						ObjectAnimator.ofFloat(iconContainer, "scaleY", 0, 1));
		// All three properties run for 600ms after the given delay, so callers can stagger items
		// by passing different delays.
		animatorSet.setDuration(600).setStartDelay(delay);
		animatorSet.start();
	}

	/**
	 * Expands the target view and starts the intent after that.
	 * 
	 * @param targetView
	 *            view to animate
	 * @param intent
	 *            Intent to start after the animation
	 */
	public void expandAndLaunch(View targetView, Intent intent) {

		// Only a call made while enabled does anything; later calls are dropped until the flag is
		// reset.
		if (enabled) {
			enabled = false;

			this.targetView = targetView;
			this.intent = intent;

			RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) getLayoutParams();
			// half of the 100px square centred on the icon
			int size = 50;
			// The target is laid out as a 100px square centred on the icon container. For example,
			// leftMargin 51 and width 250 give left 126 and right 226.
			int left = llp.leftMargin + (iconContainer.getWidth() / 2) - size;
			int top = llp.topMargin + (iconContainer.getHeight() / 2) - size;
			int right = left + (size * 2);
			int bottom = top + (size * 2);
			targetView.layout(left, top, right, bottom);

			// At a width of 1080 the factor is 8, so the 100px square grows to 800px.
			float scaleForDensity = getScaleForDensity(AppState.screenWidth);
			// Alpha rises to 1 here; the listener later resets scale to 1 and alpha to 0, so the
			// target is ready for the next launch.
			ViewPropertyAnimator
					.animate(targetView)
					.scaleX(scaleForDensity)
					.scaleY(scaleForDensity)
					.alpha(1)
					.setDuration(400)
					.setInterpolator(new AccelerateDecelerateInterpolator())
					.setListener(animatorListener).start();
		}

	}
}
