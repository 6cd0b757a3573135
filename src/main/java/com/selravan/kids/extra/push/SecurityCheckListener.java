/*
 * Pull-to-refresh listener for MessageFragment: it asks SecurityActivity to refresh and passes a
 * RefreshCallback that reaches the fragment's handler through this object.
 */
package com.selravan.kids.extra.push;

import com.selravan.kids.activity.SecurityActivity;
import com.selravan.kids.extra.view.ActionListener;

class SecurityCheckListener implements ActionListener {

	final MessageFragment fragment;

	SecurityCheckListener(MessageFragment messageFragment) {
		this.fragment=messageFragment;
	}

	@Override
	public void onRefresh() {
		((SecurityActivity) fragment.getActivity()).requestRefresh(new RefreshCallback(this));
	}

	/**
	 * Load-more is ignored; only pull-to-refresh does anything.
	 */
	@Override
	public void onLoadMore() {
	}

}
