package com.selravan.kids.extra.pedometer;

import android.content.Context;
import android.view.View;

/**
 * One page of a pager whose view is built once. createView runs inside this constructor, before
 * the subclass's own fields are set, so it may only use context.
 */
public abstract class PedometerPage {
	public Context context;
	protected View view;

	public PedometerPage(Context context) {
		this.context = context;
		// Subclass fields set in createView must have no initializer, or it would reset them to
		// null after this returns.
		this.view = createView();
	}

	public View getView() {
		return view;
	}

	public abstract View createView();

	/**
	 * Empties the page's input fields; pages without input keep this as it is.
	 */
	public void clearInput() {
	}
}
