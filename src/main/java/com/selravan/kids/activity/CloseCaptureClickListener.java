/*
 * Click listener that closes the capture activity it was given by calling finish on it.
 */
package com.selravan.kids.activity;

import android.view.View;

class CloseCaptureClickListener implements View.OnClickListener {
    final MipcaActivityCapture captureActivity;

    CloseCaptureClickListener(MipcaActivityCapture captureActivity) {
        this.captureActivity = captureActivity;
    }

    @Override
    public void onClick(View view) {
        captureActivity.finish();
    }
}
