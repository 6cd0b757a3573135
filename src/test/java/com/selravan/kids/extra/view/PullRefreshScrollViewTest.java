package com.selravan.kids.extra.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullRefreshScrollViewTest {
	private int refreshes;

	/** A finished refresh lets the next pull past the threshold refresh again. */
	@Test
	public void pullRefreshesAgainAfterTheRefreshCompletes() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullRefreshScrollView view = new PullRefreshScrollView(activity);
		view.setCanRefresh(true);
		view.setPullRefreshListener(() -> refreshes++);

		pull(view);
		pull(view);
		assertEquals(1, refreshes);

		view.onRefreshComplete("12:00");
		pull(view);
		assertEquals(2, refreshes);
	}

	private static void pull(PullRefreshScrollView view) {
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, 10, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 0, 1000, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 0, 1000, 0));
	}
}
