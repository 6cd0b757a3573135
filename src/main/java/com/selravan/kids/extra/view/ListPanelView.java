package com.selravan.kids.extra.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.selravan.kids.extra.DensityUtil;
import com.selravan.kids.ibk.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Drop-down list over the map, under the title bar's right button, on a dimmed backdrop. The list
 * can be pulled down to reload. Taps on the backdrop go to the panel's own click listener.
 */
public class ListPanelView extends FrameLayout {

	private PullRefreshListView listView;
	private RefreshListener refreshListener;
	/**
	 * True from a pull of the list until refresh, collapse or hide ends it.
	 */
	private boolean refreshing;

	public ListPanelView(Context context) {
		super(context);
		// Black at alpha 0x66 out of 0xff, so the map still shows through the backdrop.
		setBackgroundColor(0x66000000);
		// Clickable, so taps beside the list reach the click listener instead of the map.
		setClickable(true);
		listView = new PullRefreshListView(context);
		listView.setBackgroundColor(0xffffffff);
		listView.setCanRefresh(true);
		listView.setPullRefreshListener(new ActionListener() {
			@Override
			public void onRefresh() {
				// Set before the listener runs, so a hide() called from inside onRefresh already
				// finds a reload to cancel.
				refreshing = true;
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			}

			@Override
			public void onLoadMore() {
			}
		});
		// 180 dp wide, pinned to the top right corner with 8 dp kept from the right edge.
		LayoutParams params = new LayoutParams(DensityUtil.dpToPx(context, 180), LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.RIGHT);
		params.rightMargin = DensityUtil.dpToPx(context, 8);
		addView(listView, params);
	}

	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setLvItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	/**
	 * The long-press listener of the rows, set through the same name.
	 */
	public void setLvItemClickListener(AdapterView.OnItemLongClickListener listener) {
		listView.setOnItemLongClickListener(listener);
	}

	public void setAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	/**
	 * Opens the panel, the list sliding down from the title bar.
	 */
	public void show() {
		setVisibility(View.VISIBLE);
		TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
		slide.setDuration(300);
		listView.startAnimation(slide);
	}

	/**
	 * Closes the panel; a reload still running is cancelled.
	 */
	public void hide() {
		// onCancel is sent only for a reload that is running; closing an idle panel sends nothing.
		if (refreshing) {
			refreshing = false;
			// With null, the refresh time shown before stays, since setRefreshTime ignores null.
			listView.onRefreshComplete(null);
			if (refreshListener != null) {
				refreshListener.onCancel();
			}
		}
		setVisibility(View.INVISIBLE);
	}

	/**
	 * Folds one step: the refresh header while a reload runs (the reload has ended), otherwise the
	 * whole panel.
	 */
	public void collapse() {
		if (refreshing) {
			refresh();
		} else {
			hide();
		}
	}

	/**
	 * A tap on the backdrop: the list gives way to the whole map, closing the panel.
	 */
	public void expand() {
		hide();
	}

	/**
	 * Ends a reload: the header goes back up with the time of this refresh, and the rows are
	 * redrawn.
	 */
	public void refresh() {
		refreshing = false;
		// The header reads the refresh_time text followed by month-day and 24-hour time, with no
		// year.
		listView.onRefreshComplete(getContext().getString(R.string.refresh_time)
				+ new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date()));
		// Redraws the rows already in the list.
		listView.invalidateViews();
	}
}
