/*
 * Horizontal warning banner for network problems: an icon followed by the single-line
 * network_warning_desc text, both centered vertically on the net_error_bg background.
 */
package com.selravan.kids.extra.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravan.kids.extra.DensityUtil;
import com.selravan.kids.ibk.R;

public class NetErrorView extends LinearLayout {

	public NetErrorView(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		setBackgroundResource(R.drawable.net_error_bg);
		ImageView netErrorIcon = new ImageView(context);
		netErrorIcon.setImageResource(R.drawable.net_error);
		int iconSize = DensityUtil.dpToPx(context, 20);
		LayoutParams iconLP = new LayoutParams(iconSize, iconSize);
		iconLP.gravity = Gravity.CENTER_VERTICAL;
		// The 20dp icon gets half its size, 10dp, as margin on each side, which also spaces it
		// from the text.
		iconLP.setMargins(iconSize / 2, 0, iconSize / 2, 0);
		addView(netErrorIcon, iconLP);

		TextView netErrorText = new TextView(context);
		netErrorText.setText(getContext().getString(
				R.string.network_warning_desc));
		netErrorText.setTextColor(getResources().getColor(R.color.text1));
		netErrorText.setSingleLine(true);
		// -2 is WRAP_CONTENT for both width and height.
		LayoutParams textLP = new LayoutParams(-2, -2);
		textLP.gravity = Gravity.CENTER_VERTICAL;
		addView(netErrorText, textLP);
	}

}
