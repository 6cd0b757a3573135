/*
 * Plays audio files through one Android MediaPlayer and reports state codes to listeners held by
 * StateNotifier. The constructor builds the player in initPlayer, whose refresh first releases any
 * earlier instance. Each play resets that same player, loads the path synchronously and starts it.
 * Stop, completion and errors report idle or error and clear currentPath, which holds the last
 * path given to play.
 */
package com.selravan.kids.extra.chat;

import android.media.MediaPlayer;

// Reported states: 1 playing, 2 idle, 3 error.
public class MediaAudioPlayer extends StateNotifier implements MediaPlayer.OnCompletionListener,MediaPlayer.OnErrorListener{
	
	private MediaPlayer player;
	private String currentPath;
	
	public MediaAudioPlayer() {
		initPlayer();
	}
	
	private void initPlayer(){
		refresh();
		player = new MediaPlayer();
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
	}
	
	@Override
	protected void refresh(){
		if(player != null){
			player.setOnCompletionListener(null);
			player.setOnErrorListener(null);
			player.release();
			player = null;
		}
	}

	@Override
	public void play(String path) {
		currentPath = path;
		// reset returns the player to its idle state, which MediaPlayer requires before a new data
		// source can be set.
		player.reset();
		
		try{
			player.setDataSource(path);
			player.prepare();
			player.start();
			notifyListeners(1);
		}catch(Exception e){e.printStackTrace();}
	}

	@Override
	public void stop() {
		if (player != null && player.isPlaying()) {
			player.stop();
		}
		notifyListeners(2);
		currentPath = null;
	}

	@Override
	public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
		notifyListeners(3);
		currentPath = null;
		// Returning false tells MediaPlayer the error was not handled, so it then also calls
		// onCompletion and listeners receive 3 followed by 2.
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer arg0) {
		notifyListeners(2);
		currentPath = null;
	}
}
