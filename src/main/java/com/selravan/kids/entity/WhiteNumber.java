/*
 * Pairs a phone number with its phone id, kept private behind getters and setters; the no-argument
 * constructor leaves both null.
 */
package com.selravan.kids.entity;

public class WhiteNumber {

	private String phonenumber;

	private String phoneid;

	public WhiteNumber() {
		super();
	}

	/**
	 * Takes the number first and the id second.
	 */
	public WhiteNumber(String phonenumber, String phoneid) {
		super();
		this.phonenumber = phonenumber;
		this.phoneid = phoneid;
	}

	public String getPhoneid() {
		return phoneid;
	}

	public String getPhonenumber() {
		return phonenumber;
	}

	public void setPhoneid(String phoneid) {
		this.phoneid = phoneid;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

}
