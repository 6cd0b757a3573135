/*
 * Plain data holder for one alarm entry: an id, a time string and three integer settings, filled
 * either through the five-argument constructor or through the setters and read back through the
 * matching getters.
 */
package com.selravan.kids.entity;

public class Alarm {

	private String Alarmid;

	/**
	 * Public and outside both the constructor and the accessors, so it stays null unless assigned
	 * directly.
	 */
	public  String name;

	private String time;

	private int isopen;

	private int ringid;

	private int week;

	public Alarm() {
		super();
	}

	/**
	 * Sets every field except name.
	 */
	public Alarm(String alarmid, String time, int isopen, int ringid, int week) {
		super();
		Alarmid = alarmid;
		this.time = time;
		this.isopen = isopen;
		this.ringid = ringid;
		this.week = week;
	}

	public String getAlarmid() {
		return Alarmid;
	}

	public int getIsopen() {
		return isopen;
	}

	public int getRingid() {
		return ringid;
	}

	public String getTime() {
		return time;
	}

	public int getWeek() {
		return week;
	}

	public void setAlarmid(String alarmid) {
		Alarmid = alarmid;
	}

	public void setIsopen(int isopen) {
		this.isopen = isopen;
	}

	public void setRingid(int ringid) {
		this.ringid = ringid;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setWeek(int week) {
		this.week = week;
	}

}
