package com.selravan.kids.extra.pedometer;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravan.kids.extra.net.QueryStepDayListResult;
import com.selravan.kids.ibk.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Second pedometer page: the steps of each of the last seven days, today last.
 */
public class StepDayPage extends PedometerPage {

	/**
	 * No initializers here: createView sets these during the super constructor, and an initializer
	 * would then reset them to null.
	 */
	private TextView totalText;
	private StepChart chart;

	public StepDayPage(Context context) {
		super(context);
	}

	@Override
	public View createView() {
		float density = context.getResources().getDisplayMetrics().density;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		int padding = (int) (16 * density);
		layout.setPadding(padding, padding, padding, padding);

		totalText = new TextView(context);
		totalText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		totalText.setPadding(0, 0, 0, padding);
		layout.addView(totalText);

		chart = new StepChart(context, true);
		layout.addView(chart, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (220 * density)));
		updateDayData(null);
		return layout;
	}

	/**
	 * Adds each entry to the day its time ("yyyy-MM-dd HH:mm:ss") falls on; entries older than six
	 * days are left out and a null result shows zeros.
	 */
	public void updateDayData(QueryStepDayListResult result) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		// Starting six days back makes the seventh slot today.
		calendar.add(Calendar.DAY_OF_MONTH, -6);
		String[] dates = new String[7];
		String[] labels = new String[7];
		for (int i = 0; i < 7; i++) {
			dates[i] = dateFormat.format(calendar.getTime());
			// Labels are the "MM-dd" part of each date; only the last slot shows today instead.
			labels[i] = i == 6 ? context.getString(R.string.today) : dates[i].substring(5);
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		int[] steps = new int[7];
		int total = 0;
		if (result != null && result.list != null) {
			for (QueryStepDayListResult.StepCount item : result.list) {
				for (int i = 0; i < 7; i++) {
					// Matching is by date prefix, so an entry's time must begin with the same
					// yyyy-MM-dd form. Each entry matches at most one slot.
					if (item.time != null && item.time.startsWith(dates[i])) {
						steps[i] += item.stepcount;
						total += item.stepcount;
					}
				}
			}
		}
		totalText.setText("最近7天 共 " + total + " 步");
		chart.setSteps(steps, labels);
	}
}
