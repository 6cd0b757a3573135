/*
 * Caches a list row's image and text views for reuse through the view tag.
 */
package com.selravan.kids.activity;

import android.widget.ImageView;
import android.widget.TextView;

public class ListItemViewHolder {
    public ImageView imageView;
    public TextView textView;
}
