/*
 * Holder pairing a device imei and terminal ids with an integer ispauth value, a terminal name and
 * a date string; every field is public yet also wrapped by a getter and setter, so both routes
 * read and write the same state.
 */
package com.selravan.kids.entity;

public class Authpass {
	public String imei;

	/**
	 * Stored as an int, where Authphone keeps a boolean ispass.
	 */
	public int ispauth;

	public String userterminalid;
	public String terminalid;
	public String terminalname;

	public String date;

	/**
	 * Leaves every field at its default: null strings and zero for ispauth.
	 */
	public Authpass() {
		super();
	}

	public Authpass(String imei, int ispauth, String userterminalid, String terminalid, String terminalname, String date) {
		super();
		this.imei = imei;
		this.ispauth = ispauth;
		this.userterminalid = userterminalid;
		this.terminalid = terminalid;
		this.terminalname = terminalname;
		this.date = date;
	}

	public String getDate() {
		return date;
	}

	public String getImei() {
		return imei;
	}

	public int getIspauth() {
		return ispauth;
	}

	public String getTerminalid() {
		return terminalid;
	}

	public String getTerminalname() {
		return terminalname;
	}

	public String getUserterminalid() {
		return userterminalid;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setIspauth(int ispauth) {
		this.ispauth = ispauth;
	}

	public void setTerminalid(String terminalid) {
		this.terminalid = terminalid;
	}

	public void setTerminalname(String terminalname) {
		this.terminalname = terminalname;
	}

	public void setUserterminalid(String userterminalid) {
		this.userterminalid = userterminalid;
	}

}
