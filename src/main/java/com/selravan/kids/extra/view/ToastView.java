package com.selravan.kids.extra.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

import com.selravan.kids.extra.DensityUtil;

/**
 * The toast body: white text on a rounded, dark, half-transparent box.
 */
public class ToastView extends TextView {

	public ToastView(Context context) {
		super(context);
		GradientDrawable background = new GradientDrawable();
		// Black at alpha 0xcc, the same box colour as LoadingView.
		background.setColor(0xcc000000);
		background.setCornerRadius(DensityUtil.dpToPx(context, 6));
		setBackgroundDrawable(background);
		setTextColor(Color.WHITE);
		setTextSize(15);
		setGravity(Gravity.CENTER);
		// Padding of 16 dp sideways and 10 dp up and down keeps the text off the rounded corners.
		int padH = DensityUtil.dpToPx(context, 16);
		int padV = DensityUtil.dpToPx(context, 10);
		setPadding(padH, padV, padH, padV);
	}
}
