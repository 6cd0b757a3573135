package com.selravan.kids.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.selravan.kids.extra.viewpager.MyViewPager;
import com.selravan.kids.extra.viewpager.PageChangeListener;

/**
 * One ring per page of a MyViewPager, in a centred row; a filled dot marks the current page and
 * slides along while the pages are dragged.
 */
public class CirclePageIndicator extends View implements PageChangeListener {

	private MyViewPager viewPager;
	private int currentPage;
	private float pageOffset;
	private final float radius;
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		radius = 4 * density;
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(density);
		strokePaint.setColor(0xFFAAAAAA);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(0xFF3DA8F5);
	}

	/**
	 * Follows the pager's pages; the indicator becomes the pager's page change listener.
	 */
	public void setViewPager(MyViewPager pager) {
		viewPager = pager;
		pager.setOnPageChangeListener(this);
		currentPage = pager.getCurrentItem();
		pageOffset = 0;
		requestLayout();
		invalidate();
	}

	private int getPageCount() {
		if (viewPager == null || viewPager.getAdapter() == null) {
			return 0;
		}
		return viewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getPageCount();
		// each dot takes 2 radii, with 2 radii of space between dots
		int width = (int) (count * 2 * radius + Math.max(0, count - 1) * 2 * radius + strokePaint.getStrokeWidth() * 2)
				+ getPaddingLeft() + getPaddingRight();
		int height = (int) (2 * radius + strokePaint.getStrokeWidth() * 2) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getPageCount();
		if (count == 0) {
			return;
		}
		float step = 4 * radius;
		float rowWidth = (count - 1) * step;
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2;
		float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, centerY, radius, strokePaint);
		}
		canvas.drawCircle(left + (currentPage + pageOffset) * step, centerY, radius, fillPaint);
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		currentPage = position;
		pageOffset = offset;
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		pageOffset = 0;
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// the dot follows onPageScrolled and onPageSelected; the state itself changes nothing here
	}
}
