/*
 * Notification payload holding a terminal id, two boolean flags, a fencing id with its notice
 * value and description text, and an integer coordinate pair. It carries the same four fields as
 * Pushfencing plus the flags and the position; everything is set by the eight-argument constructor
 * or the setters.
 */
package com.selravan.kids.entity;

public class PushMap {

	/**
	 * Package-private like every field here, so the package may bypass the accessors.
	 */
	String terminalid;

	boolean chager;

	boolean lowbat;

	String fencingid;

	int notice;

	String pushdesc;

	int origilat;

	int origilng;

	/**
	 * Leaves both flags false, the ints zero and the strings null.
	 */
	public PushMap() {
		super();
	}

	public PushMap(String terminalid, boolean chager, boolean lowbat, String fencingid, int notice, String pushdesc, int origilat, int origilng) {
		super();
		this.terminalid = terminalid;
		this.chager = chager;
		this.lowbat = lowbat;
		this.fencingid = fencingid;
		this.notice = notice;
		this.pushdesc = pushdesc;
		this.origilat = origilat;
		this.origilng = origilng;
	}

	public String getFencingid() {
		return fencingid;
	}

	public int getNotice() {
		return notice;
	}

	public int getOrigilat() {
		return origilat;
	}

	public int getOrigilng() {
		return origilng;
	}

	public String getPushdesc() {
		return pushdesc;
	}

	public String getTerminalid() {
		return terminalid;
	}

	public boolean isChager() {
		return chager;
	}

	public boolean isLowbat() {
		return lowbat;
	}

	public void setChager(boolean chager) {
		this.chager = chager;
	}

	public void setFencingid(String fencingid) {
		this.fencingid = fencingid;
	}

	public void setLowbat(boolean lowbat) {
		this.lowbat = lowbat;
	}

	public void setNotice(int notice) {
		this.notice = notice;
	}

	public void setOrigilat(int origilat) {
		this.origilat = origilat;
	}

	public void setOrigilng(int origilng) {
		this.origilng = origilng;
	}

	public void setPushdesc(String pushdesc) {
		this.pushdesc = pushdesc;
	}

	public void setTerminalid(String terminalid) {
		this.terminalid = terminalid;
	}

}
