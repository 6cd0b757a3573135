/*
 * List adapter that shows each string as a single text row, reusing the icon-and-text item layout
 * with the icon hidden and the text centred horizontally between 10 dp top and bottom margins.
 * Rows are recycled through a ListItemViewHolder stored as the view tag, so the layout changes run
 * only when a row is first inflated and later calls just replace the text.
 */
package com.selravan.kids.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravan.kids.extra.DensityUtil;
import com.selravan.kids.ibk.R;

import java.util.List;

class CenteredTextAdapter extends BaseAdapter {
    final PeopleInfoActivity activity;
    private List<String> items;

    /**
     * Elements must be strings, since getView passes each one to setText as a String.
     */
    public CenteredTextAdapter(final PeopleInfoActivity activity,
            final List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows can only be told apart by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemViewHolder holder;
        if (convertView == null) {
            holder = new ListItemViewHolder();

            convertView = View.inflate(activity.getApplicationContext(),
                    R.layout.dialog_listview_item, null);
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.dialog_listview_imageview);
            holder.textView = (TextView) convertView
                    .findViewById(R.id.dialog_listview_textview);

            convertView.setTag(holder);
            // Hiding the icon and recentring the text are done only for new rows; recycled rows
            // keep these settings.
            holder.imageView.setVisibility(View.GONE);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.textView
                    .getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            int left, top, right, bottom;
            left = right = 0;
            // dpToPx turns 10 dp into pixels for the current screen density, so the spacing looks
            // the same across screens.
            top = bottom = DensityUtil.dpToPx(
                    activity.getApplicationContext(), 10);
            layoutParams.setMargins(left, top, right, bottom);

            holder.textView.setLayoutParams(layoutParams);
        } else {
            holder = (ListItemViewHolder) convertView.getTag();
        }

        holder.textView.setText(this.items.get(position));
        return convertView;
    }
}
