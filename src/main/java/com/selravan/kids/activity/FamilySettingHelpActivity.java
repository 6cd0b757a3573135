/*
 * Builds a paged help screen: for each entry in imageIds it creates a page ImageView and a
 * matching indicator dot in pointGroup, then attaches a pager adapter and a page-change listener
 * that both receive this activity. The dots start disabled, and enabling one lets its selector
 * drawable mark the current page.
 */
package com.selravan.kids.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravan.kids.extra.DensityUtil;
import com.selravan.kids.extra.viewpager.MyViewPager;
import com.selravan.kids.ibk.R;

import java.util.ArrayList;
import java.util.List;

public class FamilySettingHelpActivity extends BaseActivity {

	LinearLayout pointGroup;
	int pageIndex;
	private int[] imageIds = new int[0];
	List<ImageView> imageViews = new ArrayList<ImageView>();
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_family_setting_help);
		MyViewPager viewPager = (MyViewPager)findViewById(R.id.viewpager);
		pointGroup = (LinearLayout) findViewById(R.id.point_group);
		
		// Dot size 12 by 16 dp with an 8 dp left gap, converted to pixels for this screen's
		// density.
		int point_w = DensityUtil.dpToPx(this, 12f);
		int point_h = DensityUtil.dpToPx(this, 16f);
		int marge = DensityUtil.dpToPx(this, 8f);
		
		for (int i = 0; i < imageIds.length; i++) {
			ImageView iv = new ImageView(this);
			iv.setBackgroundResource(imageIds[i]);
			imageViews.add(iv);
			
			View view = new View(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(point_w, point_h);
			params.leftMargin = marge;
			view.setLayoutParams(params);
			view.setBackgroundResource(R.drawable.selector_help_point_bg);
			view.setEnabled(false);
			pointGroup.addView(view);
		}
		
		viewPager.setAdapter(new FamilyHelpPagerAdapter(this));
		viewPager.setOnPageChangeListener(new FamilyHelpPageChangeListener(this));
		// With no image ids the group has no children, so this check avoids calling getChildAt(0)
		// on an empty group; otherwise the first dot starts as the current page.
		if (pointGroup.getChildCount() > 0) {
			pointGroup.getChildAt(0).setEnabled(true);
		}
		findViewById(R.id.title_bar_left_iv).setOnClickListener(new FamilyHelpBackClickListener(this));
		TextView title = (TextView) findViewById(R.id.title_bar_name);
		title.setText("设置说明");
	}
}
