/*
 * Builds the schedulepower request body: three ids plus a list array in which each PowerTask
 * becomes an object holding its power value and its time.
 */
package com.selravan.kids.extra.net;

public class SchedulePowerParams extends Params {

	private String userid;
	private String userkey;
	private String terminalid;
	private PowerTask[] tasks;
	
	/**
	 * Takes userid before userkey, the reverse of most sibling requests, so swapped arguments
	 * would send each value under the other key.
	 */
	public SchedulePowerParams(String userid, String userkey,
			String terminalid, PowerTask[] tasks) {
		super("schedulepower");
		this.userid = userid;
		this.userkey = userkey;
		this.terminalid = terminalid;
		this.tasks = tasks;
	}

	@Override
	public int getType() {
		return 1070;
	}

	@Override
	protected void serialize() {
		this.builder.append("\"").
		append("userkey").append("\":\"").append(userkey).append("\",\"").
		append("userid").append("\":\"").append(userid).append("\",\"").
		append("terminalid").append("\":\"").append(terminalid).append("\",\"").
		append("list").append("\":[");
		for (PowerTask task : tasks) {
			this.builder.
			append("{\"").append("power").append("\":").append(task.power).append(",\"").
			append("time").append("\":\"").append(task.time).append("\"},");
		}
		// Removes the trailing comma after the last entry, if there is one.
		if (tasks.length > 0) {
			this.builder.deleteCharAt(this.builder.length()-1);
		}
		this.builder.append("]");
	}

}
