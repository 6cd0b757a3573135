package com.selravan.kids.activity;

/**
 * Plain data holder with public fields; nothing here checks values or ranges.
 */
public class MessageItem {
	public int id;
	public String title;
	public String content;
	public String address;
	public int type;
	public long time;
	public String terminalName;
	public int terminalId;
	public String iconUrl;
	public String remark;
	public String extra;
	public int level;
	public int status;
	public int count;
	
}
