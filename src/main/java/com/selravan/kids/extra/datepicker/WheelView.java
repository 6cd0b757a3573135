package com.selravan.kids.extra.datepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.selravan.kids.wheel.WheelChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical number wheel: the current item sits between two lines in the middle, its neighbours
 * fade above and below it. Dragging scrolls the items, a fling keeps them turning, and on release
 * the nearest item snaps into the middle. Cyclic wheels wrap from the last item to the first.
 */
public class WheelView extends View {

	private static final int LINE_COLOR = 0xFFCCCCCC;
	private static final int CURRENT_COLOR = 0xFF333333;
	private static final int ITEM_COLOR = 0xFF999999;

	private NumericWheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private String label;
	/**
	 * With an odd count the current row sits between the two lines. The default 5 shows two rows
	 * on each side.
	 */
	private int visibleItems = 5;
	private int textSize;

	/** Pixels the items are moved from their rest place; positive moves them down. */
	private int scrollingOffset;
	private int lastTouchY;
	/**
	 * Fling and snap both start the scroller at 0, so this is reset to 0 before each one.
	 */
	private int lastScrollerY;
	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	/**
	 * In pixels per second, matching computeCurrentVelocity(1000). A slower release only snaps to
	 * the nearest item.
	 */
	private final int minFlingVelocity;

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();

