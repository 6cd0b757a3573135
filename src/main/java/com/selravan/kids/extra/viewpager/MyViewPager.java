package com.selravan.kids.extra.viewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Pages from a PagerAdapter side by side, swiped by touch. Lazy: only the current page and its two
 * neighbours exist; pages further away are destroyed through the adapter and made again when they
 * come near.
 */
public class MyViewPager extends ViewGroup {

	public static final int SCROLL_STATE_IDLE = 0;
	public static final int SCROLL_STATE_DRAGGING = 1;
	public static final int SCROLL_STATE_SETTLING = 2;

	private static final Comparator<ItemInfo> COMPARATOR = new EntryComparator();
	/**
	 * The longest settle, in ms; shorter moves take less (see smoothScrollTo).
	 */
	private static final int MAX_SETTLE_DURATION = 600;
	private static final int MIN_FLING_DISTANCE = 25; // dips

	private final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
	private PagerAdapter adapter;
	private int curItem;
	private PagerDataObserver observer;
	private PageChangeListener onPageChangeListener;
	private int scrollState = SCROLL_STATE_IDLE;

	/**
	 * -1 means no state is waiting. A saved page kept here is applied when the next adapter is
	 * set.
	 */
	private int restoredCurItem = -1;
	private Parcelable restoredAdapterState;
	private ClassLoader restoredClassLoader;

	private final Scroller scroller;
	private final int touchSlop;
	private final int minimumVelocity;
	private final int maximumVelocity;
	private final int flingDistance;
	private VelocityTracker velocityTracker;
	private boolean isBeingDragged;
	private boolean isUnableToDrag;
	private float lastMotionX;
	private float lastMotionY;
	private float initialMotionX;

