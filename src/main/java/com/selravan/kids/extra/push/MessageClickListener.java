/*
 * Opens PushMsgDetailActivity for a tapped message row, passing the terminal id, time, coordinates
 * and description as extras. Types 7 and 9 pass their own type. Type 6 passes 61 or 62 according
 * to notice and adds the fence id. Taps on rows of any other type do nothing.
 */
package com.selravan.kids.extra.push;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selravan.kids.activity.MessageItem;
import com.selravan.kids.activity.PushMsgDetailActivity;
import com.selravan.kids.activity.SecurityActivity;

class MessageClickListener implements AdapterView.OnItemClickListener {

	final MessageFragment fragment;

	MessageClickListener(MessageFragment messageFragment) {
		this.fragment=messageFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions run one ahead of indexes in items, so position 1 reads items.get(0).
		final MessageItem item = (MessageItem) fragment.items.get(position - 1);
		switch (item.type) {
			case 7: {
				Intent intent = new Intent(fragment.getActivity(), PushMsgDetailActivity.class);
				// The cast needs the fragment to be hosted by a SecurityActivity, which supplies
				// the terminal id.
				intent.putExtra("terminalid", ((SecurityActivity) fragment.getActivity()).getTerminalId());
				intent.putExtra("type", 7);
				intent.putExtra("time", item.time);
				intent.putExtra("origilng", item.longitude);
				intent.putExtra("origilat", item.latitude);
				intent.putExtra("desc", item.content);
				fragment.startActivity(intent);
				break;
			}
			// Built the same way as case 7, differing only in the type extra.
			case 9: {
				Intent intent = new Intent(fragment.getActivity(), PushMsgDetailActivity.class);
				intent.putExtra("terminalid", ((SecurityActivity) fragment.getActivity()).getTerminalId());
				intent.putExtra("type", 9);
				intent.putExtra("time", item.time);
				intent.putExtra("origilng", item.longitude);
				intent.putExtra("origilat", item.latitude);
				intent.putExtra("desc", item.content);
				fragment.startActivity(intent);
				break;
			}
			case 6: {
				if (item.notice == 1) { // 61 arrived, 62 left (the row keeps the alert's notice)
					Intent intent = new Intent(fragment.getActivity(), PushMsgDetailActivity.class);
					intent.putExtra("terminalid", ((SecurityActivity) fragment.getActivity()).getTerminalId());
					intent.putExtra("type", 61);
					intent.putExtra("time", item.time);
					intent.putExtra("origilng", item.longitude);
					intent.putExtra("origilat", item.latitude);
					// Only the fence detail (61 or 62) carries fencingid.
					intent.putExtra("fencingid", item.fencingId);
					intent.putExtra("desc", item.content);
					fragment.startActivity(intent);
				} else {
					// Any notice other than 1, including 0, opens the detail as type 62.
					Intent intent = new Intent(fragment.getActivity(), PushMsgDetailActivity.class);
					intent.putExtra("terminalid", ((SecurityActivity) fragment.getActivity()).getTerminalId());
					intent.putExtra("type", 62);
					intent.putExtra("time", item.time);
					intent.putExtra("origilng", item.longitude);
					intent.putExtra("origilat", item.latitude);
					intent.putExtra("fencingid", item.fencingId);
					intent.putExtra("desc", item.content);
					fragment.startActivity(intent);
				}
				break;
			}
		}
	}

}
