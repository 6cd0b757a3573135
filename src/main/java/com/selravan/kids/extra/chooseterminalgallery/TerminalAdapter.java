/*
 * Supplies the gallery with round icon views, one per file path in the list, each decoded from its
 * path and sized from the screen width.
 */
package com.selravan.kids.extra.chooseterminalgallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.view.CircleImageView;

import java.util.List;

public class TerminalAdapter extends BaseAdapter {
	private List<String> items;
	private Context context;
	private int iconSize;
	private int padding;

	public TerminalAdapter(List<String> items, Context context) {
		this.items = items;
		this.context = context;
		// The icon is 19% of the screen width, with a fifth of that as padding on each side; at
		// 1080 wide that is a 205-pixel icon in a 287-pixel cell.
		iconSize = (int) (AppState.screenWidth * 0.190f);
		padding = iconSize / 5;
	}

	void setItems(List<String> newItems) {
		this.items = newItems;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView v;

		// Reuses a recycled view when the gallery offers one; otherwise it creates a new circular
		// image view.
		if (convertView == null) {
			v = new CircleImageView(context);
		} else {
			v = (ImageView) convertView;
		}

		v.setImageBitmap(IconLoader.decodeIconFile(iconSize, iconSize,
				items.get(position)));
		v.setLayoutParams(new Gallery.LayoutParams(
				iconSize + 2 * padding, iconSize + 2 * padding));

		v.setPadding(padding, padding, padding, padding);

		return v;
	}
}
