/*
 * Caches one list row's icon and label views for reuse.
 */
package com.selravan.kids.activity;

import android.widget.ImageView;
import android.widget.TextView;

/** 
 * ListView每一个Item布局
 */
class ListItemHolder {
	public ImageView icon;
	public TextView label;
}
