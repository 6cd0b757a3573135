/*
 * Adapter that shows a list of strings for NewTerminalSettingActivity2 in change_owner_list_item
 * rows. The row's TextView is cached as the view tag, so a recycled row skips findViewById and
 * only gets new text.
 */
package com.selravan.kids.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selravan.kids.ibk.R;

import java.util.List;

class ChangeOwnerListAdapter extends BaseAdapter {
  final NewTerminalSettingActivity2 activity;
  private List<String> items;

  public ChangeOwnerListAdapter(final NewTerminalSettingActivity2 activity, final List items) {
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
    // All items share id 0; callers identify rows by position.
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    TextView tv;
    if (convertView == null) {
      convertView = View.inflate(activity.getApplicationContext(), R.layout.change_owner_list_item, null);

      tv = (TextView) convertView.findViewById(R.id.dialog_listview_textview);
      convertView.setTag(tv);
    } else {
      tv = (TextView) convertView.getTag();
    }

    tv.setText(this.items.get(position));
    return convertView;
  }
}
