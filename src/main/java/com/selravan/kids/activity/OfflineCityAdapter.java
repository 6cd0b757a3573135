/*
 * Lists offline map city search records, one row each, with the city name, the map size in
 * megabytes and a download button. Rows are reused through a CityViewHolder stored as the view
 * tag. The whole list is swapped in through setCities, which also refreshes the view.
 */
package com.selravan.kids.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.selravan.kids.ibk.R;

import java.util.List;

public class OfflineCityAdapter extends BaseAdapter {

    /**
     * Null until setCities is called, and while null the list reports no rows.
     */
    private List<MKOLSearchRecord> cities;

    final MapOfflineActivity activity;

    public OfflineCityAdapter(MapOfflineActivity activity) {
        this.activity = activity;
    }

    public void setCities(List<MKOLSearchRecord> list) {
        cities = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        // A reused view without a tag gets a new holder and a freshly inflated layout, the same as
        // a null one.
        if (convertView == null || convertView.getTag() == null) {
            holder = new CityViewHolder(this);
            convertView = activity.getLayoutInflater()
                    .inflate(R.layout.listview_item_hotcity, null);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.cityNameText);
            holder.downloadButton = (ImageView) convertView
                    .findViewById(R.id.downloadCityImg);
            holder.sizeView = (TextView) convertView
                    .findViewById(R.id.mapSizeText);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }
        MKOLSearchRecord record = cities.get(position);
        holder.nameView.setText(record.cityName);
        // The size is divided by 1024 * 1024 and shown with two decimals, so 5242880 gives
        // "5.00M".
        holder.sizeView.setText(String.format("%.2f", record.size / (1024.0 * 1024)) + "M");
        // A new listener is set on each bind, so a reused row's button downloads the record now
        // shown, not an earlier one.
        holder.downloadButton.setOnClickListener(new OfflineCityDownloadClickListener(this, record));
        return convertView;
    }
}
