/*
 * Acts on the update dialog shown from the guide screen. Choosing to open starts MainService with
 * type 2016 and the URL from the server result; the other callbacks do nothing.
 */
package com.selravan.kids.activity;

import android.content.Intent;
import android.widget.CompoundButton;

import com.selravan.kids.extra.dialog.SwitchCallback;
import com.selravan.kids.extra.net.GetNewAppResult;
import com.selravan.kids.extra.push.MainService;

class GuideUpdateDialogListener implements SwitchCallback {
    final GuideUpdateHandler handler;
    final GuideActivity activity;
    /**
     * The parsed reply to the new-app check, whose url was confirmed non-null before this listener
     * was built.
     */
    final GetNewAppResult result;

    GuideUpdateDialogListener(GuideUpdateHandler handler, GuideActivity activity, GetNewAppResult result) {
        this.handler = handler;
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean arg1) {

    }

    @Override
    public void onClose() {

    }

    @Override
    public void onOpen() {
        Intent intent = new Intent(activity, MainService.class);
        intent.putExtra("type", 2016);
        intent.putExtra("url", result.url);
        activity.startService(intent);
    }
}