	private final List<WheelChangeListener> changingListeners = new ArrayList<WheelChangeListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The interpolator shapes the snap after release. Flings follow the Scroller's own
		// deceleration.
		scroller = new Scroller(context, new DecelerateInterpolator());
		minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
		// 18sp until setTextSize is called
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				context.getResources().getDisplayMetrics());
		itemPaint.setColor(ITEM_COLOR);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		currentPaint.setColor(CURRENT_COLOR);
		currentPaint.setTextAlign(Paint.Align.CENTER);
		currentPaint.setFakeBoldText(true);
		linePaint.setColor(LINE_COLOR);
		linePaint.setStrokeWidth(2);
		applyTextSize();
	}

	/**
	 * Sets the items; the current index is kept, or moved to the last item when the new range is
	 * shorter (31 days to 30 keeps the 30th).
	 */
	public void setAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		int count = adapter.getItemsCount();
		if (currentItem >= count) {
			changeItem(count - 1);
		}
		// A drag in progress is dropped, so the rows redraw at rest.
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Moves to the item at index at once; a cyclic wheel wraps an index out of range, other wheels
	 * clamp it.
	 */
	public void setCurrentItem(int index) {
		// Before an adapter exists, the index is stored unchecked and no listener hears of it.
		if (adapter == null || adapter.getItemsCount() == 0) {
			currentItem = index;
			return;
		}
		// A running fling or snap is stopped so it cannot move the wheel off the new item.
		scroller.forceFinished(true);
		scrollingOffset = 0;
		changeItem(fitIndex(index));
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/**
	 * Text drawn to the right of the current item, such as "时".
	 */
	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	/**
	 * @param size
	 *            text size of the items in pixels; each row is twice as high
	 * @param visibleItems
	 *            rows shown, the current one in the middle
	 */
	public void setTextSize(int size, int visibleItems) {
		if (size > 0) {
			textSize = size;
		}
		if (visibleItems > 0) {
			this.visibleItems = visibleItems;
		}
		applyTextSize();
		requestLayout();
		invalidate();
	}

	/**
	 * The listener hears every change of the current item, old and new index.
	 */
	public void addChangingListener(WheelChangeListener listener) {
		changingListeners.add(listener);
	}

	private void applyTextSize() {
		// Neighbour rows are drawn at 85% of the current row's size.
		itemPaint.setTextSize(textSize * 0.85f);
		currentPaint.setTextSize(textSize);
	}

	private int getItemHeight() {
		// 18 sp at scaled density 3 is 54 px of text, giving rows 108 px high.
		return textSize * 2;
	}

	private int fitIndex(int index) {
		int count = adapter.getItemsCount();
		if (cyclic) {
			// The double modulo turns negatives positive. With 12 items, -1 gives 11 and 13 gives
			// 1.
			return ((index % count) + count) % count;
		}
		return Math.max(0, Math.min(count - 1, index));
	}

	private void changeItem(int index) {
		// Setting the same index notifies no one.
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		// Listeners run at once, also mid-drag. A fast scroll can jump several items in a single
		// call.
		for (WheelChangeListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float textWidth = currentPaint.measureText(adapter == null || adapter.getItemsCount() == 0 ? "00"
				: adapter.getLongestItem());
		float labelWidth = label == null ? 0 : currentPaint.measureText(label);
		// Room for the label is reserved on both sides, so the number stays centred while the
		// label sits to its right.
		int width = (int) (textWidth + labelWidth * 2 + textSize * 2) + getPaddingLeft() + getPaddingRight();
		int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int itemHeight = getItemHeight();
		int centerY = getHeight() / 2;
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		float centerX = getWidth() / 2f;
		// One extra row is drawn on each side, so rows sliding in are already there. With 5
		// visible rows, i runs from -3 to 3.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			// doScroll keeps scrollingOffset under one row, so rows never drift more than a row
			// from their place.
			float y = centerY + i * itemHeight + scrollingOffset;
			// the row nearest the middle is drawn as the current one
			boolean middle = Math.abs(y - centerY) < itemHeight / 2f;
			Paint paint = middle ? currentPaint : itemPaint;
			// Alpha falls from 255 in the middle to 76 (30%) at half + 0.5 rows away.
			float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * (half + 0.5f)));
			paint.setAlpha((int) (255 * (1f - distance * 0.7f)));
			// Subtracting half of ascent plus descent centres the glyphs vertically on y.
			canvas.drawText(adapter.getItem(index), centerX, y - (paint.ascent() + paint.descent()) / 2, paint);
		}
		if (label != null) {
			// The loop may have left currentPaint faded, so the label gets full alpha.
			currentPaint.setAlpha(255);
			float textWidth = currentPaint.measureText(adapter.getLongestItem());
			// Align switches to LEFT only for the label and is restored, because the rows are
			// drawn centred.
			Paint.Align align = currentPaint.getTextAlign();
			currentPaint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(label, centerX + textWidth / 2 + textSize / 4f,
					centerY - (currentPaint.ascent() + currentPaint.descent()) / 2, currentPaint);
			currentPaint.setTextAlign(align);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true still consumes the touch, so it does not fall through to the parent.
		if (!isEnabled() || adapter == null || adapter.getItemsCount() == 0) {
			return true;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastTouchY = (int) event.getY();
			if (getParent() != null) {
				// a scrolling parent must not take the drag away from the wheel
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int y = (int) event.getY();
			doScroll(y - lastTouchY);
			lastTouchY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			// The tracker is recycled on every release or cancel, and the next gesture obtains a
			// new one.
			velocityTracker.recycle();
			velocityTracker = null;
			if (Math.abs(velocity) > minFlingVelocity) {
				lastScrollerY = 0;
				// The huge limits leave the fling unbounded. Halving them keeps the difference of
				// two positions inside int range.
				scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				invalidate();
			} else {
				justify();
			}
			break;
		}
		return true;
	}

	/**
	 * Moves the items by delta pixels, changing the current item once a whole row has passed the
	 * middle. A wheel that is not cyclic stops at its first and last item.
	 */
	private void doScroll(int delta) {
		int itemHeight = getItemHeight();
		int count = adapter.getItemsCount();
		scrollingOffset += delta;
		// Division truncates toward zero, so the leftover keeps the drag's sign and stays under
		// one row. With itemHeight 100 and offset 250, rows is 2, the index drops by 2 and 50 is
		// left.
		int rows = scrollingOffset / itemHeight;
		int index = currentItem - rows;
		if (cyclic) {
			index = ((index % count) + count) % count;
		} else if (index < 0) {
			// At the first item, only the rows that fit are taken, so the wheel stops on item 0.
			rows = currentItem;
			index = 0;
		} else if (index >= count) {
			rows = currentItem - count + 1;
			index = count - 1;
		}
		scrollingOffset -= rows * itemHeight;
		// Pulling past either end is cancelled and the fling stopped, so the ends do not
		// overscroll.
		if (!cyclic && ((index == 0 && scrollingOffset > 0) || (index == count - 1 && scrollingOffset < 0))) {
			scrollingOffset = 0;
			scroller.forceFinished(true);
		}
		changeItem(index);
		invalidate();
	}

	/**
	 * Snaps the nearest item into the middle.
	 */
	private void justify() {
		int itemHeight = getItemHeight();
		// With itemHeight 100, offset 30 snaps back 30 to 0. Offset 60 moves on 40 to 100, and
		// doScroll then turns that whole row into an item change.
		int distance = -scrollingOffset;
		if (scrollingOffset > itemHeight / 2) {
			distance = itemHeight - scrollingOffset;
		} else if (scrollingOffset < -itemHeight / 2) {
			distance = -itemHeight - scrollingOffset;
		}
		if (distance != 0) {
			lastScrollerY = 0;
			// The snap takes 200 ms and runs through computeScroll like a fling.
			scroller.startScroll(0, 0, 0, distance, 200);
		}
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Called while drawing. invalidate keeps frames coming until the scroller ends.
		if (adapter != null && adapter.getItemsCount() > 0 && scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			doScroll(y - lastScrollerY);
			lastScrollerY = y;
			if (scroller.isFinished()) {
				// After a snap the offset is 0, so this justify starts nothing and the loop ends.
				justify();
			} else {
				invalidate();
			}
		}
	}
}
