/*
 * Saves a chosen avatar bitmap to a file, uploads that file for the current user-terminal, and
 * reports back to the activity. On result code 100 with a live, uncancelled result handler it
 * posts message 1000 carrying the file path; in every other case it only closes the wait dialog.
 */
package com.selravan.kids.activity;

import android.graphics.Bitmap;
import android.os.Message;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.BitmapUtil;
import com.selravan.kids.extra.DebugLog;
import com.selravan.kids.extra.NetClient;

class AvatarUploadTask implements Runnable {
    final PeopleInfoActivity activity;
    private Bitmap bitmap;
    private String path;

    public AvatarUploadTask(PeopleInfoActivity activity, Bitmap bitmap,
            String payFile) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.path = payFile;
    }

    @Override
    public void run() {
        // The file is written first because the upload reads from the same path.
        BitmapUtil.saveBitmap(bitmap,
                this.path);
        int res = NetClient.uploadFile(AppState.sessionToken,
                activity.terminalListResult.userterminalid, this.path);
        if (res == 100 && activity.resultHandler != null
                && !activity.resultHandler.cancelled) {
            DebugLog.getInstance().info("上传图片完成");
            Message message = Message.obtain();
            message.what = 1000;
            message.obj = this.path;
            activity.resultHandler.sendMessage(message);
        } else {
            activity.waitDialog.dismiss();
            DebugLog.getInstance().info("上传图片失败");
        }
    }
}
