/*
 * A ListView that always measures its height against an AT_MOST bound far larger than any screen,
 * so it grows to fit its rows instead of scrolling within a fixed height.
 */
package com.selravan.kids.extra.view;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

class ExpandedListView extends ListView {
	final FamilyCategoryView owner;

	ExpandedListView(FamilyCategoryView familyCategoryView, Context context) {
		super(context);
		owner = familyCategoryView;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = View.MeasureSpec.makeMeasureSpec(
				0x1fffffff, 0x80000000);// AT_MOST 最大尺寸，展开全部子项
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
