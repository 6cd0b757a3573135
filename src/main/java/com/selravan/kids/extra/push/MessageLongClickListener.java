/*
 * On a long press it records the row as fragment.longPressedItem and opens a DeleteDialog for it,
 * skipping date headers.
 */
package com.selravan.kids.extra.push;

import android.view.View;
import android.widget.AdapterView;

import com.selravan.kids.activity.MessageItem;

class MessageLongClickListener implements AdapterView.OnItemLongClickListener {

	final MessageFragment fragment;

	MessageLongClickListener(MessageFragment messageFragment) {
		this.fragment=messageFragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Uses the same one-ahead position offset as MessageClickListener.
		final MessageItem item = (MessageItem) fragment.items.get(position - 1);
		// type 8 items are date headers
		if (item.type != 8) {
			fragment.longPressedItem = item;
			DeleteDialog dialog = new DeleteDialog(fragment, fragment.getActivity(), item);
			dialog.show();
		}

		// Returning true consumes the long press, so no item click follows it, even on a header.
		return true;
	}

}
