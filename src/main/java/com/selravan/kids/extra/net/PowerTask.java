package com.selravan.kids.extra.net;

//schedulepower: one entry of "list"

public class PowerTask {
	/**
	 * One entry of a schedule: switch the watch off or on at the given time.
	 */
	public int power; //0：关机，1：开机
	public String time; //HH:mm
}
