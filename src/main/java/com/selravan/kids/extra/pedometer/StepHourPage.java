package com.selravan.kids.extra.pedometer;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravan.kids.extra.net.QueryStepHourListResult;
import com.selravan.kids.ibk.R;

/**
 * First pedometer page: the child's height and weight, today's step total and a bar for each hour
 * of today.
 */
public class StepHourPage extends PedometerPage {

	/**
	 * No initializers here: createView sets these during the super constructor, and an initializer
	 * would then reset them to null.
	 */
	private TextView bodyText;
	private TextView totalText;
	private StepChart chart;

	/**
	 * This takes weight before height, while updateHeightWeight takes height first.
	 */
	public StepHourPage(Context context, int weight, int height) {
		super(context);
		updateHeightWeight(height, weight);
	}

	@Override
	public View createView() {
		float density = context.getResources().getDisplayMetrics().density;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		int padding = (int) (16 * density);
		layout.setPadding(padding, padding, padding, padding);

		bodyText = new TextView(context);
		bodyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		layout.addView(bodyText);

		totalText = new TextView(context);
		totalText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		totalText.setPadding(0, padding, 0, padding);
		layout.addView(totalText);

		chart = new StepChart(context, false);
		layout.addView(chart, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (180 * density)));
		updateHourData(null);
		return layout;
	}

	/**
	 * Adds each entry to the hour of its time ("yyyy-MM-dd HH:mm:ss"); a null result shows zeros.
	 */
	public void updateHourData(QueryStepHourListResult result) {
		int[] steps = new int[24];
		if (result != null && result.list != null) {
			for (QueryStepHourListResult.StepCount item : result.list) {
				// At least 13 characters keep substring(11, 13), the HH of "yyyy-MM-dd HH:mm:ss",
				// in range. An hour that is not digits throws NumberFormatException out of this
				// method.
				if (item.time != null && item.time.length() >= 13) {
					int hour = Integer.parseInt(item.time.substring(11, 13));
					if (hour >= 0 && hour < 24) {
						steps[hour] += item.stepcount;
					}
				}
			}
		}
		int total = 0;
		String[] labels = new String[24];
		for (int hour = 0; hour < 24; hour++) {
			total += steps[hour];
			// Only hours 0, 6, 12 and 18 get a label.
			if (hour % 6 == 0) {
				labels[hour] = hour + context.getString(R.string.hour);
			}
		}
		totalText.setText(context.getString(R.string.today) + " " + total + " 步");
		chart.setSteps(steps, labels);
	}

	public void updateHeightWeight(int height, int weight) {
		bodyText.setText(context.getString(R.string.height) + " " + height + "厘米　"
				+ context.getString(R.string.weight) + " " + weight + "公斤");
	}
}
