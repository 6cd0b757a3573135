/*
 * Builds one category block of the family settings screen from a list of members: a category icon
 * at top left, the category label under it, and a list of all the given members to its right. The
 * category comes from the first member only. It picks the icon, the label, and the permission
 * icons the adapter draws. Long-pressing a row hands that member to the activity's showMemberMenu.
 */
package com.selravan.kids.extra.view;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravan.kids.activity.NewFamilySettingActivity;
import com.selravan.kids.entity.FamilyMember;
import com.selravan.kids.extra.DensityUtil;
import com.selravan.kids.ibk.R;

import java.util.ArrayList;

public class FamilyCategoryView extends RelativeLayout implements
		AdapterView.OnItemLongClickListener {

	/**
	 * Values 1 to 4 select the icon and label; any other value leaves the icon empty and the label
	 * blank.
	 */
	private int category;
	private boolean editable;// 可编辑
	/** The members. */
	private ArrayList<FamilyMember> members;

	private NewFamilySettingActivity activity;

	// 分类图标id ：大的
	private int categoryIconId = R.id.big_icon_iv;

	public FamilyCategoryView(NewFamilySettingActivity activity,
			ArrayList<FamilyMember> members, boolean editable) {
		super(activity);
		// For a null or empty list the constructor returns before anything is stored or added,
		// leaving an empty layout whose activity is null.
		if (members == null || members.size() <= 0)
			return;
		this.activity = activity;
		this.members = members;
		category = this.members.get(0).category; // 取第一个
		this.editable = editable;

		initLayout();
	}

	private void initLayout() {
		setBackgroundColor(getResources().getColor(R.color.app_bg));
		int _16DP = DensityUtil.dpToPx(activity, 16);
		int _10DP = DensityUtil.dpToPx(activity, 10);
		// Left and top padding are 10dp, right padding is 16dp, and there is none at the bottom.
		setPadding(_10DP, _10DP, _16DP, 0);

		addCategoryIcon();
		addCategoryLabel();
		addMemberList();
	}

	// 添加大的分类图标 在上方
	private void addCategoryIcon() {
		ImageView customIcon = new ImageView(activity);
		// The id lets the label and the list be placed relative to this icon with BELOW and
		// RIGHT_OF rules.
		customIcon.setId(categoryIconId);
		customIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
		switch (category) {
		case 1:// 管理员
			customIcon.setImageResource(R.drawable.family_category_admin);
			break;
		case 2:// 备用管理员
			customIcon.setImageResource(R.drawable.family_category_backup_admin);
			break;
		case 3:// 其他
			customIcon.setImageResource(R.drawable.family_category_others);
			break;
		case 4:// 好友
			customIcon.setImageResource(R.drawable.family_category_friend);
			break;
		default:
			break;
		}
		int _30PX = DensityUtil.dpToPx(activity, 30);
		LayoutParams lp = new LayoutParams(_30PX, _30PX);
		// Side margins are a third of the icon size, so the 30dp icon gets about 10dp on each
		// side, making the icon column roughly as wide as the 50dp label under it.
		int rightAndLeft = _30PX / 3;
		lp.leftMargin = rightAndLeft;
		lp.rightMargin = rightAndLeft;
		lp.topMargin = DensityUtil.dpToPx(activity, 10);
		addView(customIcon, lp);
	}

	private void addCategoryLabel() {
		TextView label = new TextView(activity);
		label.setGravity(Gravity.CENTER_HORIZONTAL);
		label.setTextSize(14);
		switch (category) {
		case 1:
			label.setTextColor(Color.rgb(0, 180, 234));
			label.setText(R.string.admin);
			break;
		case 2:
			label.setTextColor(getResources().getColor(R.color.text1));
			label.setText(R.string.backup_admin);
			break;
		case 3:
			label.setTextColor(getResources().getColor(R.color.text1));
			label.setText(R.string.others);
			break;
		case 4:
			label.setTextColor(getResources().getColor(R.color.text1));
			label.setText(R.string.friend);
			break;
		default:
			break;
		}
		LayoutParams lp = new LayoutParams(DensityUtil.dpToPx(activity, 50), -2);
		lp.addRule(RelativeLayout.BELOW, categoryIconId);
		addView(label, lp);
	}

	private void addMemberList() {
		ExpandedListView list = new ExpandedListView(this, activity);
		list.setDivider(null);
		// A transparent cache hint keeps the list from painting a solid color over its drawable
		// background while scrolling.
		list.setCacheColorHint(0);
		list.setBackgroundResource(R.drawable.family_item_bg);
		list.setAdapter(new FamilyMemberAdapter(members, category, editable,
				activity));
		list.setOnItemLongClickListener(this);

		LayoutParams lp = new LayoutParams(-1, -2);
		lp.addRule(RelativeLayout.RIGHT_OF, categoryIconId);
		addView(list, lp);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The position indexes members directly because the adapter shows this same list in the
		// same order; returning false reports the long press as not consumed.
		activity.showMemberMenu(members.get(position));
		return false;
	}
}
