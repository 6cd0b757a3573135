package com.selravan.kids.extra.dialog;

import com.selravan.kids.extra.view.MyScrollView;
import com.selravan.kids.extra.view.OnScrollChangedListener;

/**
 * Keeps the height field and its label in step with the vertical scroll offset.
 */
class HeightScrollListener implements OnScrollChangedListener
{
	final HeightScrollRunnable owner;

	HeightScrollListener(HeightScrollRunnable owner2)
	{
		owner = owner2;
	}

	public void onScrollChanged(MyScrollView paramMyScrollView, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
	{
		// Only a change in the vertical offset (new versus old y) recomputes the height.
		// Horizontal-only changes are ignored.
		if(paramInt2 != paramInt4)
		{
			HeightDialog pro = owner.dialog;
			pro.height = owner.dialog.positionToHeight(paramInt2);
			owner.dialog.numberText.setText(String.valueOf(owner.dialog.height));
		}
	}
}
