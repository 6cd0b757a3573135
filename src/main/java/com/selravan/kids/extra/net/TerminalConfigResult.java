/*
 * Holds terminal settings as public fields, with no methods or validation; unset ints stay 0 and
 * unset strings stay null, so a reader sees 0 both for a zero value and for a value that was never
 * assigned.
 */
package com.selravan.kids.extra.net;

public class TerminalConfigResult {
	
	public String mobile;
	
	public int emergencynum;
	
	public int monitornum;
	
	public int whitenum;
	
	public int keynum;
	
	public String terminalname;
	
	public String imei;
	
	public int volume;
	
	public String qrcode;
	
	public int machinetype;
	
	public String camera;
	
	public int shake;
	
	public int interval;
	
	public int wechat;
	
	public int pedometer;
	
	public int wifi;

	public String language;
	
	public String workmode;
	
	public int call_vol;
	public int ring_vol;
	public int smsopen;

	public int antioff;
	public int confirmstate;

	public int check_bill;

	public int schpower;

	public int time_set;

	public int end_call;
	
}
