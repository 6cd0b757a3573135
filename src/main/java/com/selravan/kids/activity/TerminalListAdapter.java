/*
 * Adapter for the terminal picker list. The row count comes from activity.terminalCount, while
 * each row's content depends on the size of AppState.userInfoCache. An empty cache shows add-watch
 * rows, one entry shows that terminal at position 0 and add-watch at position 1, and more entries
 * show an all-people row first, add-watch last, and the terminals between them. Rows are recycled
 * through a ViewHolder kept in each view's tag.
 */
package com.selravan.kids.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.chooseterminalgallery.IconLoader;
import com.selravan.kids.extra.net.TerminalListResult;
import com.selravan.kids.ibk.R;

public class TerminalListAdapter extends BaseAdapter {
	final MyMainActivity activity;
	private LayoutInflater inflater;

	public TerminalListAdapter(MyMainActivity myMainActivity, Context context) {

		activity = myMainActivity;

		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return activity.terminalCount;
	}

	@Override
	public Object getItem(int position) {
		// No item objects or ids are exposed; getView builds rows straight from
		// AppState.terminalList.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row stores its ViewHolder as the tag, so recycled rows skip the findViewById
		// lookups.
		if (convertView == null) {
			viewHolder = new ViewHolder(activity);
			convertView = inflater.inflate(R.layout.selectperson_list_item,
					null);
			viewHolder.avatar = (ImageView) convertView
					.findViewById(R.id.select_person_headimage);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.select_person_name_textview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// With an empty cache, every position shows the add-watch row.
		if (AppState.userInfoCache.size() == 0) {
			viewHolder.avatar.setImageResource(R.drawable.select_person_addperson);
			viewHolder.nameText.setText(activity.getString(R.string.add_watch));
		} else if (AppState.userInfoCache.size() == 1) {
			if (position == 0) {
				viewHolder.nameText
						.setText(TerminalUtils
								.getTerminalName(AppState.terminalList.get(
										position).terminalid));
				viewHolder.nameText.setSelected(true);
				TerminalListResult terminalListResult = AppState.terminalList
						.get(position);
				// The icon is looked up by userterminalid, with the gender taken from the
				// terminalid.
				Bitmap icon = IconLoader.loadIcon(
						activity.getApplicationContext(),
						terminalListResult.userterminalid,
						TerminalUtils.getTerminalGender(terminalListResult.terminalid));
				viewHolder.avatar.setImageBitmap(icon);
			}
			if (position == 1) {
				viewHolder.avatar.setImageResource(R.drawable.select_person_addperson);
				viewHolder.nameText.setText(activity
						.getString(R.string.add_watch));
			}
		} else if (AppState.userInfoCache.size() > 1) {
			if (position == 0) {
				viewHolder.avatar.setImageResource(R.drawable.select_person_allpeople);
				viewHolder.nameText.setText(activity
						.getString(R.string.all_people));
			} else if (position == activity.terminalCount - 1) {
				viewHolder.avatar.setImageResource(R.drawable.select_person_addperson);
				viewHolder.nameText.setText(activity
						.getString(R.string.add_watch));
			} else {
				// position - 1 skips the all-people row at the top.
				viewHolder.nameText
						.setText(TerminalUtils
								.getTerminalName(AppState.terminalList.get(
										position - 1).terminalid));
				viewHolder.nameText.setSelected(true);
				TerminalListResult terminalListResult = AppState.terminalList
						.get(position - 1);

				Bitmap icon = IconLoader.loadIcon(
						activity.getApplicationContext(),
						terminalListResult.userterminalid,
						TerminalUtils.getTerminalGender(terminalListResult.terminalid));
				viewHolder.avatar.setImageBitmap(icon);
			}
		}
		return convertView;
	}

}
