/*
 * Position sample for a terminal, like Point but keyed by terminalid and without an address; with
 * no explicit constructor, values come only through setters, and Comparable orders samples by
 * datetime.
 */
package com.selravan.kids.entity;

public class TraceTermina implements Comparable<TraceTermina> {

	String terminalid, datetime;

	int satelliteCount, battery, baidulat, baidulng, direction, positiontype, speed, positionmethod, origilat, origilng;

	@Override
	public int compareTo(TraceTermina termina) {
		return -datetime.compareTo(termina.datetime);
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

	public String getDatetime() {
		return datetime;
	}

	public int getDirection() {
		return direction;
	}

	public int getOrigilat() {
		return origilat;
	}

	public int getOrigilng() {
		return origilng;
	}

	public int getPositionmethod() {
		return positionmethod;
	}

	public int getPositiontype() {
		return positiontype;
	}

	public int getSatelliteCount() {
		return satelliteCount;
	}

	public int getSpeed() {
		return speed;
	}

	public String getTerminalid() {
		return terminalid;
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

	/**
	 * Must run before the instance is sorted, since compareTo dereferences datetime.
	 */
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setOrigilat(int origilat) {
		this.origilat = origilat;
	}

	public void setOrigilng(int origilng) {
		this.origilng = origilng;
	}

	public void setPositionmethod(int positionmethod) {
		this.positionmethod = positionmethod;
	}

	public void setPositiontype(int positiontype) {
		this.positiontype = positiontype;
	}

	public void setSatelliteCount(int satelliteCount) {
		this.satelliteCount = satelliteCount;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void setTerminalid(String terminalid) {
		this.terminalid = terminalid;
	}

}
