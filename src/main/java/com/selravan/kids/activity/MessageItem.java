package com.selravan.kids.activity;

/**
 * Plain data holder with public fields; nothing here checks values or ranges.
 */
public class MessageItem {
	public String id;
	public String title;
	public String content;
	public String address;
	public int type;
	public String time;
	public String terminalName;
	public int terminalId;
	public String iconUrl;
	public String remark;
	public String extra;
	public int level;
	public int status;
	public int count;
	/** 0 until the message is opened. */
	public int isRead;
	/** State of a follow request, from the log's isauth column; 0 while unanswered. */
	public int isAuth;
	/** time as digits for sorting: "2015-06-01 12:30:45" is 20150601123045. */
	public long date;
	public String logId;
	public String imei;
	public String phone;
	public String fencingId;
	/** Coordinates in millionths of a degree. */
	public int latitude;
	public int longitude;
	public int notice;
	public String desc;
	public int fencingType;
	
}
