/*
 * Serializable description of a tracked terminal: identity strings such as imei, imsi, mobile,
 * qrcode and ids, profile strings such as name, birthday, grade and expire, and a position with
 * battery, satellite count and a datetime. The twelve-argument constructor sets only device, name
 * and position fields; the profile strings, ids and isowner are filled afterwards through setters
 * or, for the six public strings, directly.
 */
package com.selravan.kids.entity;

import java.io.Serializable;

public class Termina implements Serializable {

	/**
	 * Fixed so Java serialization accepts streams written earlier; changing it makes those streams
	 * fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 7270696921478562135L;

	/**
	 * Public, unlike the package-private fields below, and still wrapped by getters and setters.
	 */
	public String name, address, birthday, relation, grade, expire;

	String iconpath, imei, imsi, mobile, terminalname, qrcode;

	String terminalid, userterminalid;

	/**
	 * Accessor names follow these field names exactly, as in getInterrval and getPostiontype, so
	 * any name-based mapping must use them as written.
	 */
	int satelliteCount, battery, interrval, baidulat, baidulng, postiontype, isowner;

	/**
	 * Kept as a string, so ordering or comparing times is left to the caller.
	 */
	String datetime;

	public Termina() {
		super();
	}

	/**
	 * Argument order differs from field order, with interrval fourth after imsi and postiontype
	 * last; name, address, birthday, relation, grade, expire, qrcode, terminalid, userterminalid
	 * and isowner are not set and keep null or zero.
	 */
	public Termina(String iconpath, String imei, String imsi, int interrval, String mobile, String terminalname, int satelliteCount, int battery, int baidulat, int baidulng, String datetime, int postiontype) {
		super();
		this.iconpath = iconpath;
		this.imei = imei;
		this.imsi = imsi;
		this.interrval = interrval;
		this.mobile = mobile;
		this.terminalname = terminalname;
		this.satelliteCount = satelliteCount;
		this.battery = battery;
		this.baidulat = baidulat;
		this.baidulng = baidulng;
		this.datetime = datetime;
		this.postiontype = postiontype;
	}

	public String getAddress() {
		return address;
	}

	public int getBaidulat() {
		return baidulat;
	}

	public int getBaidulng() {
		return baidulng;
	}

	public int getBattery() {
		return battery;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getDatetime() {
		return datetime;
	}

	public String getExpire() {
		return expire;
	}

	public String getGrade() {
		return grade;
	}

	public String getIconpath() {
		return iconpath;
	}

	public String getImei() {
		return imei;
	}

	public String getImsi() {
		return imsi;
	}

	public int getInterrval() {
		return interrval;
	}

	public int getIsowner() {
		return isowner;
	}

	public String getMobile() {
		return mobile;
	}

	public String getName() {
		return name;
	}

	public int getPostiontype() {
		return postiontype;
	}

	public String getQrcode() {
		return qrcode;
	}

	public String getRelation() {
		return relation;
	}

	public int getSatelliteCount() {
		return satelliteCount;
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

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBaidulat(int baidulat) {
		this.baidulat = baidulat;
	}

	public void setBaidulng(int baidulng) {
		this.baidulng = baidulng;
	}

	public void setBattery(int battery) {
		this.battery = battery;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public void setExpire(String expire) {
		this.expire = expire;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setIconpath(String iconpath) {
		this.iconpath = iconpath;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setInterrval(int interrval) {
		this.interrval = interrval;
	}

	public void setIsowner(int isowner) {
		this.isowner = isowner;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPostiontype(int postiontype) {
		this.postiontype = postiontype;
	}

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public void setSatelliteCount(int satelliteCount) {
		this.satelliteCount = satelliteCount;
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
