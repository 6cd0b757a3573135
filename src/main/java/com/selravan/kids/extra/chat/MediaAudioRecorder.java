/*
 * Records microphone audio to an AMR-NB file through one Android MediaRecorder and reports state
 * codes to listeners held by MessageNotifier. start configures and starts the recorder for a given
 * path. stop hands that path back to the caller. cancel, refresh and errors drop the path, and
 * cancel and refresh also delete the file. outputPath is the state each of these sets or clears,
 * and getAmplitude can be polled while recording.
 */
package com.selravan.kids.extra.chat;

import android.media.MediaRecorder;

import java.io.File;

// Reported states: 1 recording, 2 idle, 3 error, 4 maximum duration reached.
public class MediaAudioRecorder extends MessageNotifier implements
		MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener {

	private MediaRecorder recorder;
	private String outputPath;
	/**
	 * Set after the first failed start and never cleared, so from then on every start rebuilds the
	 * recorder before using it.
	 */
	private boolean retried;

	public MediaAudioRecorder() {
		initRecorder();
	}

	private void initRecorder() {
		refresh();
		recorder = new MediaRecorder();
		recorder.setOnInfoListener(this);
		recorder.setOnErrorListener(this);
	}
	
	private void stopQuietly(){
		if(recorder != null){
			try{recorder.stop();}catch(Exception e){e.printStackTrace();}
		}
	}
	
	@Override
	protected void refresh() {
		if (recorder != null) {
			recorder.setOnInfoListener(null);
			recorder.setOnErrorListener(null);
			recorder.release();
			recorder = null;
		}
		deleteOutput();
	}

	@Override
	public void start(String outputPath) {
		// initRecorder's refresh deletes the file at the previous outputPath; on the retry call
		// that is the path that just failed, so its partial file is removed before the path is
		// stored again.
		if (retried) {
			initRecorder();
		}
		
		this.outputPath = outputPath;
		// MediaRecorder needs reset and then source, output format and encoder in exactly this
		// order before setOutputFile and prepare.
		recorder.reset();
		
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		// 15 * 1000 ms is a 15-second cap; when it is reached the recorder stops and calls onInfo.
		recorder.setMaxDuration(15 * 1000);
		
		try{
			recorder.setOutputFile(outputPath);
			recorder.prepare();
			recorder.start();
			notifyListeners(1);
		}catch(Exception e){
			e.printStackTrace();

			// Retry once with a freshly created recorder
			if (!retried) {
				// The recursion is at most one level deep: the nested call sees retried true,
				// rebuilds the recorder, and on a second failure reports 3 instead of recursing.
				retried = true;
				start(outputPath);
			} else {
				notifyListeners(3);
				this.outputPath = null;
			}
		}
	}

	@Override
	public String stop() {
		// MediaRecorder.stop throws when no valid audio was captured; stopQuietly logs that and
		// idle is still reported.
		stopQuietly();
		notifyListeners(2);
		
		// The path is handed to the caller and forgotten here, so a later cancel or refresh will
		// not delete this file.
		String path = outputPath;
		outputPath = null;
		return path;
	}

	@Override
	public void cancel() {
		stopQuietly();
		notifyListeners(2);
		deleteOutput();
	}

	@Override
	public int getAmplitude() {
		// getMaxAmplitude returns the peak since its previous call, so polling yields per-interval
		// peaks; 0 when no recorder exists.
		return recorder != null ? recorder.getMaxAmplitude() : 0;
	}

	@Override
	public String getPath() {
		return outputPath;
	}

	@Override
	public void deleteOutput() {
		if (outputPath != null) {
			new File(outputPath).delete();
			outputPath = null;
		}
	}

	@Override
	public void onError(MediaRecorder arg0, int arg1, int arg2) {
		notifyListeners(3);
		// The file is not deleted here, and a following stop returns null.
		outputPath = null;
	}

	@Override
	public void onInfo(MediaRecorder arg0, int arg1, int arg2) {
		// Every info code, not only the duration limit, is reported as 4; the path is cleared
		// without deleting the file, so a following stop returns null.
		notifyListeners(4);
		outputPath = null;
	}
}
