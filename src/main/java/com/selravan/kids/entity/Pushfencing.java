/*
 * Fence notification record with a fencing id, an int notice, description text and a terminal id;
 * PushMap holds the same four fields plus flags and coordinates.
 */
package com.selravan.kids.entity;

public class Pushfencing {

	String fencingid;

	int notice;

	String pushdesc;

	String terminalid;

	/**
	 * Leaves notice zero and all three strings null.
	 */
	public Pushfencing() {
		super();
	}

	public Pushfencing(String fencingid, int notice, String pushdesc, String terminalid) {
		super();
		this.fencingid = fencingid;
		this.notice = notice;
		this.pushdesc = pushdesc;
		this.terminalid = terminalid;
	}

	public String getFencingid() {
		return fencingid;
	}

	public int getNotice() {
		return notice;
	}

	public String getPushdesc() {
		return pushdesc;
	}

	public String getTerminalid() {
		return terminalid;
	}

	public void setFencingid(String fencingid) {
		this.fencingid = fencingid;
	}

	public void setNotice(int notice) {
		this.notice = notice;
	}

	public void setPushdesc(String pushdesc) {
		this.pushdesc = pushdesc;
	}

	public void setTerminalid(String terminalid) {
		this.terminalid = terminalid;
	}

}
