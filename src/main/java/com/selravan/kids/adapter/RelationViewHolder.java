/*
 * Holds one grid cell's image, label and root views for RelationAdapter reuse.
 */
package com.selravan.kids.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class RelationViewHolder {
	public ImageView headerImage;
	public TextView nameText;
	public View rootView;
}
