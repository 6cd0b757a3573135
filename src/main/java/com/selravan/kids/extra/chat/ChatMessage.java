package com.selravan.kids.extra.chat;

/**
 * One row of the chat table, plus what the list needs to draw it.
 */
public class ChatMessage {
	/** The row's _id. */
	public String id;
	/**
	 * Fields start at Java defaults, so an unset message reads as status 0, type 0 (a voice
	 * message still sending), with isLeft false.
	 */
	public String fromId;
	public String toId;
	/** Milliseconds since 1970. */
	public long time;
	/** Text, or the path of the voice or picture file (the message id on the server until downloaded). */
	public String content;
	/** 0 sending or downloading, 1 failed, 2 done. */
	public int status;
	public int isRead;
	/** Voice length in seconds. */
	public int duration;
	/** 0 and 2 voice, 3 picture. */
	public int type;
	/** True for a message received from the watch, drawn on the left. */
	public boolean isLeft;
	public String avatarPath;
	/** Time label drawn above the message when showTime is set. */
	public String timeText;
	public boolean showTime;
}
