/*
 * Keeps the height dialog in step with its ruler. Each change in vertical offset is converted
 * through positionToHeight, stored in the dialog's height field, and shown in numberText. Changes
 * that leave y unchanged are ignored.
 */
package com.selravan.kids.extra.dialog;

import com.selravan.kids.extra.view.MyScrollView;
import com.selravan.kids.extra.view.OnScrollChangedListener;

class HeightScrollListener implements OnScrollChangedListener
{
	final HeightScrollRunnable owner;

	HeightScrollListener(HeightScrollRunnable owner2)
	{
		owner = owner2;
	}

	public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldX, int oldY)
	{
		if(y != oldY)
		{
			HeightDialog pro = owner.dialog;
			pro.height = owner.dialog.positionToHeight(y);
			owner.dialog.numberText.setText(String.valueOf(owner.dialog.height));
		}
	}
}
