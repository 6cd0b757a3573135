/*
 * Dialog that picks a height by scrolling a vertical ruler, showing the live value and writing it
 * in centimetres into a caller's TextView on confirm. Each unit is 7dp of scroll, stored in
 * pixelsPerUnit. That field is shared by positionToHeight, the posted HeightScrollRunnable and
 * HeightScrollListener, which together keep height and numberText in step with the scroll offset.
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
import com.selravan.kids.extra.view.MyScrollView;
import com.selravan.kids.ibk.R;

public class HeightDialog extends Dialog {

	TextView numberText;
	TextView heightText;
	MyScrollView scrollView;
	int height;
	float pixelsPerUnit;
	DialogActionCallback callback;

	public HeightDialog(Context context, int height, TextView heightText_, DialogActionCallback callback) {
		super(context);
		this.heightText = heightText_;
		this.height = height;
		this.callback = callback;
	}

	private float dpToPx(float dp) {
		return dp
				* getContext().getResources().getDisplayMetrics().density;
	}

	int positionToHeight(int position) {
		// Maps a scroll offset down from 200, rounding by adding 0.5 before truncating. With
		// pixelsPerUnit 21 (density 3), y = 210 gives 200 - 10 = 190, and an offset of 0 gives
		// 200.
		return 200 - (int) (0.5F + position / this.pixelsPerUnit);
	}

	private void bindViews() {
		// pixelsPerUnit must be set before the scroll runnable or positionToHeight use it; both
		// divide or multiply by it.
		pixelsPerUnit = dpToPx(7);
		numberText = (TextView) findViewById(R.id.height_number_tv);
		numberText.setText(String.valueOf(height));
		View view = findViewById(R.id.height_iv);
		// Vertical padding is DensityUtil's pixel value for 51 minus five units, rounded. At
		// density 3, five units are 5 * 21 = 105px.
		int k = DensityUtil.dpToPx(getContext(), 51)
				- (int) (0.5F + 5 * this.pixelsPerUnit);
		view.setPadding(0, k, 0, k);
		scrollView = (MyScrollView) findViewById(R.id.height_sv);
		// The initial scroll is posted so it runs after layout, and the runnable attaches the
		// scroll listener only after that first scrollTo.
		scrollView.post(new HeightScrollRunnable(this));
		
		findViewById(R.id.cancel_btn).setOnTouchListener(new HeightCancelListener(this));
		
		findViewById(R.id.sure_btn).setOnTouchListener(new HeightSureListener(this));
	}

	public void setupWindow() {
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Width comes from AppState.dialogWidth.
		lp.width = com.selravan.kids.extra.AppState.dialogWidth;
		window.setAttributes(lp);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_setheight);

		setupWindow();

		bindViews();
	}
}
