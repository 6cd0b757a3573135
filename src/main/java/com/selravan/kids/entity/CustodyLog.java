/*
 * Record of one log entry: an int id, time and content strings, and the imei, terminal,
 * user-terminal and fencing name it refers to. No constructor is declared, so instances start with
 * null strings and id zero and are filled field by field, directly or through the setters.
 */
package com.selravan.kids.entity;

public class CustodyLog {

	public int id;

	public String time;

	public String content;

	public String imei;

	public String terminalid;

	public String terminalname;

	public String fencingname;
	public String userterminalid;

	public String getContent() {
		return content;
	}

	public String getFencingname() {
		return fencingname;
	}

	/**
	 * Returns zero until setId runs, since nothing else assigns it.
	 */
	public int getId() {
		return id;
	}

	public String getImei() {
		return imei;
	}


	public String getTerminalid() {
		return terminalid;
	}


	public String getTerminalname() {
		return terminalname;
	}

	public String getTime() {
		return time;
	}

	public String getUserterminalid() {
		return userterminalid;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFencingname(String fencingname) {
		this.fencingname = fencingname;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setTerminalid(String terminalid) {
		this.terminalid = terminalid;
	}

	public void setTerminalname(String terminalname) {
		this.terminalname = terminalname;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setUserterminalid(String userterminalid) {
		this.userterminalid = userterminalid;
	}

}
