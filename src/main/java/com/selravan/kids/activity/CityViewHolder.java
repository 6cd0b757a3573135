/*
 * Holds the name, download button and size views of one offline city row, so reused rows skip
 * repeated view lookups.
 */
package com.selravan.kids.activity;

import android.widget.ImageView;
import android.widget.TextView;

class CityViewHolder {
    final OfflineCityAdapter adapter;
    TextView nameView;
    ImageView downloadButton;
    TextView sizeView;

    CityViewHolder(OfflineCityAdapter adapter) {
        this.adapter = adapter;
    }
}
