/*
 * Keeps the weight dialog in step with its horizontal ruler. Each change in x offset is converted
 * through positionToWeight, stored in the dialog's weight field, and shown in numberText. Changes
 * that leave x unchanged are ignored.
 */
package com.selravan.kids.extra.dialog;

import com.selravan.kids.extra.view.MyHorizontalScrollView;
import com.selravan.kids.extra.view.OnHorizontalScrollListener;

class WeightScrollListener implements OnHorizontalScrollListener
{
	final WeightScrollRunnable owner;

	WeightScrollListener(WeightScrollRunnable owner2)
	{
		owner = owner2;
	}

	public void onScrollChanged(MyHorizontalScrollView scrollView, int x, int y, int oldX, int oldY)
	{
		if(x != oldX)
		{
			WeightDialog pro = owner.dialog;

			pro.weight = owner.dialog.positionToWeight(x);
			owner.dialog.numberText.setText(String.valueOf(owner.dialog.weight));
		}
	}
}
