/*
 * Handles taps on the terminal list, but only while listExpanded is false. Each tap collapses the
 * list and then acts on the row. Rows are counted from position 1, so idx is position minus one,
 * and what a row does depends on how many users userInfoCache holds.
 */
package com.selravan.kids.activity;

import android.view.View;
import android.widget.AdapterView;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.ibk.R;

class TerminalItemClickListener implements AdapterView.OnItemClickListener {
    final MyMainActivity activity;

    TerminalItemClickListener(MyMainActivity a) {
        this.activity = a;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!activity.listExpanded) {
            int idx = position - 1;
            // With no users, any row leads to adding a device.
            if (AppState.userInfoCache.size() == 0) {
                activity.collapseList();
                activity.setMode(MapMode.clear);
                activity.addDevice();
            } else if (AppState.userInfoCache.size() == 1) {
                activity.collapseList();
                // With one user, row 0 selects that terminal and any other row adds a device.
                if (idx == 0) {
                    activity.selectTerminal(idx);
                } else {
                    activity.setMode(MapMode.clear);
                    activity.addDevice();
                }
            } else if (AppState.userInfoCache.size() > 1) {
                activity.collapseList();
                // first row shows all terminals, last row adds a device
                if (idx == 0) {
                    // Showing all terminals clears the selection, titles the view with the
                    // all_people string and requests every location.
                    activity.clearSelectedTerminal();
                    activity.setMode(MapMode.clear);
                    activity.updateTerminalTitle(activity.getString(R.string.all_people));
                    activity.requestLocations();
                } else if (idx == activity.terminalCount - 1) {
                    activity.setMode(MapMode.clear);
                    activity.addDevice();
                } else {
                    activity.selectTerminal(idx - 1);
                }
            }
        }
    }
}
