/*
 * Binds the fragment's items list to a ListView. Type 8 items become time-header bars built in
 * code. Every other type inflates security_lv_item, reuses it through a ViewHolder tag, and gets a
 * title and icon chosen by type plus a content line prefixed with the hour and minute from
 * item.time. The adapter reads fragment.items and fragment.headerIndexes on every call, so the
 * fragment owns both lists and must notify the adapter after changing them.
 */
package com.selravan.kids.extra.push;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.activity.MessageItem;
import com.selravan.kids.extra.DensityUtil;
import com.selravan.kids.ibk.R;

class MessageAdapter extends BaseAdapter{
	final MessageFragment fragment;

	MessageAdapter(MessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.items.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast requires every entry of fragment.items to be a MessageItem.
		MessageItem item = (MessageItem) fragment.items.get(position);
		if (item.type == 8) {
			// Header rows are rebuilt on every call and are never taken from convertView.
			TextView textView = new TextView(fragment.getActivity());
			convertView = textView;
			textView.setText(item.time);
			textView.setBackgroundColor(fragment.getResources().getColor(R.color.security_time));
			textView.setPadding(DensityUtil.dpToPx(fragment.getActivity(), 7.0f), 0, 0, 0);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setTextColor(fragment.getResources().getColor(R.color.text1));
			textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(fragment.getActivity(), 25.0f)));
		} else {
			ViewHolder holder;
			// A TextView convertView is a header row with no ViewHolder tag, so it is replaced by
			// a freshly inflated row rather than reused.
			if (convertView != null && !(convertView instanceof TextView)) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = View.inflate(fragment.getActivity(), R.layout.security_lv_item, null);
				holder = new ViewHolder();
				holder.titleView = (TextView) convertView.findViewById(R.id.title_tv);
				holder.contentView = (TextView) convertView.findViewById(R.id.content_tv);
				holder.okButton = (Button) convertView.findViewById(R.id.ok_btn);
				holder.cancelButton = (Button) convertView.findViewById(R.id.cancel_btn);
				holder.iconView = (ImageView) convertView.findViewById(R.id.title_icon);
				holder.dividerView = convertView.findViewById(R.id.lv_divider);
				holder.arrowView = convertView.findViewById(R.id.right_image);
				convertView.setTag(holder);
			}
			// a follow request not yet answered is approved (1) or refused (0) from its row
			int authVisibility = item.type == 2 && item.isAuth == 0 ? View.VISIBLE : View.GONE;
			holder.okButton.setVisibility(authVisibility);
			holder.cancelButton.setVisibility(authVisibility);
			// Listeners are set on every bind because a recycled row must act on the item it now
			// shows, not the one it was built for.
			holder.okButton.setOnClickListener(new AuthClickListener(fragment, item, 1));
			holder.cancelButton.setOnClickListener(new AuthClickListener(fragment, item, 0));
			// Rows whose position is in headerIndexes hide their divider; INVISIBLE keeps the
			// divider's space, so row heights stay equal.
			if (fragment.headerIndexes.contains(position)) {
				holder.dividerView.setVisibility(View.INVISIBLE);
			} else {
				holder.dividerView.setVisibility(View.VISIBLE);
			}
			switch (item.type) {
			case 1:
				holder.titleView.setText(fragment.getString(R.string.apply_result));
				holder.iconView.setBackgroundResource(R.drawable.authpass);
				holder.arrowView.setVisibility(View.GONE);
				break;
			case 2:
				holder.titleView.setText(fragment.getString(R.string.follow_notice));
				holder.iconView.setBackgroundResource(R.drawable.authphone_untreated);
				holder.arrowView.setVisibility(View.GONE);
				break;
			case 3:
				holder.titleView.setText(fragment.getString(R.string.transfer_admin));
				holder.iconView.setBackgroundResource(R.drawable.ownerchange);
				holder.arrowView.setVisibility(View.GONE);
				break;
			case 4:
				holder.titleView.setText(fragment.getString(R.string.chager_notice));
				holder.iconView.setBackgroundResource(R.drawable.ischager);
				holder.arrowView.setVisibility(View.GONE);
				break;
			case 5:
				holder.titleView.setText(fragment.getString(R.string.low_battery_notice));
				holder.iconView.setBackgroundResource(R.drawable.islowbat);
				holder.arrowView.setVisibility(View.GONE);
				break;
			case 6:
				// A notice value of 1 selects the arrival title and icon; any other value selects
				// the leave ones.
				if (item.notice == 1) {
					holder.titleView.setText(fragment.getString(R.string.arrived_notice));
					holder.iconView.setBackgroundResource(R.drawable.pushfencing_come);
				} else {
					holder.titleView.setText(fragment.getString(R.string.leave_notice));
					holder.iconView.setBackgroundResource(R.drawable.pushfencing_gone);
				}
				holder.arrowView.setVisibility(View.VISIBLE);
				break;
			case 7:
				holder.titleView.setText(fragment.getString(R.string.sos_notice));
				holder.iconView.setBackgroundResource(R.drawable.sosmsg);
				holder.arrowView.setVisibility(View.VISIBLE);
				break;
			case 9:
				holder.titleView.setText(R.string.detach_notice);
				holder.iconView.setBackgroundResource(R.drawable.push_antioff);
				holder.arrowView.setVisibility(View.VISIBLE);
				break;
				
			}
			// item.time must contain a space followed by a clock part holding a colon, and
			// everything from the last colon on is cut. For a clock part of "08:30:15" the text
			// becomes "08:30  " followed by the content.
			String[] strings = item.time.split(" ");
			String time = strings[1];
			time = time.substring(0, time.lastIndexOf(":"));
			time = time + "  " + item.content;
			SpannableStringBuilder stringBuilder = new SpannableStringBuilder(time);
			// Colours characters 0 to 5, the "08:30" part in the example above, near-black.
			stringBuilder.setSpan(new ForegroundColorSpan(Color.rgb(0x03, 0x03, 0x03)), 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.contentView.setText(stringBuilder);
		}
		return convertView;
	}
}
