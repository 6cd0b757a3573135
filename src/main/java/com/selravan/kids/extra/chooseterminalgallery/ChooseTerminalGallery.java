/*
 * Lays out a highlight frame over a CoverflowGallery of terminal icons, both sized as fractions of
 * the AppState screen size. SelectionListener forwards selection changes to the
 * TerminalSelectListener, GalleryTouchListener tells the AnimationHandler when a touch moved the
 * selection, and one OnItemClickListener serves both gallery and frame clicks. animateLaunch
 * stores a view and intent that AnimationEndListener uses once the zoom ends, while the static
 * MenuItem.enabled flag blocks new launches until ResetRunnable sets it again. setAdapter must run
 * before updateData, which reads the adapter field.
 */
package com.selravan.kids.extra.chooseterminalgallery;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.ibk.R;
import com.selravan.kids.resideMenu.MenuItem;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.List;

/**
 * Terminal chooser: a highlight frame with a gallery of terminal icons.
 */
public class ChooseTerminalGallery extends RelativeLayout {
	CoverflowGallery gallery;
	AnimationHandler animationHandler;
	private AnimatorListener animationEndListener = new AnimationEndListener(this);
	/**
	 * The view and intent of the launch in progress, read by AnimationEndListener when the zoom
	 * finishes.
	 */
	View animatedView;
	Intent pendingIntent;

	private ImageView frameView;
	private TerminalAdapter adapter;
	private Context context;

	TerminalSelectListener terminalChangedListener;
	/**
	 * Attached by setAdapter and updateData only while the adapter holds more than one item.
	 */
	private AdapterView.OnItemSelectedListener itemSelectedListener = new SelectionListener(
			this);

	public ChooseTerminalGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		frameView = new ImageView(context);
		frameView.setBackgroundResource(R.drawable.menu_terminal_bg_pressed);
		RelativeLayout.LayoutParams frameViewLayoutParams = new RelativeLayout.LayoutParams(
				(int) (AppState.screenWidth * 0.263f),
				(int) (AppState.screenHeight * 0.211f));
		// The frame is 26.3% by 21.1% of the screen, placed 22.5% in and 3.8% down; on a 1080 by
		// 1920 screen that is 284 by 405 pixels at left 243, top 72.
		frameViewLayoutParams.topMargin = (int) (AppState.screenHeight * 0.038f);
		frameViewLayoutParams.leftMargin = (int) (AppState.screenWidth * 0.225f);
		addView(frameView, frameViewLayoutParams);

		gallery = new CoverflowGallery(context);
		RelativeLayout.LayoutParams galleryLayoutParams = new RelativeLayout.LayoutParams(
				(int) (AppState.screenWidth * 0.6f),
				(int) (AppState.screenHeight * 0.172f));
		galleryLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		gallery.setPadding((int) (AppState.screenWidth * 0.013f), 0, 0, 0);
		addView(gallery, galleryLayoutParams);
	}

	/**
	 * Zoom factor per screen width for the 100-pixel launch view: 480 gives 3.5, 540 gives 4, 1080
	 * gives 8 and any other width 5, so at 1080 the view grows to 800 pixels.
	 */
	private float scaleFor(int screenWidth) {
		float scaleSize;
		switch (screenWidth) {
		case 480:
			scaleSize = 3.5f;
			break;
		case 540:
			scaleSize = 4f;
			break;
		case 1080:
			scaleSize = 8f;
			break;
		default:
			scaleSize = 5f;
			break;
		}
		return scaleSize;
	}

	/**
	 * Selects the terminal at the given position.
	 * 
	 * @param terminalNumber
	 */
	public void selectItem(int terminalNumber) {
		gallery.setSelection(terminalNumber);
	}

	/**
	 * Scales the view up over the frame and starts the intent when done.
	 * Ignored while another launch animation is running.
	 */
	public void animateLaunch(View v, Intent handoffIntent) {
		if (MenuItem.enabled) {
			MenuItem.enabled = false;
			int vLeft, vTop;
			float scale;
			animatedView = v;
			pendingIntent = handoffIntent;

			// Centers the 100 by 100 view on the point 35.5% across and 11.5% down by subtracting
			// half its size; at 1080 by 1920 its top-left lands at 333, 170.
			vLeft = (int) (AppState.screenWidth * 0.355f - 50);
			vTop = (int) (AppState.screenHeight * 0.115f - 50);
			int imageWidth = 100;
			int imageHeight = 100;

			v.layout(vLeft, vTop, imageWidth + vLeft, imageHeight + vTop);
			scale = scaleFor(AppState.screenWidth);
			ViewPropertyAnimator.animate(v).scaleX(scale).scaleY(scale)
					.alpha(1f).setDuration(400)
					.setListener(animationEndListener).start();
		}
	}

	/**
	 * update
	 */
	public void updateData(List<String> newItems) {
		adapter.setItems(newItems);
		// The listener is attached or detached before notifying, so a list cut down to one item
		// stops reporting selections.
		if (adapter.getCount() > 1) {
			gallery.setOnItemSelectedListener(itemSelectedListener);
		} else {
			gallery.setOnItemSelectedListener(null);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Get currently selected item position
	 */
	public int getSelectedItemIndex() {
		return gallery.getSelectedItemPosition();
	}

	/**
	 * Sets the adapter for the Gallery
	 */
	public void setAdapter(TerminalAdapter adapter) {
		this.adapter = adapter;
		if (adapter.getCount() > 1) {
			gallery.setOnItemSelectedListener(itemSelectedListener);
		}
		gallery.setAdapter(adapter);
	}

	public void setAnimationHandler(
			AnimationHandler LauncherActicityAnimationHandler) {
		animationHandler = LauncherActicityAnimationHandler;
	}

	public void setOnGalleryClickListener(final AdapterView.OnItemClickListener listener) {
		gallery.setOnItemClickListener(listener);
		frameView.setOnClickListener(new CenterClickListener(this, listener));
	}

	public void setOnTerminalChangedListener(
			TerminalSelectListener galleryTouchListener) {
		terminalChangedListener = galleryTouchListener;
		gallery.setOnTouchListener(new GalleryTouchListener(this));
	}

}
