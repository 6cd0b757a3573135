package com.selravan.kids.extra.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selravan.kids.extra.DensityUtil;

/**
 * Small bar over the map with a spinner and one line of text, shown while a request to the watch
 * runs. It ends with a message that fades out.
 */
public class LoadingView extends LinearLayout {

	private ProgressBar progressBar;
	private TextView textView;

	public LoadingView(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		GradientDrawable background = new GradientDrawable();
		// Black at alpha 0xcc, the same box colour as ToastView.
		background.setColor(0xcc000000);
		background.setCornerRadius(DensityUtil.dpToPx(context, 4));
		setBackgroundDrawable(background);
		int pad = DensityUtil.dpToPx(context, 8);
		setPadding(pad, pad, pad, pad);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		addView(progressBar);
		textView = new TextView(context);
		textView.setTextColor(Color.WHITE);
		textView.setPadding(pad, 0, 0, 0);
		addView(textView);
	}

	/**
	 * Shows the bar with the spinner turning.
	 */
	public void show() {
		setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the bar again after an earlier run, stopping a fade still in progress and dropping the
	 * old message.
	 */
	public void restart() {
		// Without this, the fill-after of a fade from hide() would keep the bar fully transparent.
		clearAnimation();
		textView.setText("");
		show();
	}

	/**
	 * Starts a two-second fade; the owner sets the bar invisible when it ends.
	 */
	public void hide() {
		AlphaAnimation fade = new AlphaAnimation(1.0f, 0.0f);
		fade.setDuration(2000);
		// Fill-after holds the bar at alpha 0 after the fade. It still takes its space until the
		// owner changes its visibility.
		fade.setFillAfter(true);
		startAnimation(fade);
	}

	public void setText(String text) {
		textView.setText(text);
	}

	/**
	 * Ends the wait with a result: the spinner goes and only the text stays.
	 */
	public void showMessage(String message) {
		// GONE, not INVISIBLE, so the text moves into the spinner's place. show() brings the
		// spinner back.
		progressBar.setVisibility(View.GONE);
		textView.setText(message);
	}
}
