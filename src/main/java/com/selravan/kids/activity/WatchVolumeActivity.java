/*
 * Lets the user set a watch's ring and call volume, each as one of three levels 0, 1 and 2, shown
 * as seek bar positions 0, 50 and 100. onCreate reads the terminal id from the intent and shows
 * the wait dialog. It seeds both levels from the cached terminal config, or 2 when there is none,
 * then fills the title bar and bars and requests the config from the network. Releasing a bar
 * snaps it to a level based on the drag distance and sends both current levels in one request.
 * Replies from both requests go to a VolumeResultHandler.
 */
package com.selravan.kids.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.DebugLog;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.chooseterminalgallery.IconLoader;
import com.selravan.kids.extra.net.SetWatchVolumeParams;
import com.selravan.kids.extra.net.TerminalConfigParams;
import com.selravan.kids.extra.net.TerminalConfigResult;
import com.selravan.kids.extra.view.CircleImageView;
import com.selravan.kids.ibk.R;
import com.selravan.kids.view.WaitDialog;

public class WatchVolumeActivity extends Activity implements OnSeekBarChangeListener{
	private TextView titleView;
	private CircleImageView terminalIcon;
	private TextView terminalNameView;
	private ImageView leftIcon;
	
	SeekBar ringSeekBar;
	SeekBar callSeekBar;
	String terminalId;
	/**
	 * Current levels as the bars use them: 0, 1 or 2.
	 */
	int ringVol,callVol;
	WaitDialog waitDialog;
	TerminalConfigResult config;
	
	/**
	 * Receives the replies to both the config query and every volume update.
	 */
	private CancellableHandler handler=new VolumeResultHandler(this);
	
	private void initTitleBar(){
		titleView=(TextView) findViewById(R.id.title_bar_title_tv);
		leftIcon=(ImageView) findViewById(R.id.title_bar_left_iv);
		terminalIcon=(CircleImageView) findViewById(R.id.title_bar_terminal_icon_iv);
		terminalNameView=(TextView) findViewById(R.id.title_bar_terminal_name_tv);
		titleView.setText("手表音量");
		titleView.setOnClickListener(new WatchVolumeBackListener(this));
		terminalNameView.setVisibility(View.VISIBLE);
		// The name and icon are looked up from terminalId, so onCreate must set it before this
		// runs.
		terminalNameView.setText(TerminalUtils.getTerminalName(this.terminalId));
		terminalIcon.setVisibility(View.VISIBLE);
		Bitmap b=IconLoader.loadIcon(WatchVolumeActivity.this,
				TerminalUtils.getUserTerminalId(this.terminalId),
				TerminalUtils.getTerminalGender(this.terminalId));
		terminalIcon.setImageBitmap(b);
		leftIcon.setOnClickListener(new WatchVolumeCloseListener(this));
	}
	
	/**
	 * Sends both levels together, so a change to one bar also resends the other bar's current
	 * level.
	 */
	private void sendVolumeSettings(int ring,int call){
		SetWatchVolumeParams volParams=new SetWatchVolumeParams(
				AppState.sessionToken,
				AppState.currentUserId,
				terminalId,
				ring,
				call);
		// The wait dialog is shown before the request is dispatched to the handler.
		waitDialog.show();
		NetClient.dispatchRequest(handler, volParams, getApplicationContext());
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}
	
