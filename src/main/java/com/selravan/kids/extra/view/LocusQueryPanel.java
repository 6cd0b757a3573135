package com.selravan.kids.extra.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravan.kids.extra.DensityUtil;
import com.selravan.kids.ibk.R;

/**
 * Track query form over the map: start and end time, the base station (or WiFi) switch, the line
 * switch and the query button, on a dimmed backdrop below the form.
 */
public class LocusQueryPanel extends FrameLayout {

	private View bottomView;
	private TextView locationLabel;

	public LocusQueryPanel(Context context) {
		super(context);
		LinearLayout form = new LinearLayout(context);
		form.setOrientation(LinearLayout.VERTICAL);
		form.setBackgroundColor(Color.WHITE);
		// Clickable, so taps on the form never reach the backdrop.
		form.setClickable(true);

		TextView startText = new TextView(context);
		// The form's views get resource ids so they can be found with findViewById.
		startText.setId(R.id.start_text);
		addRow(form, "开始时间", startText);
		TextView stopText = new TextView(context);
		stopText.setId(R.id.stop_text);
		addRow(form, "结束时间", stopText);
		ImageView bsSwitch = new ImageView(context);
		bsSwitch.setId(R.id.bsswitch);
		bsSwitch.setImageResource(R.drawable.switch_close);
		// The label of this row is kept so that setWifiEnabled can change it later.
		locationLabel = addRow(form, context.getString(R.string.base_station_location), bsSwitch);
		ImageView lineSwitch = new ImageView(context);
		lineSwitch.setId(R.id.lineswitch);
		lineSwitch.setImageResource(R.drawable.switch_close);
		addRow(form, "轨迹连线", lineSwitch);

		ImageView okButton = new ImageView(context);
		okButton.setId(R.id.track_image_ok);
		okButton.setImageResource(R.drawable.track_image);
		int pad = DensityUtil.dpToPx(context, 8);
		okButton.setPadding(pad, pad, pad, pad);
		form.addView(okButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.dpToPx(context, 56)));
		addView(form, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

		// The backdrop fills the panel behind the form; only its part below the form can be tapped.
		bottomView = new View(context);
		bottomView.setBackgroundColor(0x66000000);
		// Inserted at index 0 so it is drawn under the form, which was added first. Added last
		// without an index, it would cover the form.
		addView(bottomView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Adds a row with a label on the left and the given view on the right, and returns the label.
	 */
	private TextView addRow(LinearLayout form, String label, View value) {
		Context context = getContext();
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER_VERTICAL);
		int pad = DensityUtil.dpToPx(context, 16);
		row.setPadding(pad, 0, pad, 0);
		TextView labelText = new TextView(context);
		labelText.setText(label);
		labelText.setTextColor(Color.DKGRAY);
		// Width 0 with weight 1 gives the label all the space the value does not use, which pushes
		// the value to the right edge.
		row.addView(labelText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		// Only text values are recoloured; the switch images keep their own look.
		if (value instanceof TextView) {
			((TextView) value).setTextColor(Color.BLACK);
		}
		row.addView(value, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		form.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.dpToPx(context, 48)));
		return labelText;
	}

	/**
	 * Listener for taps on the backdrop below the form.
	 */
	public void setOnClickBottomListener(View.OnClickListener listener) {
		bottomView.setOnClickListener(listener);
	}

	/**
	 * With WiFi locating the switch is labelled for WiFi points, otherwise for base station points.
	 */
	public void setWifiEnabled(boolean enabled) {
		// Only the label text changes; the switch image and its state stay as they are.
		locationLabel.setText(enabled ? R.string.wifi_location : R.string.base_station_location);
	}
}
