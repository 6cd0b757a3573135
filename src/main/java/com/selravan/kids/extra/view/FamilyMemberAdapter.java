/*
 * Turns the member list into rows of family_list_item2 and keeps each row's child views in a
 * ViewHolder stored as the row's tag, so recycled rows are refilled without new lookups. Each row
 * shows the phone name and a permission icon chosen from the category and the editable flag. It
 * then shows either the display name with the number below it, or the number alone with a larger
 * top margin, plus a divider below every row but the last.
 */
package com.selravan.kids.extra.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravan.kids.entity.FamilyMember;
import com.selravan.kids.extra.DensityUtil;
import com.selravan.kids.ibk.R;

import java.util.ArrayList;

class FamilyMemberAdapter extends BaseAdapter {

	private ArrayList<FamilyMember> members;
	private LayoutInflater inflater;
	private int category;
	/**
	 * The two top margins for the name line: 14dp when a display name exists, 24dp when only the
	 * number is shown there.
	 */
	private int displayNameMargin;
	private int noNameMargin;

	private boolean editable;// 可编辑

	public FamilyMemberAdapter(ArrayList<FamilyMember> members, int category,
			boolean editable, Context context) {
		this.members = members;
		this.category = category;
		this.editable = editable;
		inflater = LayoutInflater.from(context);
		displayNameMargin = DensityUtil.dpToPx(context, 14);
		noNameMargin = DensityUtil.dpToPx(context, 24);
	}

	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item gets id 0, so the id passed to item listeners cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.family_list_item2, null);
			holder = new ViewHolder();
			holder.displayNameTv = (TextView) convertView
					.findViewById(R.id.display_name_tv);
			holder.phoneNumberTv = (TextView) convertView
					.findViewById(R.id.phone_number_tv);
			holder.phoneNameTv = (TextView) convertView
					.findViewById(R.id.phone_name_tv);
			holder.permissionIv = (ImageView) convertView
					.findViewById(R.id.permission_iv);
			holder.divider = convertView.findViewById(R.id.divider);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FamilyMember member = members.get(position);
		holder.phoneNameTv.setText(member.phonename);

		// Categories 1 and 2 share the same icons, and only category 4 ignores editable. For any
		// other category no image is set, so a recycled row keeps its previous icon.
		switch (category) {
		case 1:
			holder.permissionIv
					.setImageResource(editable ? R.drawable.family_permission_1
							: R.drawable.family_permission_4);
			break;
		case 2:
			holder.permissionIv
					.setImageResource(editable ? R.drawable.family_permission_1
							: R.drawable.family_permission_4);
			break;
		case 3:
			holder.permissionIv
					.setImageResource(editable ? R.drawable.family_permission_2
							: R.drawable.family_permission_5);
			break;
		case 4:
			holder.permissionIv
					.setImageResource(R.drawable.family_permission_3);
			break;
		default:
			break;
		}
		// Both branches set the text and the margin every time, since a recycled row still carries
		// the previous member's values. The cast requires display_name_tv to sit directly in a
		// RelativeLayout.
		if (TextUtils.isEmpty(member.displayName)) {
			holder.displayNameTv.setText(member.phonenumber);
			holder.phoneNumberTv.setText("");

			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.displayNameTv
					.getLayoutParams();
			lp.topMargin = noNameMargin;
			holder.displayNameTv.setLayoutParams(lp);
		} else {
			holder.displayNameTv.setText(member.displayName);
			holder.phoneNumberTv.setText(member.phonenumber);

			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.displayNameTv
					.getLayoutParams();
			lp.topMargin = displayNameMargin;
			holder.displayNameTv.setLayoutParams(lp);
		}
		// The divider shows under each row except the last. With 3 members, positions 0 and 1 show
		// it and position 2 hides it; a single row hides it. INVISIBLE keeps the row height
		// unchanged.
		int size = members.size();
		if (size == 1) {
			holder.divider.setVisibility(View.INVISIBLE);
		} else {
			if (position == 0) {
				holder.divider.setVisibility(View.VISIBLE);
			} else if (position == size - 1) {
				holder.divider.setVisibility(View.INVISIBLE);
			} else {
				holder.divider.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

}
