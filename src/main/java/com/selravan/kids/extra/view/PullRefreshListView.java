package com.selravan.kids.extra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selravan.kids.extra.DensityUtil;
import com.selravan.kids.ibk.R;

// ===========
// 下拉刷新列表
// ===========
/**
 * ListView with a pull-to-refresh header. The header is row 0, so the adapter's rows start at
 * position 1 in item click listeners.
 */
public class PullRefreshListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * A pull moves Done, then PullToRefresh, then ReleaseToRefresh, then Refreshing. Only
	 * onRefreshComplete leads from Refreshing back to Done.
	 */
	private final int stateDone = 0; // 刷新完成
	private final int statePullToRefresh = 1; // 下拉刷新
	private final int stateReleaseToRefresh = 2; // 放开刷新
	private final int stateRefreshing = 3; // 正在刷新
	private int state = stateDone;

	private LinearLayout headerView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	/**
	 * Measured once; the header is hidden by a top padding of minus this height.
	 */
	private int headerHeight;

	private RotateAnimation flipUpAnimation;
	private RotateAnimation flipDownAnimation;

	private ActionListener refreshListener;
	/**
	 * False until setCanRefresh(true), so pulling does nothing by default.
	 */
	private boolean canRefresh;
	/**
	 * True while a pull is tracked from the top of the list; cleared on UP or CANCEL.
	 */
	private boolean pulling;
	private int startY;

	public PullRefreshListView(Context context) {
		super(context);
		initView(context);
	}

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		headerView = new LinearLayout(context);
		headerView.setGravity(Gravity.CENTER);
		int pad = DensityUtil.dpToPx(context, 10);
		FrameLayout iconFrame = new FrameLayout(context);
		arrowImageView = new ImageView(context);
		arrowImageView.setImageResource(R.drawable.arrow_icon_to_down);
		iconFrame.addView(arrowImageView, new FrameLayout.LayoutParams(DensityUtil.dpToPx(context, 24),
				DensityUtil.dpToPx(context, 24), Gravity.CENTER));
		progressBar = new ProgressBar(context);
		progressBar.setVisibility(View.GONE);
		iconFrame.addView(progressBar, new FrameLayout.LayoutParams(DensityUtil.dpToPx(context, 24),
				DensityUtil.dpToPx(context, 24), Gravity.CENTER));
		headerView.addView(iconFrame);
		LinearLayout textLayout = new LinearLayout(context);
		textLayout.setOrientation(LinearLayout.VERTICAL);
		textLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		textLayout.setPadding(pad, pad, pad, pad);
		tipsTextView = new TextView(context);
		tipsTextView.setText(R.string.pull_to_refresh);
		textLayout.addView(tipsTextView);
		lastUpdatedTextView = new TextView(context);
		lastUpdatedTextView.setTextSize(12);
		textLayout.addView(lastUpdatedTextView);
		headerView.addView(textLayout);

		// Measured unbounded before it is attached, so headerHeight is the natural height. It is
		// not measured again if the text changes.
		headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = headerView.getMeasuredHeight();
		// A negative top padding as tall as the header moves it fully above the list's top edge.
		headerView.setPadding(0, -headerHeight, 0, 0);
		// Not selectable, so a tap on the header never reaches the item click listener.
		addHeaderView(headerView, null, false);

		// Turns about the arrow's centre. Fill-after keeps it pointing up until it is cleared.
		flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
		flipUpAnimation.setFillAfter(true);
		flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(200);
		flipDownAnimation.setFillAfter(true);
		setOnScrollListener(this);
	}

	private void updateHeaderState() {
		switch (state) {
		case stateReleaseToRefresh:
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			// Cleared first, so the flip starts from the arrow pointing down.
			arrowImageView.clearAnimation();
			arrowImageView.startAnimation(flipUpAnimation);
			tipsTextView.setText(R.string.release_to_refresh);
			break;
		case statePullToRefresh:
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			arrowImageView.clearAnimation();
			tipsTextView.setText(R.string.pull_to_refresh);
			break;
		case stateRefreshing:
			headerView.setPadding(0, 0, 0, 0);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			tipsTextView.setText(R.string.refreshing);
			break;
		default:
			headerView.setPadding(0, -headerHeight, 0, 0);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsTextView.setText(R.string.pull_to_refresh);
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!canRefresh) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull can begin only while row 0, the header, is visible.
			if (getFirstVisiblePosition() == 0) {
				pulling = true;
				startY = (int) ev.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE: {
			int currentY = (int) ev.getY();
			// A drag that brings the list back to the top starts a pull from the point where the
			// header came into view.
			if (!pulling && getFirstVisiblePosition() == 0) {
				pulling = true;
				startY = currentY;
			}
			// While a reload runs, drags only scroll the list.
			if (!pulling || state == stateRefreshing) {
				break;
			}
			// Finger travel is halved for resistance: with an 80 px header, 160 px of drag reaches
			// the release point.
			int offset = (currentY - startY) / 2;
			// Dragging back above the start point hides the header, and the list scrolls normally.
			if (offset <= 0) {
				if (state != stateDone) {
					state = stateDone;
					updateHeaderState();
				}
				break;
			}
			if (offset >= headerHeight && state != stateReleaseToRefresh) {
				state = stateReleaseToRefresh;
				updateHeaderState();
			} else if (offset < headerHeight && state != statePullToRefresh) {
				boolean back = state == stateReleaseToRefresh;
				state = statePullToRefresh;
				updateHeaderState();
				// Only a return from the release state turns the arrow back down; other ways into
				// this state find it already pointing down.
				if (back) {
					arrowImageView.startAnimation(flipDownAnimation);
				}
			}
			// With an 80 px header, an offset of 30 gives padding -50, part shown. At 80 the
			// header is fully shown, and beyond that space opens above it.
			headerView.setPadding(0, offset - headerHeight, 0, 0);
			// Holds the list at its first row, so the growing header stays in view instead of the
			// rows scrolling.
			setSelection(0);
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// UP and CANCEL both end the pull the same way.
			if (state == stateReleaseToRefresh) {
				state = stateRefreshing;
				updateHeaderState();
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			} else if (state == statePullToRefresh) {
				state = stateDone;
				updateHeaderState();
			}
			pulling = false;
			break;
		}
		// The list always gets the event as well, so it still scrolls and handles clicks.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header, so more than 1 means at least one adapter row exists.
		// Load-more fires when scrolling stops with the last row visible.
		if (scrollState == SCROLL_STATE_IDLE && refreshListener != null && getCount() > 1
				&& getLastVisiblePosition() == getCount() - 1) {
			refreshListener.onLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	public void setPullRefreshListener(ActionListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * Shows the time of the last refresh under the header's tip.
	 */
	public void setRefreshTime(String time) {
		// null leaves the time shown before.
		if (time != null) {
			lastUpdatedTextView.setText(time);
		}
	}

	/**
	 * Ends a pull-to-refresh: hides the header again and shows the new refresh time.
	 */
	public void onRefreshComplete(String time) {
		state = stateDone;
		updateHeaderState();
		setRefreshTime(time);
	}
}
