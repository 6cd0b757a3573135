/*
 * Holds a list row's icon and text views so that recycled rows can skip findViewById.
 */
package com.selravan.kids.activity;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder2 {
	public ImageView imageView;
	public TextView textView;
}
