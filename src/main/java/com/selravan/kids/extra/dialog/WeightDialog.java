/*
 * Dialog that picks a weight by scrolling a horizontal ruler, showing the live number in
 * numberText. Each unit is 7dp of scroll, stored in pixelsPerUnit, and the scale starts at 5. That
 * field is shared by positionToWeight, the posted WeightScrollRunnable and WeightScrollListener.
 * The confirm button is wired to WeightConfirmTouchListener, and cancel to WeightCancelListener.
 */
package com.selravan.kids.extra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selravan.kids.extra.DensityUtil;
import com.selravan.kids.extra.view.MyHorizontalScrollView;
import com.selravan.kids.ibk.R;

public class WeightDialog extends Dialog {

	TextView numberText;
	MyHorizontalScrollView scrollView;
	TextView weightText;
	int weight;
	float pixelsPerUnit;
	DialogActionCallback callback;

	public WeightDialog(Context context, int weight_, TextView weightText_, DialogActionCallback callback) {
		super(context);
		this.weightText = weightText_;
		this.weight = weight_;
		this.callback = callback;
	}

	private float dpToPx(float dp) {
		return dp
				* getContext().getResources().getDisplayMetrics().density;
	}

	int positionToWeight(int position) {
		// Adds 5 after rounding. With pixelsPerUnit 21 (density 3), x = 105 gives 5 + 5 = 10, and
		// an offset of 0 gives 5.
		return (int) (0.5F + position / this.pixelsPerUnit) + 5;
	}

	private void bindViews() {
		// This must be set before the posted runnable or positionToWeight read it.
		pixelsPerUnit = dpToPx(7);
		numberText = (TextView) findViewById(R.id.weight_number_tv);
		numberText.setText(String.valueOf(weight));
		View view = findViewById(R.id.weight_iv);
		// Horizontal padding is half of AppState.screenWidth minus 46dp, applied to both sides.
		int k = com.selravan.kids.extra.AppState.screenWidth/2
				- DensityUtil.dpToPx(getContext(), 46);
		view.setPadding(k, 0, k, 0);
		scrollView = (MyHorizontalScrollView) findViewById(R.id.weight_hsv);
		// Posted so the initial horizontal scroll runs after layout. The runnable then attaches
		// the scroll listener.
		scrollView.post(new WeightScrollRunnable(this));
		
		findViewById(R.id.cancel_btn).setOnTouchListener(new WeightCancelListener(this));
		
		findViewById(R.id.sure_btn).setOnTouchListener(new WeightConfirmTouchListener(this));
	}

	public void setupWindow() {
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = com.selravan.kids.extra.AppState.dialogWidth;
		window.setAttributes(lp);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_setweight);

		setupWindow();

		bindViews();
	}
}
