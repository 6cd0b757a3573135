/*
 * Updates the menu when the gallery selects a position. The link lines, the name text and the red
 * dot all follow the entry in terminalList at that position.
 */
package com.selravan.kids.activity;

import android.view.View;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.chooseterminalgallery.TerminalSelectListener;

class TerminalGallerySelectListener implements TerminalSelectListener {
    final MyMainActivity activity;

    TerminalGallerySelectListener(MyMainActivity a) {
        this.activity = a;
    }

    @Override
    public void onTerminalSelected(int position) {
        // selectedTerminal is replaced only when one is already set. With none set, the display
        // changes but AppState.selectedTerminal stays null.
        if (AppState.selectedTerminal != null) {
            AppState.selectedTerminal = AppState.terminalList.get(position);
        }
        // Position 0 hides the left line, and the last position, taken as userInfoCache.size()
        // minus one, hides the right line. For example, with 3 users, position 2 shows only the
        // left line and position 1 shows both. Position 0 is checked first, so with one user only
        // the right line shows.
        if (position == 0) {
            activity.leftLinkLine.setVisibility(View.INVISIBLE);
            activity.rightLinkLine.setVisibility(View.VISIBLE);
        } else if (position == AppState.userInfoCache.size() - 1) {
            activity.leftLinkLine.setVisibility(View.VISIBLE);
            activity.rightLinkLine.setVisibility(View.INVISIBLE);
        } else {
            activity.leftLinkLine.setVisibility(View.VISIBLE);
            activity.rightLinkLine.setVisibility(View.VISIBLE);
        }
        activity.personNameText.setText(TerminalUtils.getTerminalName(AppState.terminalList.get(position).terminalid));
        if (AppState.terminalList.get(position).msgCount > 0) {
            activity.menuRedPoint.setVisibility(View.VISIBLE);
        } else {
            activity.menuRedPoint.setVisibility(View.INVISIBLE);
        }
    }
}
