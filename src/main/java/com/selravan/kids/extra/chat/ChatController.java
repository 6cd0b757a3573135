/*
 * Drives the voice chat screen with one terminal. It loads stored messages into a ChatAdapter on a
 * ChatListView, records voice clips while the talk button is held, and saves each finished clip as
 * a new message. Touch events on the button start, finish or cancel a recording. Recorder state
 * callbacks remove pending handler messages, save or delete the output and switch the audio mode.
 * initChat must run first, because it reads the terminal id and creates the player, recorder,
 * views and adapter that the other methods use. Helper tasks in this package read and write the
 * package-visible fields such as recording, messageCount, adapter and clearButton.
 */
package com.selravan.kids.extra.chat;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selravan.kids.activity.ChatActivity;
import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.PrefsStore;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.chooseterminalgallery.IconLoader;
import com.selravan.kids.extra.dialog.CancelTerminalDialog;
import com.selravan.kids.extra.net.GetChatImageMsgParams;
import com.selravan.kids.extra.net.TerminalConfigResult;
import com.selravan.kids.extra.view.ChatListView;
import com.selravan.kids.extra.viewcontroller.ActivityViewController;
import com.selravan.kids.ibk.R;
import com.selravan.kids.network.SocketRequest;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;

public class ChatController extends ActivityViewController
	implements View.OnClickListener, View.OnTouchListener, RecorderListener {
	/**
	 * Countdown text set by showSecondsLeft. It stays null until then, and showRecordHint resets
	 * it to null so each recording starts with the slide-up hint.
	 */
	private String hintText;
	/**
	 * Number of messages held by the adapter. LoadMoreMessagesTask passes it to the DAO when
	 * fetching the next page, so it must match the adapter count after every load.
	 */
	int messageCount;
	View clearButton;
	private Button recordButton;
	private TextView recordHintText;
	private View recordHintLayout;
	private View recordingLayout;
	private View volumeImage;
	private View cancelImage;
	private View durationLessImage;
	private View recordHintProgress;
	private View earImage;
	/**
	 * Time of ACTION_DOWN in milliseconds, used for the 1200 ms minimum clip length and the 400 ms
	 * wait before slide gestures count.
	 */
	private long recordStartTime;
	/**
	 * True from ACTION_DOWN until the press ends or the recorder reports state 4.
	 * HideRecordHintTask checks it so that a delayed hide does not hide the hint of a newer
	 * recording.
	 */
	boolean recording;
	private String myAvatarPath;
	private String terminalAvatarPath;

	AudioPlayer player;
	AudioManager audioManager;
	AudioRecorder recorder;
	ChatListView chatListView;
	ChatAdapter adapter;
	String terminalId;
	/**
	 * Handler supplied by the activity; it receives messages 101 and 102 and the results of the
	 * async DAO calls.
	 */
	private Handler handler;

	public ChatController(Activity activity,Handler handler) {
		super(activity,R.layout.activity_chat);
		this.handler=handler;
	}
	/**
	 * Stores a recorded clip as a read message from the current user to the terminal, with the
	 * file path as its content; a null path is ignored.
	 */
	private void saveMessage(String text) {
		if(text!=null){
			ChatMessage message=new ChatMessage();
			message.fromId=AppState.currentUserId;
			message.toId=terminalId;
			message.time=System.currentTimeMillis();
			message.content=text;
			message.isRead=1;
			ChatDao.insertMessage(message, activity.getContentResolver());
		}
		
	}
	/**
	 * y is the touch position relative to the record button, so it is negative above the button,
	 * and cancelling needs the finger more than 60dp above its top edge. Example: at density 2 the
	 * margin is 120px, so y = -130 gives -10 < 0 and counts as cancel, while y = -100 does not.
	 */
	private boolean isInCancelArea(float y) {
		DisplayMetrics dm=activity.getResources().getDisplayMetrics();
		float margin=60*dm.density;
		return y+margin<0;
	}
	private void initTitleBar() {
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		TextView title=(TextView) findViewById(R.id.title_bar_title_tv);
		title.setText(TerminalUtils.getTerminalName(terminalId));
		clearButton=findViewById(R.id.title_bar_right_iv);
		clearButton.setOnClickListener(this);
	}
	private void initViews() {
		recordButton=(Button) findViewById(R.id.recorder_btn);
		recordButton.setOnTouchListener(this);
		chatListView=(ChatListView) findViewById(R.id.listview);
		recordHintLayout=findViewById(R.id.recorder_hint_rl);
		recordHintText=(TextView) findViewById(R.id.recorder_hint_desc_tv);
		recordHintProgress=findViewById(R.id.recorder_hint_progress);
		recordingLayout=findViewById(R.id.recorder_hint_recording_ll);
		volumeImage=findViewById(R.id.recorder_hint_volume_iv);
		cancelImage=findViewById(R.id.recorder_hint_cancel_iv);
		durationLessImage=findViewById(R.id.recorder_hint_duration_less);
		earImage=findViewById(R.id.chat_title_ear_iv);
		// The capture button stays active only when a cached terminal config exists and its camera
		// value is neither empty nor "0@0"; otherwise it is hidden.
		View wcapture_lb = findViewById(R.id.wcapture_lb);
		TerminalConfigResult ter_config = AppState.terminalConfigCache.get(terminalId);
		if(ter_config==null||TextUtils.isEmpty(ter_config.camera)
				||ter_config.camera.equals("0@0")){
			wcapture_lb.setVisibility(View.GONE);
		}else{
			wcapture_lb.setOnClickListener(this);
		}
	}
	final void hideRecordHint() {
		recordHintLayout.setVisibility(View.GONE);
		recordHintText.setVisibility(View.GONE);
		recordingLayout.setVisibility(View.GONE);
		recordHintProgress.setVisibility(View.GONE);
		cancelImage.setVisibility(View.GONE);
		durationLessImage.setVisibility(View.GONE);
	}
	/**
	 * Resets every hint part to the recording state with the slide-up text, then fades and scales
	 * the hint in over 200 ms.
	 */
	final void showRecordHint() {
		hintText=null;
		recordHintProgress.setVisibility(View.GONE);
		cancelImage.setVisibility(View.GONE);
		durationLessImage.setVisibility(View.GONE);
		recordHintLayout.setVisibility(View.VISIBLE);
		recordingLayout.setVisibility(View.VISIBLE);
		volumeImage.setBackgroundResource(R.drawable.volume1);
		recordHintText.setText(getString(R.string.slide_up_to_cancel));
		recordHintText.setVisibility(View.VISIBLE);
		AnimatorSet set=new AnimatorSet();
		set.playTogether(
			ObjectAnimator.ofFloat(recordHintLayout,"alpha",0,1),
			ObjectAnimator.ofFloat(recordHintLayout,"scaleX",0,1),
			ObjectAnimator.ofFloat(recordHintLayout,"scaleY",0,1)
		);
		set.setDuration(200);
		set.start();
	}
	/**
	 * Used when the finger slides back out of the cancel area: restores the countdown text if
	 * showSecondsLeft has set one, else the slide-up text.
	 */
	private void showSlideUpHint() {
		cancelImage.setVisibility(View.GONE);
		recordingLayout.setVisibility(View.VISIBLE);
		if(hintText!=null){
			recordHintText.setText(hintText);
		}else{
			recordHintText.setText(getString(R.string.slide_up_to_cancel));
		}
	}
	private void showReleaseToCancelHint() {
		recordingLayout.setVisibility(View.GONE);
		cancelImage.setVisibility(View.VISIBLE);
		recordHintText.setText(getString(R.string.release_to_cancel));
	}
	private void showDurationLessHint() {
		recordingLayout.setVisibility(View.GONE);
		durationLessImage.setVisibility(View.VISIBLE);
		recordHintText.setText(getString(R.string.duration_less));
	}
	private void showRecordProgress() {
		recordingLayout.setVisibility(View.GONE);
		recordHintText.setVisibility(View.GONE);
		recordHintProgress.setVisibility(View.VISIBLE);
	}
	/**
	 * The avatar paths must be set before prepareMessages copies them into each message, and
	 * audioManager must be set before the adapter receives it.
	 */
	private void loadMessages(){
		// The user's avatar is stored per user and terminal pair under userId + terminalId +
		// "header", falling back to relationship_9.png.
		myAvatarPath=PrefsStore.getString(activity,
				AppState.currentUserId+terminalId+"header","relationship_9.png");
		terminalAvatarPath=IconLoader.resolveIconPath(activity,TerminalUtils.getUserTerminalId(terminalId),
				TerminalUtils.getTerminalGender(terminalId));
		audioManager=(AudioManager) activity.getSystemService(Activity.AUDIO_SERVICE);
		ArrayList<ChatMessage> messages=ChatDao.loadRecentMessages(
				AppState.currentUserId,terminalId,10,0,activity);
		prepareMessages(messages);
		adapter=new ChatAdapter(activity,messages);
		adapter.attachPlayer(player,handler,this,audioManager);
		chatListView.setAdapter(adapter);
		// Scrolls to the last row, the newest message.
		chatListView.setSelection(messages.size()-1);
		chatListView.setCanRefresh(true);
		chatListView.setPullRefreshListener(new ChatPullRefreshListener(this));
		messageCount=messages.size();
		setClearButtonVisible(messageCount);
	}
	/**
	 * Posts LoadMoreMessagesTask on the list view one second later; that task also ends the list's
	 * refresh state.
	 */
	final void refreshMessagesDelayed() {
		chatListView.postDelayed(new LoadMoreMessagesTask(this),1000);
	}
	/**
	 * The text is shown at once only while the recording layout is visible. In the cancel state it
	 * is kept, and showSlideUpHint shows it when the finger slides back.
	 */
	public void showSecondsLeft(int duration) {
		hintText=getString(R.string.seconds_left1)+duration+getString(R.string.seconds_left2);
		if(recordingLayout.getVisibility()==View.VISIBLE){
			recordHintText.setText(hintText);
		}
	}
	@Override
	public void onRecorderStateChanged(int state,AudioRecorder recorder) {
		// State 1 starts the volume icon update and schedules message 101 after 200 ms and message
		// 102 carrying 3 after 12 s. States 2, 3 and 4 remove both so neither fires after
		// recording stops, and unless the adapter is in call mode they switch to MODE_IN_CALL with
		// the speaker off.
		switch (state) {
			case 1:{
				updateVolumeIcon();
				handler.sendEmptyMessageDelayed(101,200);
				Message message=Message.obtain();
				message.what=102;
				message.obj=3;
				handler.sendMessageDelayed(message, 12000);
				break;
			}
			case 4:
				handler.removeMessages(101);
				handler.removeMessages(102);
				recordButton.setBackgroundResource(R.drawable.recorder_btn_bg_normal);	
				recordButton.setText(getString(R.string.hold_to_talk));
				recording=false;
				// The visible hint decides the outcome: the recording layout keeps and saves the
				// clip, while the cancel image deletes the file.
				if(recordingLayout.getVisibility() == View.VISIBLE){
					showRecordProgress();
					saveMessage(this.recorder.getPath());
					recordButton.postDelayed(new HideRecordHintTask(this),400);
				}else if(cancelImage.getVisibility() == View.VISIBLE){
					hideRecordHint();
					this.recorder.deleteOutput();
				}
				if(!adapter.isCallMode()){
					audioManager.setMode(AudioManager.MODE_IN_CALL);
					audioManager.setSpeakerphoneOn(false);
				}
				break;
			case 2:
				handler.removeMessages(101);
				handler.removeMessages(102);
				if(!adapter.isCallMode()){
					audioManager.setMode(AudioManager.MODE_IN_CALL);
					audioManager.setSpeakerphoneOn(false);
				}
				break;
			case 3:
				handler.removeMessages(101);
				handler.removeMessages(102);
				if(!adapter.isCallMode()){
					audioManager.setMode(AudioManager.MODE_IN_CALL);
					audioManager.setSpeakerphoneOn(false);
				}
				break;			
		}
	}
	/**
	 * Persists the new status and duration first, then updates the matching row in the adapter.
	 */
	public void addMessage(ChatMessage message) {
		ChatDao.updateStatusAndDuration(message, activity);
		adapter.updateStatusAndDuration(message);
	}
	/**
	 * Prepares messages for display and restarts any transfer that has not reached status 2. With
	 * a network it sets status 0 and queues an async DAO call that reports to the handler; without
	 * one it sets status 1 so the row shows as failed.
	 */
	public void prepareMessages(ArrayList<ChatMessage> messages) {
		for(ChatMessage message:messages){
			// Type 3 messages that are already transferred but still unread are marked read in the
			// database.
			if(message.type==3&&message.status==2&&message.isRead==0){
				ChatDao.markRead(message.id, activity);
			}
			// isLeft means the message is addressed to the current user. Those messages get the
			// terminal avatar and an async update; the others get the user's avatar and an async
			// insert.
			message.isLeft=message.toId.equals(AppState.currentUserId);
			if(message.isLeft){//发送者为当前用户
				message.avatarPath=terminalAvatarPath;
				if(message.status==2){
					//already transferred
				}else if(NetClient.isNetworkAvailable(activity)){
					message.status=0;
					ChatDao.updateAsync(message,handler);
				}else{
					message.status=1;//发送失败
				}
			}else{//发送者为当前终端
				message.avatarPath=myAvatarPath;
				if(message.status==2){
					//already transferred
				}else if(NetClient.isNetworkAvailable(activity)){
					message.status=0;
					ChatDao.insertAsync(message,handler);
				}else{
					message.status=1;
				}
			}
		}
	}
	public boolean initChat() {
		terminalId=getIntent().getStringExtra("terminalid");
		initTitleBar();
		// Recording needs mounted external storage. Without it only the storage hint is shown and
		// false is returned, leaving player, recorder and adapter null, which is why stopAll
		// checks each of them.
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			findViewById(R.id.recorder_hint_rl).setVisibility(View.VISIBLE);
			findViewById(R.id.recorder_hint_duration_less).setVisibility(View.VISIBLE);
			// initViews has not run on this path, so the hint text view must be looked up here.
			recordHintText=(TextView) findViewById(R.id.recorder_hint_desc_tv);
			recordHintText.setVisibility(View.VISIBLE);
			recordHintText.setText(getString(R.string.check_sdcard));
			return false;
		}else{
			player=new MediaAudioPlayer();
			recorder=new MediaAudioRecorder();
			recorder.setListener(this);
			initViews();
			loadMessages();
			return true;
		}
	}
	public void updateVolumeIcon() {
		// Amplitude is bucketed by thousands into seven icons. Example: 9500 / 1000 = 9, which
		// picks volume4; 26000 or more picks volume7.
		int level=recorder.getAmplitude()/1000;
		switch (level) {
		case 0:
			volumeImage.setBackgroundResource(R.drawable.volume1);
			break;
		case 1:
		case 2:
		case 3:
			volumeImage.setBackgroundResource(R.drawable.volume2);
			break;
		case 4:
		case 5:
		case 6:
		case 7:
			volumeImage.setBackgroundResource(R.drawable.volume3);
			break;
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
			volumeImage.setBackgroundResource(R.drawable.volume4);
			break;
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
			volumeImage.setBackgroundResource(R.drawable.volume5);
			break;
		case 19:
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
			volumeImage.setBackgroundResource(R.drawable.volume6);
			break;
		default:
			volumeImage.setBackgroundResource(R.drawable.volume7);
			break;
		}
	}
	public void setClearButtonVisible(int messageCount) {
		if (messageCount > 0) {
			clearButton.setVisibility(View.VISIBLE);
		} else {
			clearButton.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * Saves the changed message. A type 3 message is also marked read, both in the database and in
	 * memory, before the adapter row is updated.
	 */
	public void deleteMessage(ChatMessage message) {
		ChatDao.updateMessage(message,activity);
		if(message.type==3){
			ChatDao.markRead(message.id,activity);
			message.isRead=1;
		}
		adapter.updateStatus(message);
	}
	/**
	 * Removes pending handler messages and releases the media objects. audioManager is set in
	 * loadMessages before the adapter is created, so a non-null adapter means audioManager is set
	 * too; normal mode with the speaker on is restored unless the adapter is in call mode.
	 */
	public void stopAll() {
		handler.removeMessages(101);
		handler.removeMessages(102);
		if(player!=null){
			player.release();
		}
		if(recorder!=null){
			recorder.release();
		}
		if(adapter!=null){
			if(!adapter.isCallMode()){
				audioManager.setMode(AudioManager.MODE_NORMAL);
				audioManager.setSpeakerphoneOn(true);
			}
		}
	}
	public void showEar() {
		earImage.setVisibility(View.VISIBLE);
	}
	public void hideEar() {
		earImage.setVisibility(View.INVISIBLE);
	}
	/**
	 * When the adapter reports a playing id, messages after it are loaded and appended. Without
	 * one it passes "-1" and replaces the whole list. In both cases it scrolls to the end and
	 * refreshes messageCount.
	 */
	public void loadOlderMessages() {
		String lastMessageId=adapter.getPlayingId();
		if(lastMessageId!=null){
			ArrayList<ChatMessage> messages=ChatDao.loadNewerMessages(AppState.currentUserId,
					terminalId,lastMessageId,activity);
			if(!messages.isEmpty()){
				prepareMessages(messages);
				adapter.appendMessages(messages);
				chatListView.setSelection(adapter.getCount()-1);
			}
		}else{
			ArrayList<ChatMessage> messages=ChatDao.loadNewerMessages(AppState.currentUserId,
					terminalId,String.valueOf(-1),activity);
			if(!messages.isEmpty()){
				prepareMessages(messages);
				adapter.setMessages(messages);
				chatListView.setSelection(adapter.getCount()-1);
			}
		}
		messageCount=adapter.getCount();
		clearButton.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.title_bar_left_iv:
				finish();
				break;
			// Requests a chat image for this terminal through ChatActivity, so this case needs the
			// activity to be a ChatActivity.
			case R.id.wcapture_lb:
				GetChatImageMsgParams params = new GetChatImageMsgParams(AppState.sessionToken,
				AppState.currentUserId, terminalId, PrefsStore.getString(activity, "username", ""));
				((ChatActivity) activity).sendRequest(new SocketRequest<>(params, null));
				break;
			case R.id.title_bar_right_iv:
				// Asks for confirmation first; ClearHistoryListener deletes the conversation only
				// on confirm.
				String clearChatContentString = getString(R.string.delete);
				CancelTerminalDialog clearChatDlg = new CancelTerminalDialog(
						activity, clearChatContentString,
						getString(R.string.confirm_clear_message),
						new ClearHistoryListener(this));
				clearChatDlg.show();
				break;
		}
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()){
			// RecordTask runs 200 ms later. The recording flag and start time are set now so that
			// an early release is still handled.
			case MotionEvent.ACTION_DOWN:
				recordButton.setBackgroundResource(R.drawable.recorder_btn_bg_pressed);	
				recordButton.setText(getString(R.string.release_to_finish));
				recordButton.postDelayed(new RecordTask(this),200);
				recording=true;
				recordStartTime=System.currentTimeMillis();
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// If the press has already ended, for example through the recorder's state 4, a
				// release does nothing.
				if(recording){
					recordButton.setText(getString(R.string.hold_to_talk));
					recordButton.setBackgroundResource(R.drawable.recorder_btn_bg_normal);
					recording=false;
					if(recordingLayout.getVisibility()==View.VISIBLE){
						// Presses shorter than 1200 ms are discarded with the too-short hint, and
						// longer ones are stopped and saved. Both paths hide the hint 400 ms
						// later.
						if(System.currentTimeMillis()-recordStartTime<1200){//时间不足
							showDurationLessHint();
							recorder.cancel();
						}else{
							showRecordProgress();
							saveMessage(recorder.stop());
						}
						recordButton.postDelayed(new HideRecordHintTask(this),400);
					}else if(cancelImage.getVisibility() == View.VISIBLE){
						recorder.cancel();
						recordButton.postDelayed(new HideRecordHintTask(this),400);
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Slides are ignored for the first 400 ms. Each hint switch runs only when the
				// target hint is not already visible, so it happens once per crossing.
				if(recording&&System.currentTimeMillis()-recordStartTime>400){
					if(isInCancelArea(event.getY())){
						if(cancelImage.getVisibility() != View.VISIBLE){
							recordButton.setText(getString(R.string.release_to_cancel));
							showReleaseToCancelHint();
						}
					}else if(recordingLayout.getVisibility() != View.VISIBLE){
						recordButton.setText(getString(R.string.release_to_finish));
						showSlideUpHint();
					}
				}
				break;
		}
		// Returning false does not consume the event, so the button's own touch handling still
		// runs.
		return false;
	}

	
}
