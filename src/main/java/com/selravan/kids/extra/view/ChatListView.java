package com.selravan.kids.extra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * Chat list: pulling down at the top shows a spinner above the oldest message and asks for older
 * messages through RefreshCallback; finishRefresh takes the spinner away again. The spinner is a
 * header only while it shows, so row positions are the adapter's at all other times.
 */
public class ChatListView extends ListView {

	private ProgressBar headerProgress;
	private RefreshCallback refreshListener;
	private boolean canRefresh;
	private boolean refreshing;
	private int startY;

	public ChatListView(Context context) {
		super(context);
		initView(context);
	}

	public ChatListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		headerProgress = new ProgressBar(context);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
		headerProgress.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Touches are ignored while refreshing, so a second pull cannot add the header twice.
		if (canRefresh && !refreshing) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startY = (int) ev.getY();
				break;
			case MotionEvent.ACTION_UP:
				// A downward drag of more than 1/8 of the list's height, ending with the first row
				// in view, loads older messages.
				if (getFirstVisiblePosition() == 0 && ev.getY() - startY > getHeight() / 8) {
					// On an 800 px tall list the drag must exceed 100 px; the division is an
					// integer one.
					refreshing = true;
					// The header is added as not selectable, so tapping the spinner does nothing.
					addHeaderView(headerProgress, null, false);
					if (refreshListener != null) {
						refreshListener.onRefresh();
					}
				}
				break;
			}
		}
		// Every event is passed on, so the list still scrolls during a pull.
		return super.onTouchEvent(ev);
	}

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	public void setPullRefreshListener(RefreshCallback refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void finishRefresh() {
		// The guard means a call without a pending refresh leaves the headers alone.
		if (refreshing) {
			refreshing = false;
			removeHeaderView(headerProgress);
		}
	}
}
