/*
 * Supplies a grid of nine kinship choices, each an asset image plus a label, and tracks one
 * selected position. The constructor picks the list once from the current locale. getView reuses
 * cells through RelationViewHolder, decodes the image from assets on every bind and gives the
 * selected cell its own background. setSelectedIndex refreshes the grid, and
 * getSelectedRelationShip reads back that entry.
 */
package com.selravan.kids.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.entity.RelationShip;
import com.selravan.kids.ibk.R;

import java.io.IOException;
import java.util.Locale;

public class RelationAdapter extends BaseAdapter {
	private Context context;
	private final LayoutInflater inflater;
	private RelationShip[] relationships;
	private int selectedIndex = 0;

	public RelationAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		loadRelationships();
	}

	private void loadRelationships() {
		// Locale.equals needs an exact match, so a zh_TW or bare zh locale gets the English list.
		boolean isChinese = Locale.SIMPLIFIED_CHINESE.equals(context.getResources().getConfiguration().locale);
		if (isChinese) {
			relationships = new RelationShip[] { new RelationShip("爸爸", "relationship_1.png"),
					new RelationShip("妈妈", "relationship_2.png"), new RelationShip("爷爷", "relationship_3.png"),
					new RelationShip("奶奶", "relationship_4.png"), new RelationShip("外公", "relationship_5.png"),
					new RelationShip("外婆", "relationship_6.png"), new RelationShip("叔叔", "relationship_7.png"),
					new RelationShip("阿姨", "relationship_8.png"), new RelationShip("家人", "relationship_9.png") };
		} else {
			// The English list drops images 5 and 6 and adds 10 and 11, so from index 4 on the
			// same position shows a different image in each locale.
			relationships = new RelationShip[] { new RelationShip("Father", "relationship_1.png"),
					new RelationShip("Mother", "relationship_2.png"), new RelationShip("Grandfather", "relationship_3.png"),
					new RelationShip("Grandmother", "relationship_4.png"), new RelationShip("Uncle", "relationship_7.png"),
					new RelationShip("Aunt", "relationship_8.png"), new RelationShip("Brother", "relationship_10.png"),
					new RelationShip("Sister", "relationship_11.png"), new RelationShip("Others", "relationship_9.png") };
		}
	}

	public RelationShip getSelectedRelationShip() {
		// Valid only for 0 to getCount() - 1; an index outside that range passed to
		// setSelectedIndex makes this throw.
		return relationships[selectedIndex];
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return relationships.length;
	}

	@Override
	public Object getItem(int position) {
		return relationships[position];
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers cannot tell rows apart by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelationViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.relation_gridview_item, null);
			holder = new RelationViewHolder();
			holder.headerImage = (ImageView) convertView.findViewById(R.id.header_iv);
			holder.nameText = (TextView) convertView.findViewById(R.id.name_tv);
			holder.rootView = convertView.findViewById(R.id.root);
			convertView.setTag(holder);
		} else {
			holder = (RelationViewHolder) convertView.getTag();
		}

		try {
			// If the asset fails to open, both the image and the name are skipped, so a recycled
			// cell keeps its previous picture and label.
			Bitmap bitmap = BitmapFactory.decodeStream(context.getAssets().open(relationships[position].picPath));
			holder.headerImage.setImageBitmap(bitmap);
			holder.nameText.setText(relationships[position].name);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The background is set on every bind so a recycled cell loses an old selection highlight.
		if (position == selectedIndex)
			holder.rootView.setBackgroundResource(R.drawable.grid_view_item_bg_selected);
		else
			holder.rootView.setBackgroundResource(R.drawable.grid_view_item_bg_normal);
		return convertView;
	}
}
