/*
 * Keeps activity.selectedTerminalIds in step with one row's check box and rebuilds the
 * selected-terminal summary after each change.
 */
package com.selravan.kids.activity;

import android.widget.CompoundButton;

class TerminalCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SafeCommitAdapter adapter;
	final String terminalName;
	
	TerminalCheckListener(SafeCommitAdapter adapter,String terminalName){
		this.adapter = adapter;
		this.terminalName = terminalName;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			// The selection is updated before the summary is rebuilt, because getTerminalNames
			// reads it.
			adapter.activity.selectedTerminalIds.add(terminalName);
			adapter.activity.terminalListText.setText(adapter.activity.getTerminalNames());
		}else{
			adapter.activity.selectedTerminalIds.remove(terminalName);
			adapter.activity.terminalListText.setText(adapter.activity.getTerminalNames());
		}
	}
}
