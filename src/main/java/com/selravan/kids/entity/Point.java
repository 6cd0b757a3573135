/*
 * Location sample holding an address, a dateTime string and ten integer readings such as
 * coordinates, battery, speed and satellite count. It implements Comparable so that sorting a list
 * of points orders them by dateTime in descending string order, which is newest first when the
 * strings sort chronologically. Values arrive through the twelve-argument constructor or the
 * setters and leave through the getters.
 */
package com.selravan.kids.entity;

public class Point implements Comparable<Point> {

	/**
	 * Package-private, so classes in this package can reach these fields without the accessors.
	 */
	String address, dateTime;

	int baidulat, baidulng, battery, direction, origilat, origilng, positionmethod, positiontype, satellitecount, speed;

	/**
	 * Leaves both strings null, so compareTo on a point built this way throws until setDateTime
	 * runs.
	 */
	public Point() {
		super();
	}

	public Point(String address, String dateTime, int baidulat, int baidulng, int battery, int direction, int origilat, int origilng, int positionmethod, int positiontype, int satellitecount, int speed) {
		super();
		this.address = address;
		this.dateTime = dateTime;
		this.baidulat = baidulat;
		this.baidulng = baidulng;
		this.battery = battery;
		this.direction = direction;
		this.origilat = origilat;
		this.origilng = origilng;
		this.positionmethod = positionmethod;
		this.positiontype = positiontype;
		this.satellitecount = satellitecount;
		this.speed = speed;
	}

	@Override
	public int compareTo(Point point) {
		return -dateTime.compareTo(point.dateTime);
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

	public String getDateTime() {
		return dateTime;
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

	public int getSatellitecount() {
		return satellitecount;
	}

	public int getSpeed() {
		return speed;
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

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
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

	public void setSatellitecount(int satellitecount) {
		this.satellitecount = satellitecount;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

}
