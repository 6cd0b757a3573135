/*
 * Holder for a phone number with a device imei, terminal id, date string and a boolean ispass; the
 * public fields and the getter and setter pairs share the same storage.
 */
package com.selravan.kids.entity;

public class Authphone {

	public boolean ispass;

	public String imei;

	public String phone;

	public String date;

	public String terminalid;

	/**
	 * Leaves ispass false and all strings null.
	 */
	public Authphone() {
		super();
	}

	public Authphone(boolean ispass, String imei, String phone, String date, String terminalid) {
		super();
		this.ispass = ispass;
		this.imei = imei;
		this.phone = phone;
		this.date = date;
		this.terminalid = terminalid;
	}

	public String getDate() {
		return date;
	}

	public String getImei() {
		return imei;
	}

	public String getPhone() {
		return phone;
	}

	public String getTerminalid() {
		return terminalid;
	}

	/**
	 * Uses the is prefix for the boolean, so bean-style tools see this property as ispass.
	 */
	public boolean isIspass() {
		return ispass;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setIspass(boolean ispass) {
		this.ispass = ispass;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setTerminalid(String terminalid) {
		this.terminalid = terminalid;
	}

}
