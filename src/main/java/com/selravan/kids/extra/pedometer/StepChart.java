package com.selravan.kids.extra.pedometer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Bars of step counts side by side, scaled to the largest count, with an optional label under a
 * bar and, when asked, each count above its bar.
 */
class StepChart extends View {

	/**
	 * These start empty, so onDraw draws nothing until setSteps is called.
	 */
	private int[] steps = new int[0];
	private String[] labels = new String[0];
	private final boolean showValues;
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	StepChart(Context context, boolean showValues) {
		super(context);
		this.showValues = showValues;
		barPaint.setColor(0xFF3DA8F5);
		textPaint.setColor(0xFF666666);
		textPaint.setTextAlign(Paint.Align.CENTER);
		// The text is 11 sp, so it follows the user's font size setting.
		textPaint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	/**
	 * @param labels
	 *            one per bar; null entries leave that bar without a label
	 */
	void setSteps(int[] steps, String[] labels) {
		// The arrays are kept, not copied. labels may be shorter than steps, but neither may be
		// null.
		this.steps = steps;
		this.labels = labels;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (steps.length == 0) {
			return;
		}
		float lineHeight = textPaint.getTextSize() * 1.5f;
		// One text line is reserved above the bars for the counts and one below them for the
		// labels.
		float top = getPaddingTop() + (showValues ? lineHeight : 0);
		float bottom = getHeight() - getPaddingBottom() - lineHeight;
		float slot = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / steps.length;
		// Starting at 1 keeps all-zero counts from dividing by zero. With counts 0, 50 and 100,
		// the middle bar reaches half the height.
		int max = 1;
		for (int count : steps) {
			max = Math.max(max, count);
		}
		for (int i = 0; i < steps.length; i++) {
			float center = getPaddingLeft() + slot * (i + 0.5f);
			float barTop = bottom - (bottom - top) * steps[i] / max;
			// an empty hour or day still shows a thin line
			canvas.drawRect(center - slot * 0.3f, Math.min(barTop, bottom - 2), center + slot * 0.3f, bottom, barPaint);
			if (showValues) {
				// The count sits just above the bar top, which for a zero count is the bottom
				// line.
				canvas.drawText(String.valueOf(steps[i]), center, barTop - textPaint.getTextSize() * 0.4f, textPaint);
			}
			if (i < labels.length && labels[i] != null) {
				// kept inside the view, so the first label is not cut at the left edge
				float x = Math.max(center, getPaddingLeft() + textPaint.measureText(labels[i]) / 2);
				canvas.drawText(labels[i], x, bottom + textPaint.getTextSize() * 1.2f, textPaint);
			}
		}
	}
}
