/*
 * Keeps the main screen in step with the slide-out menu. Opening records the selected terminal,
 * hides the query panel, the info window and any popup, and syncs the terminal gallery, the name
 * text and the red dot. Closing compares the selected terminal with the recorded one: if unchanged
 * it refreshes the indicators, otherwise it resets the bar and loads the new terminal's location.
 * menuShown pairs each open with one close.
 */
package com.selravan.kids.activity;

import android.view.View;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.resideMenu.ResideMenuListener;

class ResideMenuStateListener implements ResideMenuListener {
    final MyMainActivity activity;

    ResideMenuStateListener(MyMainActivity a) {
        this.activity = a;
    }

    @Override
    public void onOpen() {
        // menuShown guards against running the open steps twice before a close.
        if (!activity.menuShown) {
            activity.menuShown = true;
            // onClose compares against previousTerminal to tell whether the selection changed
            // while the menu was open.
            activity.previousTerminal = AppState.selectedTerminal;
            activity.showMenuHintOnce();
            activity.hideQueryPanel();
            activity.mapController.hideInfoWindow();
            // A showing popup is dismissed, and any pending message 3 is removed from
            // activity.handler along with it.
            if (activity.popupShowing) {
                activity.handler.removeMessages(3);
                activity.popupWindow.dismiss();
                activity.popupShowing = false;
            }
            if (AppState.selectedTerminal != null) {
                // indexOf returns -1 when the selected terminal is not in terminalList, and that
                // value is passed to selectItem.
                int idx = AppState.terminalList.indexOf(AppState.selectedTerminal);
                activity.terminalGallery.selectItem(idx);
                activity.personNameText.setText(TerminalUtils.getTerminalName(AppState.selectedTerminal.terminalid));
                // In this branch the dot is never hidden. It is set to VISIBLE when the terminal
                // has messages and the dot is INVISIBLE, and left unchanged otherwise.
                if (AppState.selectedTerminal.msgCount > 0 && activity.menuRedPoint.getVisibility() == View.INVISIBLE) {
                    activity.menuRedPoint.setVisibility(View.VISIBLE);
                }
            } else if (AppState.terminalList != null && !AppState.terminalList.isEmpty()
                    && AppState.terminalList.get(activity.terminalGallery.getSelectedItemIndex()) != null
                    && AppState.terminalList.get(activity.terminalGallery.getSelectedItemIndex()).msgCount > 0) {
                // With no terminal selected, the dot follows the gallery's selected item. It is
                // hidden when the list is null or empty, or when that item has no messages.
                activity.menuRedPoint.setVisibility(View.VISIBLE);
            } else {
                activity.menuRedPoint.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClose() {
        if (activity.menuShown) {
            activity.menuShown = false;
            // firstShow is set to true on every close, before the selected-terminal check.
            activity.firstShow = true;
            // If no terminal is selected there is nothing to show, so no refresh is done.
            if (AppState.selectedTerminal == null) {
                return;
            }
            if (activity.previousTerminal != null
                    && AppState.selectedTerminal.terminalid.equals(activity.previousTerminal.terminalid)) {
                // The same terminal as when the menu opened, so only the indicators are updated.
                activity.updateIndicators();
            } else {
                // A different terminal resets the bottom bar, requests its location and shows it.
                activity.previousTerminal = AppState.selectedTerminal;
                activity.resetBottomBar();
                activity.requestLocation(AppState.selectedTerminal.terminalid);
                activity.resumeLocation(AppState.selectedTerminal.terminalid);
            }
        }
    }
}
