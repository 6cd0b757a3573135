/*
 * Opens TerminalSettingCenterActivity for a gallery item only when the item clicked is the one
 * already selected and userInfoCache is not empty. A click on any other position does nothing
 * here.
 */
package com.selravan.kids.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selravan.kids.extra.AppState;

class TerminalGalleryItemClickListener implements AdapterView.OnItemClickListener {
    final MyMainActivity activity;

    TerminalGalleryItemClickListener(MyMainActivity a) {
        this.activity = a;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!AppState.userInfoCache.isEmpty() && activity.terminalGallery.getSelectedItemIndex() == position) {
            Intent intent = new Intent(activity, TerminalSettingCenterActivity.class);
            // The terminal comes from terminalList at the clicked position, and the screen opens
            // through the gallery's animateLaunch with menuClickRing rather than through
            // startActivity.
            intent.putExtra("terminal", AppState.terminalList.get(position));
            activity.terminalGallery.animateLaunch(activity.menuClickRing, intent);
        }
    }
}
