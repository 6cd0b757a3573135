package com.selravan.kids.entity;

/**
 * Reply of the version query: code and desc of the reply, and the update it names.
 */
public class Version {

	/**
	 * code and desc are stored as the reply gives them, with no check.
	 */
	public int code;

	public String desc;

	public Update update;

	public void setCode(int code) {
		this.code = code;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setUpdate(Update update) {
		this.update = update;
	}
}
