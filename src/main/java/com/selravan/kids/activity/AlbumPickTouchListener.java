/*
 * Handles the album button of the avatar picker: on finger release it checks that external storage
 * is mounted, then either asks the owning activity to pick an image or shows an SD card toast.
 */
package com.selravan.kids.activity;

import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

class AlbumPickTouchListener implements View.OnTouchListener {
    final AvatarPickerDialog dialog;

    AlbumPickTouchListener(AvatarPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            String sdStatus = Environment.getExternalStorageState();
            if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                Toast.makeText(dialog.activity.getApplicationContext(), "请确认已插入SD卡",
                        Toast.LENGTH_LONG).show();
            } else {
                dialog.activity.pickImage();
            }
            // The dialog closes in both branches, whether or not storage was available.
            dialog.dismiss();
        }
        // Returning false leaves the event unconsumed, so the button keeps its normal touch
        // handling.
        return false;
    }
}