	public MyViewPager(Context context) {
		this(context, null);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		scroller = new Scroller(context, new EaseOutCubicInterpolator());
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minimumVelocity = configuration.getScaledMinimumFlingVelocity();
		maximumVelocity = configuration.getScaledMaximumFlingVelocity();
		// 25 dp in pixels: at density 2.0 a fling must move the finger more than 50 px to count.
		flingDistance = (int) (MIN_FLING_DISTANCE * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * Replaces the adapter; the pages of the old one are destroyed and the pager goes back to page 0
	 * (or to the page saved in an instance state restored before the adapter was set).
	 */
	public void setAdapter(PagerAdapter adapter) {
		if (this.adapter != null) {
			observerHook("unregisterDataSetObserver", this.adapter, observer);
			// The old pages are destroyed inside one startUpdate/finishUpdate pair.
			this.adapter.startUpdate(this);
			for (ItemInfo ii : items) {
				this.adapter.destroyItem(this, ii.position, ii.data);
			}
			this.adapter.finishUpdate(this);
			items.clear();
			removeAllViews();
			curItem = 0;
			// The new adapter starts at x 0, on page 0.
			scrollTo(0, 0);
		}
		this.adapter = adapter;
		if (adapter != null) {
			// One observer is made and then reused for every later adapter.
			if (observer == null) {
				observer = new PagerDataObserver(this);
			}
			observerHook("registerDataSetObserver", adapter, observer);
			// A state restored while there was no adapter is applied once, to the first adapter
			// set, then dropped.
			if (restoredCurItem >= 0) {
				adapter.restoreState(restoredAdapterState, restoredClassLoader);
				// Forced, so the pages are made even when curItem already equals the saved page.
				setCurrentItemInternal(restoredCurItem, false, true);
				restoredCurItem = -1;
				restoredAdapterState = null;
				restoredClassLoader = null;
			} else {
				populate();
			}
		}
	}

	/**
	 * The r7 PagerAdapter keeps its observer hooks package-private, so they are reached by
	 * reflection.
	 */
	private static void observerHook(String name, PagerAdapter adapter, DataSetObserver observer) {
		try {
			// Any reflection failure is rethrown unchecked, so setAdapter fails rather than
			// running without data-change updates.
			Method method = PagerAdapter.class.getDeclaredMethod(name, DataSetObserver.class);
			method.setAccessible(true);
			method.invoke(adapter, observer);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public PagerAdapter getAdapter() {
		return adapter;
	}

	public void setOnPageChangeListener(PageChangeListener listener) {
		onPageChangeListener = listener;
	}

	/**
	 * Scrolls smoothly to the page once the pager has been laid out, and jumps there before that.
	 */
	public void setCurrentItem(int item) {
		setCurrentItemInternal(item, getWidth() > 0, false);
	}

	public void setCurrentItem(int item, boolean smoothScroll) {
		setCurrentItemInternal(item, smoothScroll, false);
	}

	public int getCurrentItem() {
		return curItem;
	}

	private void setCurrentItemInternal(int item, boolean smoothScroll, boolean always) {
		// With no adapter or no pages nothing happens, and curItem stays as it was.
		if (adapter == null || adapter.getCount() <= 0) {
			return;
		}
		// A repeat selection of the shown page is ignored unless it is forced or no page exists
		// yet.
		if (!always && curItem == item && !items.isEmpty()) {
			return;
		}
		// Clamped: with 5 pages, 7 becomes 4 and -2 becomes 0.
		item = Math.max(0, Math.min(item, adapter.getCount() - 1));
		if (smoothScroll) {
			// the pages on screen now stay until the scroll has passed over them
			for (ItemInfo ii : items) {
				ii.selected = true;
			}
		}
		// Compared after clamping, so onPageSelected fires only on a real change of page.
		boolean dispatchSelected = curItem != item;
		curItem = item;
		populate();
		// Pages sit one pager width apart: page 3 on a 480 px pager starts at x 1440.
		int destX = getWidth() * item;
		if (smoothScroll) {
			smoothScrollTo(destX);
		} else {
			// A settle still running is ended first, so computeScroll does not move the pager away
			// from the jump.
			completeScroll();
			scrollTo(destX, 0);
		}
		if (dispatchSelected && onPageChangeListener != null) {
			onPageChangeListener.onPageSelected(item);
		}
	}

	/**
	 * Called by the PagerDataObserver when the adapter's data changed: pages whose position moved
	 * or that are gone are updated, and the pages near the current one are made.
	 */
	void dataSetChanged() {
		int count = adapter.getCount();
		int newCurItem = curItem;
		adapter.startUpdate(this);
		for (int i = 0; i < items.size(); i++) {
			ItemInfo ii = items.get(i);
			// getItemPosition tells whether each page object kept its position, moved or is gone.
			int newPos = adapter.getItemPosition(ii.data);
			if (newPos == PagerAdapter.POSITION_UNCHANGED) {
				continue;
			}
			if (newPos == PagerAdapter.POSITION_NONE) {
				// i-- keeps the loop on the element that moved into slot i.
				items.remove(i--);
				adapter.destroyItem(this, ii.position, ii.data);
				continue;
			}
			// The current page follows its object to its new position.
			if (ii.position == curItem) {
				newCurItem = newPos;
			}
			ii.position = newPos;
		}
		adapter.finishUpdate(this);
		Collections.sort(items, COMPARATOR);
		// Clamped to the new count; with count 0 this gives -1, then 0.
		newCurItem = Math.max(0, Math.min(newCurItem, count - 1));
		// A moved current page is jumped to. Otherwise only the set of neighbours is rebuilt.
		if (newCurItem != curItem && count > 0) {
			setCurrentItemInternal(newCurItem, false, true);
		} else {
			populate();
		}
		requestLayout();
	}

	/**
	 * Makes the current page and its neighbours and destroys the pages further away.
	 */
	void populate() {
		if (adapter == null) {
			return;
		}
		int count = adapter.getCount();
		// A window of at most three pages: curItem 0 keeps 0 to 1, and curItem 4 of 5 keeps 3 to
		// 4.
		int start = Math.max(0, curItem - 1);
		int end = Math.min(count - 1, curItem + 1);
		adapter.startUpdate(this);
		for (int i = 0; i < items.size(); i++) {
			ItemInfo ii = items.get(i);
			// Pages flagged selected survive outside the window until completeScroll clears the
			// flag.
			if ((ii.position < start || ii.position > end || ii.position >= count) && !ii.selected) {
				items.remove(i--);
				adapter.destroyItem(this, ii.position, ii.data);
			}
		}
		for (int position = start; position <= end; position++) {
			if (infoForPosition(position) == null) {
				ItemInfo ii = new ItemInfo();
				ii.position = position;
				ii.data = adapter.instantiateItem(this, position);
				items.add(ii);
			}
		}
		Collections.sort(items, COMPARATOR);
		ItemInfo current = infoForPosition(curItem);
		// Gets null when the current page has no object, as with an empty adapter, where the
		// window is empty.
		adapter.setPrimaryItem(this, curItem, current != null ? current.data : null);
		adapter.finishUpdate(this);
	}

	private ItemInfo infoForPosition(int position) {
		for (ItemInfo ii : items) {
			if (ii.position == position) {
				return ii;
			}
		}
		return null;
	}

	private ItemInfo infoForChild(View child) {
		for (ItemInfo ii : items) {
			if (adapter.isViewFromObject(child, ii.data)) {
				return ii;
			}
		}
		return null;
	}

	private void setScrollState(int newState) {
		if (scrollState == newState) {
			return;
		}
		scrollState = newState;
		if (onPageChangeListener != null) {
			onPageChangeListener.onPageScrollStateChanged(newState);
		}
	}

	private void smoothScrollTo(int x) {
		int sx = getScrollX();
		int dx = x - sx;
		// With no distance to cover, or before layout, the move happens at once.
		if (dx == 0 || getWidth() == 0) {
			completeScroll();
			scrollTo(x, 0);
			return;
		}
		setScrollState(SCROLL_STATE_SETTLING);
		// Duration grows with distance: half a page on a 480 px pager takes 240*400/480+100 = 300
		// ms, and a full page 500 ms. Nothing takes over 600 ms.
		int duration = Math.min((int) (Math.abs(dx) * 400f / getWidth()) + 100, MAX_SETTLE_DURATION);
		scroller.startScroll(sx, 0, dx, 0, duration);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// While the scroller runs, each frame moves the pager, reports the offset and asks for the
		// next frame.
		if (!scroller.isFinished() && scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			pageScrolled(getScrollX());
			invalidate();
			return;
		}
		// Reached on every draw once the scroller is done. It only repopulates after a settle or
		// when pages were kept for one.
		completeScroll();
	}

	/**
	 * Ends a settling scroll at its destination and drops the pages that were only kept for it.
	 */
	private void completeScroll() {
		boolean needPopulate = scrollState == SCROLL_STATE_SETTLING;
		if (needPopulate) {
			// Aborting puts the scroller at its end, so getCurrX is the destination.
			scroller.abortAnimation();
			scrollTo(scroller.getCurrX(), 0);
			setScrollState(SCROLL_STATE_IDLE);
		}
		for (ItemInfo ii : items) {
			// Flags are cleared only when idle. Pages kept for a settle that a touch turned into a
			// drag stay.
			if (ii.selected && scrollState == SCROLL_STATE_IDLE) {
				ii.selected = false;
				needPopulate = true;
			}
		}
		if (needPopulate) {
			populate();
		}
	}

	private void pageScrolled(int xpos) {
		int width = getWidth();
		if (width == 0 || onPageChangeListener == null) {
			return;
		}
		// xpos 720 on a 480 px pager gives page 1, offset 240 px and fraction 0.5.
		int position = xpos / width;
		int offsetPixels = xpos % width;
		onPageChangeListener.onPageScrolled(position, (float) offsetPixels / width, offsetPixels);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The pager takes the size it is offered. Every page is measured to exactly that size less
		// the padding.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		int childWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		int childHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		int widthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				child.measure(widthSpec, heightSpec);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Page offsets are multiples of the width, so only a width change snaps the pager back to
		// its current page.
		if (w != oldw) {
			completeScroll();
			scrollTo(curItem * w, 0);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ItemInfo ii;
			// Children that are not adapter pages are not placed.
			if (child.getVisibility() != GONE && (ii = infoForChild(child)) != null) {
				// Placed by page position times width, not by child order.
				int left = ii.position * width + getPaddingLeft();
				child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
						getPaddingTop() + child.getMeasuredHeight());
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Masked, so the pointer index bits do not hide the action.
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		// The end of a gesture resets the drag flags and leaves the event to the child.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			isBeingDragged = false;
			isUnableToDrag = false;
			return false;
		}
		if (action != MotionEvent.ACTION_DOWN) {
			// Once the gesture is decided, that answer holds until it ends.
			if (isBeingDragged) {
				return true;
			}
			if (isUnableToDrag) {
				return false;
			}
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastMotionX = initialMotionX = ev.getX();
			lastMotionY = ev.getY();
			isUnableToDrag = false;
			if (scrollState == SCROLL_STATE_SETTLING) {
				// a touch during settling catches the pages where they are
				scroller.abortAnimation();
				isBeingDragged = true;
				setScrollState(SCROLL_STATE_DRAGGING);
			} else {
				completeScroll();
				isBeingDragged = false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			startDragIfMoved(ev);
			break;
		}
		return isBeingDragged;
	}

	/**
	 * Starts a drag once the finger has moved sideways past the touch slop; a mostly vertical move
	 * leaves the gesture to the page.
	 */
	private void startDragIfMoved(MotionEvent ev) {
		float xDiff = Math.abs(ev.getX() - lastMotionX);
		float yDiff = Math.abs(ev.getY() - lastMotionY);
		// A horizontal move must pass both the slop and the vertical move. A vertical move past
		// the slop gives up the drag for the rest of the gesture.
		if (xDiff > touchSlop && xDiff > yDiff) {
			isBeingDragged = true;
			setScrollState(SCROLL_STATE_DRAGGING);
			lastMotionX = ev.getX();
			if (getParent() != null) {
				// Keeps parents, such as a scroll view, from taking the gesture while dragging.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		} else if (yDiff > touchSlop) {
			isUnableToDrag = true;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no pages, touches are not consumed.
		if (adapter == null || adapter.getCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			completeScroll();
			lastMotionX = initialMotionX = ev.getX();
			lastMotionY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isBeingDragged) {
				startDragIfMoved(ev);
			}
			if (isBeingDragged) {
				float x = ev.getX();
				// A finger moving left by d raises scrollX by d.
				float scrollX = getScrollX() + lastMotionX - x;
				lastMotionX = x;
				// only the neighbours of the current page exist, so the drag stops at them
				int width = getWidth();
				// On page 2 of 5 at 480 px, the drag stays between 480 and 1440.
				float leftBound = Math.max(0, curItem - 1) * width;
				float rightBound = Math.min(curItem + 1, adapter.getCount() - 1) * width;
				scrollX = Math.max(leftBound, Math.min(rightBound, scrollX));
				scrollTo((int) scrollX, 0);
				pageScrolled((int) scrollX);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isBeingDragged) {
				velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
				int velocity = (int) velocityTracker.getXVelocity();
				int width = getWidth();
				int currentPage = width == 0 ? curItem : getScrollX() / width;
				float pageOffset = width == 0 ? 0 : (float) (getScrollX() % width) / width;
				int totalDelta = (int) (ev.getX() - initialMotionX);
				int nextPage;
				// A fling needs both distance over flingDistance and speed over the minimum.
				// Positive velocity, the finger moving right, picks the page at the left edge;
				// otherwise the next one.
				if (Math.abs(totalDelta) > flingDistance && Math.abs(velocity) > minimumVelocity) {
					nextPage = velocity > 0 ? currentPage : currentPage + 1;
				} else {
					// Without a fling the nearer page wins: offset 0.6 on page 1 rounds to page 2.
					nextPage = (int) (currentPage + pageOffset + 0.5f);
				}
				// Forced, so the pager settles even when it returns to the same page.
				setCurrentItemInternal(nextPage, true, true);
				endDrag();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (isBeingDragged) {
				// A cancelled drag settles back on the current page.
				setCurrentItemInternal(curItem, true, true);
				endDrag();
			}
			break;
		}
		// Always consumed, so the pager keeps getting the rest of the gesture.
		return true;
	}

	private void endDrag() {
		isBeingDragged = false;
		isUnableToDrag = false;
		if (velocityTracker != null) {
			// The tracker is released after each drag and obtained again on the next touch.
			velocityTracker.recycle();
			velocityTracker = null;
		}
		if (scrollState == SCROLL_STATE_DRAGGING) {
			setScrollState(SCROLL_STATE_IDLE);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.position = curItem;
		if (adapter != null) {
			state.adapterState = adapter.saveState();
		}
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState saved = (SavedState) state;
		super.onRestoreInstanceState(saved.getSuperState());
		// Restored before an adapter exists, the state waits in the restored fields for
		// setAdapter.
		if (adapter != null) {
			adapter.restoreState(saved.adapterState, saved.loader);
			setCurrentItemInternal(saved.position, false, true);
		} else {
			restoredCurItem = saved.position;
			restoredAdapterState = saved.adapterState;
			restoredClassLoader = saved.loader;
		}
	}

	/**
	 * The current page and the adapter's own saved state.
	 */
	public static class SavedState extends BaseSavedState {
		int position;
		Parcelable adapterState;
		ClassLoader loader;

		public SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in, ClassLoader loader) {
			super(in);
			// A null loader falls back to this class's loader for reading the adapter state.
			if (loader == null) {
				loader = getClass().getClassLoader();
			}
			// Read in the order writeToParcel writes: position, then adapter state.
			position = in.readInt();
			adapterState = in.readParcelable(loader);
			this.loader = loader;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(position);
			// The loader is not written; the reading side supplies its own.
			out.writeParcelable(adapterState, flags);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat.newCreator(new SavedStateCreator());
	}
}
