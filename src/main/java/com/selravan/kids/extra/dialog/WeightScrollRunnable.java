/*
 * Scrolls the ruler to the starting weight as the inverse of positionToWeight, then attaches the
 * scroll listener. For example, weight 10 at 21px per unit gives x = 105.
 */
package com.selravan.kids.extra.dialog;

class WeightScrollRunnable implements Runnable
{
	final WeightDialog dialog;

	WeightScrollRunnable(WeightDialog dialog2)
	{
		dialog = dialog2;
	}

	public void run()
	{
		dialog.scrollView.scrollTo((int)(0.5F + (dialog.weight - 5)*dialog.pixelsPerUnit),0);
		dialog.scrollView.setScrollChangedListener(new WeightScrollListener(this));
	}
}
