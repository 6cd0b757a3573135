/*
 * Shows every terminal in activity.terminalIds as a row with a check box and keeps the boxes in
 * step with activity.selectedTerminalIds. Each row's box gets a TerminalCheckListener, which adds
 * that terminal to the selection or removes it.
 */
package com.selravan.kids.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.ibk.R;

class SafeCommitAdapter extends BaseAdapter {
	final SafeCommitActivity activity;
	
	SafeCommitAdapter(SafeCommitActivity activity){
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.terminalIds.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.terminalIds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so each row gets a fresh check box with no listener
		// carried over from another position.
		convertView = View.inflate(activity, R.layout.listview_item_addtermile, null);
		TextView title = (TextView)convertView.findViewById(R.id.safeadd_textview_title);
		CheckBox checkBox = (CheckBox)convertView.findViewById(R.id.safeadd_checkbox);
		String terminalName = (String) activity.terminalIds.get(position);
		String displayName = TerminalUtils.getTerminalName(terminalName);
		title.setText(displayName);
		// The first terminal is always checked and cannot be unchecked, whatever the selection
		// holds.
		if(position == 0){
			checkBox.setChecked(true);
			checkBox.setEnabled(false);
		}else{
			if(activity.selectedTerminalIds.contains(terminalName)){
				checkBox.setChecked(true);
			}else{
				checkBox.setChecked(false);
			}
			checkBox.setEnabled(true);
		}
		// The listener is attached after setChecked, so restoring the checked state above does not
		// call it or change the selection.
		checkBox.setOnCheckedChangeListener(new TerminalCheckListener(this,terminalName));
		return convertView;
	}

}