	/**
	 * Progress of each bar when its drag began; the snap rules measure the drag from here.
	 */
	private int ringTouchStart;
	private int callTouchStart;

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		switch(seekBar.getId()){
		case R.id.ring_progress:
			ringTouchStart=seekBar.getProgress();
			break;
		case R.id.call_progress:
			callTouchStart=seekBar.getProgress();
			break;
		}
	}

	/**
	 * Picks the new level from the current level and the drag distance from the start position.
	 * From level 2, a drop of more than 60 gives 0, a drop of up to 5 keeps 2, and any other drop
	 * gives 1. From level 1, a move within 5 keeps 1, a larger drop gives 0 and a larger rise
	 * gives 2. From level 0, a rise of more than 60 gives 2, and any drop or a rise of up to 5
	 * keeps 0. For example, a ring bar at level 2 dragged from 100 to 30 drops 70 and becomes 0.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		final int id=seekBar.getId();
		int progress=seekBar.getProgress();
		DebugLog.getInstance().info(ringTouchStart);
		DebugLog.getInstance().info(progress);
		// snap the dragged bar to one of the three levels 0, 50 and 100
		switch(id){
		case R.id.ring_progress:
			if((ringVol==2)&&(ringTouchStart-progress>60)){
				ringVol=0;
				ringSeekBar.setProgress(0);
				break;
			}
			if((ringVol==2)&&(ringTouchStart-progress<=5)){
				ringVol=2;
				ringSeekBar.setProgress(100);
				break;
			}
			if((ringVol==2)&&(ringTouchStart-progress>5)){
				ringVol=1;
				ringSeekBar.setProgress(50);
				break;
			}
			if((ringVol==1)&&(progress-ringTouchStart<=5)&&(ringTouchStart-progress<=5)){
				ringVol=1;
				ringSeekBar.setProgress(50);
				break;
			}
			if((ringVol==1)&&(ringTouchStart-progress>5)){
				ringVol=0;
				ringSeekBar.setProgress(0);
				break;
			}
			if((ringVol==1)&&(progress-ringTouchStart>5)){
				ringVol=2;
				ringSeekBar.setProgress(100);
				break;
			}
			if((ringVol==0)&&(progress-ringTouchStart>60)){
				ringVol=2;
				ringSeekBar.setProgress(100);
				break;
			}
			if((ringVol==0)&&(progress-ringTouchStart<=5)){
				ringVol=0;
				ringSeekBar.setProgress(0);
				break;
			}
			// A rise from 6 to 60 gives level 1.
			if((ringVol==0)&&(progress-ringTouchStart<=60)){
				ringVol=1;
				ringSeekBar.setProgress(50);
				break;
			}
			break;
		case R.id.call_progress:
			if((callVol==2)&&(callTouchStart-progress>60)){
				callVol=0;
				callSeekBar.setProgress(0);
				break;
			}
			if((callVol==2)&&(callTouchStart-progress<=5)){
				callVol=2;
				callSeekBar.setProgress(100);
				break;
			}
			if((callVol==2)&&(callTouchStart-progress>5)){
				callVol=1;
				callSeekBar.setProgress(50);
				break;
			}
			if((callVol==1)&&(progress-callTouchStart<=5)&&(callTouchStart-progress<=5)){
				callVol=1;
				callSeekBar.setProgress(50);
				break;
			}
			if((callVol==1)&&(callTouchStart-progress>5)){
				callVol=0;
				callSeekBar.setProgress(0);
				break;
			}
			if((callVol==1)&&(progress-callTouchStart>5)){
				callVol=2;
				callSeekBar.setProgress(100);
				break;
			}
			if((callVol==0)&&(progress-callTouchStart>60)){
				callVol=2;
				callSeekBar.setProgress(100);
				break;
			}
			if((callVol==0)&&(progress-callTouchStart<=5)){
				callVol=0;
				callSeekBar.setProgress(0);
				break;
			}
			// As for the ring bar, a rise between 6 and 60 from level 0 gives level 1.
			if((callVol==0)&&(progress-callTouchStart<=60)){
				callVol=1;
				callSeekBar.setProgress(50);
				break;
			}
			break;
		}
		// Both levels are sent on every release, even when neither level changed.
		WatchVolumeActivity.this.sendVolumeSettings(ringVol, callVol);
	}
	
	private void initSeekBars(){
		ringSeekBar=(SeekBar) this.findViewById(R.id.ring_progress);
		callSeekBar=(SeekBar) this.findViewById(R.id.call_progress);
		ringSeekBar.setMax(100);
		callSeekBar.setMax(100);
		// Levels 0 and 1 map to 0 and 50; any other value, including 2, shows as 100.
		if(ringVol==0){
			ringSeekBar.setProgress(0);
		}else if(ringVol==1){
			ringSeekBar.setProgress(50);
		}else{
			ringSeekBar.setProgress(100);
		}
		if(callVol==0){
			callSeekBar.setProgress(0);
		}else if(callVol==1){
			callSeekBar.setProgress(50);
		}else{
			callSeekBar.setProgress(100);
		}
		ringSeekBar.setOnSeekBarChangeListener(this);
		callSeekBar.setOnSeekBarChangeListener(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.watchvol_activity);
		// The terminal id comes from the terminalid intent extra; the title bar and every request
		// depend on it.
		this.terminalId=getIntent().getStringExtra("terminalid");
		this.waitDialog=new WaitDialog(this, R.style.wait_dialog);
		this.waitDialog.show();
		// A cached config supplies the starting levels; without one, both bars start at level 2,
		// position 100.
		config=AppState.terminalConfigCache.get(this.terminalId);
		if(config==null){
			ringVol=2;
			callVol=2;
		}else{
			ringVol=config.ring_vol;
			callVol=config.call_vol;
		}
		initTitleBar();
		initSeekBars();
		// The config request is sent only after the bars have been set from the cached or default
		// levels.
		NetClient.dispatchRequest(handler,
				new TerminalConfigParams(AppState.sessionToken, terminalId), this);
	}

}
