/*
 * Scrolls the ruler to the starting height as the inverse of positionToHeight, then attaches the
 * scroll listener. For example, height 190 at 21px per unit gives y = 210.
 */
package com.selravan.kids.extra.dialog;

class HeightScrollRunnable implements Runnable
{
	final HeightDialog dialog;

	HeightScrollRunnable(HeightDialog dialog2)
	{
		dialog = dialog2;
	}

	public void run()
	{
		dialog.scrollView.scrollTo(0,(int)(0.5F + (200 - dialog.height)* dialog.pixelsPerUnit));
		dialog.scrollView.setScrollChangedListener(new HeightScrollListener(this));
	}
}
