/*
 * Starts a voice recording for a ChatController when run, but only if the controller's recording
 * flag is still set at that moment. It stops playback, shows a hint, vibrates for 50 ms, and
 * routes audio to the speaker when not in call mode. It then starts the recorder on a new file in
 * the chat directory.
 */
package com.selravan.kids.extra.chat;

import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;

import com.selravan.kids.extra.StoragePaths;

import java.io.File;
import java.util.UUID;

class RecordTask implements Runnable {

    final ChatController service;

    RecordTask(ChatController service) {
        this.service = service;
    }

    @Override
    public void run() {
        // The flag is read when the task runs, not when it was scheduled, so clearing it
        // beforehand makes the run do nothing.
        if (service.recording) {
            service.player.stop();
            service.showRecordHint();
            Vibrator vibrator = (Vibrator) service.activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(50);

            if (!service.adapter.isCallMode()) {
                service.audioManager.setMode(AudioManager.MODE_NORMAL);
                service.audioManager.setSpeakerphoneOn(true);
            }

            File mp3Dir = new File(StoragePaths.chatDir);
            boolean existed = mp3Dir.exists();
            if (!existed) {
                mp3Dir.mkdirs();
            }

            // The file name is a random UUID with no extension; the directory is created above so
            // the output path's parent exists before the recorder opens it.
            service.recorder.start(StoragePaths.chatDir + "/"
                    + UUID.randomUUID().toString());

        }
    }
}
