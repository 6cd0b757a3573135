/*
 * Handles the camera button of the avatar picker: on finger release it checks that external
 * storage is mounted, then either asks the activity to take a photo or shows an SD card toast.
 */
package com.selravan.kids.activity;

import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

class CameraPickTouchListener implements View.OnTouchListener {
    final AvatarPickerDialog dialog;

    CameraPickTouchListener(AvatarPickerDialog dialog) {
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
                dialog.activity.takePhoto();
            }
            // Dismissal happens in both branches, so a missing card also closes the picker.
            dialog.dismiss();
        }
        return false;
    }
}
