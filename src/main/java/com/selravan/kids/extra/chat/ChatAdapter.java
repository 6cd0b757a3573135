/*
 * Supplies chat rows to a list: each ChatMessage is inflated as a voice-style or an image bubble
 * and bound by its status to a loading, resend or playable state. The adapter also holds the
 * playback state that the listeners in this package read and write (player, playingId,
 * playingView, callMode, handler). As the player's listener, it switches play icons between static
 * and animated. Time labels are recomputed whenever the list is replaced, appended or prepended.
 * Audio clicks and resends do nothing until attachPlayer supplies the player and handler.
 */
package com.selravan.kids.extra.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.extra.chooseterminalgallery.IconLoader;
import com.selravan.kids.ibk.R;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ChatAdapter extends BaseAdapter implements PlayerListener {
	
	Handler handler;
	ArrayList<ChatMessage> messages;
	Context context;
	/**
	 * Id of the message now playing, or null; cleared when the player reports state 2 or 3.
	 */
	String playingId;
	View playingView;
	/**
	 * True while playback uses the speakerphone in normal mode; the long-press dialog flips it.
	 */
	boolean callMode;
	AudioPlayer player;
	AudioManager audioManager;
	ChatController callback;

	private final LayoutInflater inflater;
	/**
	 * Each side has one shared animation, so whichever icon holds it is the one animating.
	 */
	private final AnimationDrawable leftPlayingAnim;
	private final AnimationDrawable rightPlayingAnim;
	private Drawable rightStaticIcon;
	private Drawable leftStaticIcon;

	public ChatAdapter(Context context, ArrayList<ChatMessage> messages) {
		this.messages = messages;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.leftPlayingAnim = (AnimationDrawable) context.getResources().getDrawable(R.drawable.audio_playing_left);
		this.rightPlayingAnim = (AnimationDrawable) context.getResources().getDrawable(R.drawable.audio_playing_right);
		this.rightStaticIcon = context.getResources().getDrawable(R.drawable.audio_playing_right3);
		this.leftStaticIcon = context.getResources().getDrawable(R.drawable.audio_playing_left3);

		// Time labels are computed up front, so the first getView already knows which rows show a
		// time.
		updateSendTimes();
	}

	/**
	 * Builds the duration label, padded with spaces so the bubble widens with length: left labels
	 * pad before the number, right labels after. Values 0 to 14 each get their own width, with no
	 * padding for 0. Anything else, including negatives, shows 15", so a duration of 40 gives the
	 * widest 15" label.
	 */
	private String formatDuration(int duration, boolean isLeft) {
		String text = null;
		switch (duration) {
			case 0 :
				text = "0\"";
				break;
			case 1 :
				if (isLeft) {
					text = "        1\"";
				} else {
					text = "1\"        ";
				}
				break;
			case 2 :
				if (isLeft) {
					text = "          2\"";
				} else {
					text = "2\"          ";
				}
				break;
			case 3 :
				if (isLeft) {
					text = "            3\"";
				} else {
					text = "3\"            ";
				}
				break;
			case 4 :
				if (isLeft) {
					text = "              4\"";
				} else {
					text = "4\"              ";
				}
				break;
			case 5 :
				if (isLeft) {
					text = "                5\"";
				} else {
					text = "5\"                ";
				}
				break;
			case 6 :
				if (isLeft) {
					text = "                 6\"";
				} else {
					text = "6\"                 ";
				}
				break;
			case 7 :
				if (isLeft) {
					text = "                   7\"";
				} else {
					text = "7\"                   ";
				}
				break;
			case 8 :
				if (isLeft) {
					text = "                     8\"";
				} else {
					text = "8\"                     ";
				}
				break;
			case 9 :
				if (isLeft) {
					text = "                       9\"";
				} else {
					text = "9\"                       ";
				}
				break;
			case 10 :
				if (isLeft) {
					text = "                         10\"";
				} else {
					text = "10\"                         ";
				}
				break;
			case 11 :
				if (isLeft) {
					text = "                          11\"";
				} else {
					text = "11\"                          ";
				}
				break;
			case 12 :
				if (isLeft) {
					text = "                           12\"";
				} else {
					text = "12\"                           ";
				}
				break;
			case 13 :
				if (isLeft) {
					text = "                            13\"";
				} else {
					text = "13\"                            ";
				}
				break;
			case 14 :
				if (isLeft) {
					text = "                             14\"";
				} else {
					text = "14\"                             ";
				}
				break;
			default :
				if (isLeft) {
					text = "                              15\"";
				} else {
					text = "15\"                              ";
				}
				break;
		}

		return text;
	}

	/**
	 * Binds a voice-style row. Status 0 shows the spinner, 1 shows a clickable resend icon, and 2
	 * shows the duration, play icon and an unread red dot; any other status leaves those views as
	 * inflated.
	 */
	private void bindTextItem(View convertView, ChatMessage message) {
		TextView sendTime = (TextView) convertView.findViewById(R.id.chat_item_sendtime_tv);
		if (message.showTime) {
			sendTime.setText(message.timeText);
			sendTime.setVisibility(View.VISIBLE);
		} else {
			sendTime.setVisibility(View.GONE);
		}
		ImageView head = (ImageView) convertView.findViewById(R.id.chat_item_userhead_iv);
		// Incoming avatars and existing files are decoded from disk; any other path is opened as
		// an app asset, and a failed asset read leaves the avatar unset.
		if (message.isLeft || new File(message.avatarPath).exists()){
			head.setImageBitmap(BitmapFactory.decodeFile(message.avatarPath));
		} else {
			try {
				head.setImageBitmap(BitmapFactory.decodeStream(this.context.getAssets().open(message.avatarPath)));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		TextView content = (TextView) convertView.findViewById(R.id.chat_item_content_tv);
		View loading = convertView.findViewById(R.id.chat_item_loading_pb);
		View resend = convertView.findViewById(R.id.chat_item_resend_iv);
		View redPoint = convertView.findViewById(R.id.chat_item_red_point);
		View playIcon = convertView.findViewById(R.id.chat_playstate_iv);
		switch (message.status) {
			case 0 :
				loading.setVisibility(View.VISIBLE);
				resend.setVisibility(View.GONE);
				playIcon.setVisibility(View.GONE);
				content.setText("");
				redPoint.setVisibility(View.GONE);
				break;

			case 1 :
				loading.setVisibility(View.GONE);
				resend.setVisibility(View.VISIBLE);
				resend.setOnClickListener(new ResendClickListener(this, message));
				playIcon.setVisibility(View.GONE);
				content.setText("");
				redPoint.setVisibility(View.GONE);
				break;

			case 2 :
				loading.setVisibility(View.GONE);
				resend.setVisibility(View.GONE);
				playIcon.setVisibility(View.VISIBLE);
				content.setText(formatDuration(message.duration, message.isLeft));
				redPoint.setVisibility(message.isRead == 0 ? View.VISIBLE : View.GONE);
				// The tag records the side; updatePlayAnimation reads it to pick left or right
				// drawables.
				playIcon.setTag(Boolean.valueOf(message.isLeft));
				content.setOnClickListener(new AudioClickListener(this, message, playIcon));
				content.setOnLongClickListener(new MessageLongClickListener(this, message));
				// A freshly inflated row for the playing message gets the running animation again.
				updatePlayAnimation(playIcon, message.id.equals(this.playingId));
				if(message.type == 2){
					convertView.findViewById(R.id.chat_item_category).setVisibility(View.VISIBLE);
				}
				break;
		}
	}

	/**
	 * Switches a play icon between its side's animation and its static frame. A null icon, as when
	 * nothing has played yet, is ignored. The tag must be the Boolean set in bindTextItem.
	 */
	void updatePlayAnimation(View playIcon, boolean isPlaying) {
		if (playIcon != null) {
			if ((Boolean) playIcon.getTag()) {
				if (isPlaying) {
					playIcon.setBackgroundDrawable(this.leftPlayingAnim);
					this.leftPlayingAnim.start();
				} else {
					// Stop any attached animation before swapping in the static icon, so the
					// shared drawable stops running.
					Drawable drawable = playIcon.getBackground();
					if (drawable instanceof AnimationDrawable) {
						((AnimationDrawable) drawable).stop();
					}
					playIcon.setBackgroundDrawable(this.leftStaticIcon);
				}

			} else {
				if (isPlaying) {
					playIcon.setBackgroundDrawable(this.rightPlayingAnim);
					this.rightPlayingAnim.start();
				} else {
					Drawable drawable = playIcon.getBackground();
					if (drawable instanceof AnimationDrawable) {
						((AnimationDrawable) drawable).stop();
					}
					playIcon.setBackgroundDrawable(this.rightStaticIcon);
				}
			}
		}
	}

	/**
	 * Binds an image row. Statuses 0 and 1 match the voice row. Status 2 hides the text and shows
	 * the image that IconLoader decodes, with 128 and 128, from the path in content.
	 */
	private void bindImageItem(View convertView, ChatMessage message) {
		TextView sendTime = (TextView) convertView.findViewById(R.id.chat_item_sendtime_tv);
		if (message.showTime) {
			sendTime.setText(message.timeText);
			sendTime.setVisibility(View.VISIBLE);
		} else {
			sendTime.setVisibility(View.GONE);
		}
		ImageView head = (ImageView) convertView.findViewById(R.id.chat_item_userhead_iv);
		if (message.isLeft || new File(message.avatarPath).exists()){
			head.setImageBitmap(BitmapFactory.decodeFile(message.avatarPath));
		} else {
			try {
				head.setImageBitmap(BitmapFactory.decodeStream(this.context.getAssets().open(message.avatarPath)));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		TextView content = (TextView) convertView.findViewById(R.id.chat_item_content_tv);
		View resend = convertView.findViewById(R.id.chat_item_resend_iv);
		ImageView imgMsg = (ImageView) convertView.findViewById(R.id.chat_img_msg_iv);
		View loading = convertView.findViewById(R.id.chat_item_loading_pb);
		switch (message.status) {
			case 0 :
				loading.setVisibility(View.VISIBLE);
				content.setText("");
				resend.setVisibility(View.GONE);
				break;

			case 1 :
				loading.setVisibility(View.GONE);
				content.setText("");
				resend.setVisibility(View.VISIBLE);
				resend.setOnClickListener(new ResendClickListener(this, message));
				break;

			case 2 :
				loading.setVisibility(View.GONE);
				content.setVisibility(View.GONE);
				resend.setVisibility(View.GONE);
				imgMsg.setVisibility(View.VISIBLE);
				Bitmap bitmap = IconLoader.decodeIconFile(128, 128, message.content);
				imgMsg.setImageBitmap(bitmap);
				break;
		}
	}

	/**
	 * Decides which messages show a time, in list order, measuring from the last labelled message
	 * rather than the previous one. With preTime at 0, the first message is labelled if its time
	 * is past five minutes after the epoch. Example: 10:00, 10:03 and 10:07 label 10:00, skip
	 * 10:03 (3 minutes) and label 10:07 (7 minutes after 10:00).
	 */
	public void updateSendTimes() {
		long preTime = 0L;
		for (ChatMessage message : messages) {
			// a time label is shown when more than five minutes passed since the last shown one
			if (message.time - preTime > 5 * 60 * 1000) {
				message.showTime = true;
				preTime = message.time;
				// Label text is cached and built once: today's messages show the today string plus
				// hours and minutes; older ones show a long date in the configured locale.
				if(message.timeText == null){
					if (DateUtils.isToday(message.time)) {
						message.timeText = this.context.getString(R.string.today) + new SimpleDateFormat(" HH:mm").format(new Date(message.time));
					} else {
						message.timeText = DateFormat.getDateInstance(DateFormat.LONG, context.getResources().getConfiguration().locale).format(new Date(message.time));
					}
				}
			} else {
				message.showTime = false;
			}
		}
	}

	@Override
	public void onPlayerStateChanged(int state, AudioPlayer player) {
		switch (state) {
			case 1 :
				updatePlayAnimation(playingView, true);
				break;
			case 2 :
				updatePlayAnimation(playingView, false);
				playingId = null;
				break;
			case 3 :
				updatePlayAnimation(playingView, false);
				playingId = null;
				break;
		}
	}

	/**
	 * Copies status and duration onto the first entry with the same id and refreshes; no match or
	 * a null list changes nothing.
	 */
	public void updateStatusAndDuration(ChatMessage message) {
		if (this.messages != null) {
			for (ChatMessage chat : this.messages) {
				if (chat.id.equals(message.id)) {
					chat.status = message.status;
					chat.duration = message.duration;
					this.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	/**
	 * Starts in speakerphone mode with callMode true and registers this adapter for player state
	 * changes.
	 */
	public void attachPlayer(AudioPlayer player, Handler handler, ChatController callback, AudioManager audioManager) {
		this.player = player;
		this.handler = handler;
		this.callback = callback;
		this.audioManager = audioManager;
		this.callMode = true;
		audioManager.setMode(AudioManager.MODE_NORMAL);
		audioManager.setSpeakerphoneOn(true);
		player.setListener(this);
	}

	public void setMessages(ArrayList<ChatMessage> messages) {
		this.messages = messages;
		updateSendTimes();
		notifyDataSetChanged();
	}

	/**
	 * Returns the id of the last message in the list, or null when the list is null or empty.
	 */
	public String getPlayingId() {
		if (this.messages != null && !this.messages.isEmpty()) {
			ChatMessage message = messages.get(this.messages.size() - 1);
			return message.id;
		}
		return null;
	}

	public void updateStatus(ChatMessage message) {
		if (this.messages != null) {
			for (ChatMessage chat : this.messages) {
				if (chat.id.equals(message.id)) {
					chat.status = message.status;
					chat.duration = message.duration;
					chat.status = message.status;
					this.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	/**
	 * Adds to the end of the current list, or adopts the given list if there is none, then
	 * recomputes labels over the whole list.
	 */
	public void appendMessages(ArrayList<ChatMessage> messages) {
		if (this.messages != null) {
			this.messages.addAll(messages);
		} else {
			this.messages = messages;
		}
		updateSendTimes();
		notifyDataSetChanged();
	}

	/**
	 * The current messages are appended to the given list, which becomes the backing list, so the
	 * caller's list is changed.
	 */
	public void prependMessages(ArrayList<ChatMessage> messages) {
		if (this.messages != null) {
			messages.addAll(this.messages);
		}
		this.messages = messages;
		updateSendTimes();
		notifyDataSetChanged();
	}

	public boolean isCallMode() {
		return this.callMode;
	}

	@Override
	public int getCount() {
		return this.messages == null ? 0 : this.messages.size();
	}

	@Override
	public Object getItem(int position) {
		return this.messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMessage message = this.messages.get(position);
		View view;
		if (message.type == 0 || message.type == 2) {
			view = this.inflater.inflate(message.isLeft ? R.layout.chatting_item_left : R.layout.chatting_item_right, null);
			this.bindTextItem(view, message);
		} else {
			view = this.inflater.inflate(R.layout.chatting_item_img_left, null);
			this.bindImageItem(view, message);
		}
		return view;
	}

}
