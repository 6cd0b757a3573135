/*
 * Opens the terminal settings screen on a long press in the terminal list. Every long press hides
 * the list panel, sets listExpanded to true and sets MapMode.clear, even when no row matches. With
 * one user, row 0 is that terminal; with more, the first and last rows are skipped and row idx
 * maps to terminal idx - 1.
 */
package com.selravan.kids.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.DebugLog;
import com.selravan.kids.extra.net.TerminalListResult;

import java.util.List;

class TerminalLongClickListener implements AdapterView.OnItemLongClickListener {
    final MyMainActivity activity;

    TerminalLongClickListener(MyMainActivity a) {
        this.activity = a;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.listPanel.setVisibility(View.INVISIBLE);
        activity.listExpanded = true;
        activity.mode = MapMode.clear;
        int idx = position - 1;
        if (AppState.userInfoCache.size() == 1) {
            if (idx == 0) {
                Intent intent = new Intent(activity, TerminalSettingCenterActivity.class);
                intent.putExtra("terminal", AppState.terminalList.get(0));
                activity.startActivity(intent);
            }
        } else if (AppState.userInfoCache.size() > 1 && idx != 0 && idx != activity.terminalCount - 1) {
            DebugLog.getInstance().warn("===长按切换terminal：");
            Intent intent = new Intent(activity, TerminalSettingCenterActivity.class);
            List<TerminalListResult> tl = AppState.terminalList;
            intent.putExtra("terminal", tl.get(idx - 1));
            activity.startActivity(intent);
        }
        // Returning false does not consume the long press, so the item click may still fire, but
        // listExpanded, set above, makes TerminalItemClickListener ignore it.
        return false;
    }
}
