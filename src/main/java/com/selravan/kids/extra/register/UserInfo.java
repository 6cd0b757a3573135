/*
 * Serializable holder of a user's profile fields; the fixed serialVersionUID keeps earlier
 * serialized forms readable after compatible class changes.
 */
package com.selravan.kids.extra.register;

import java.io.Serializable;

public class UserInfo implements Serializable{
	public String nickName;
	public String relation;
	public int gender;
	public int height;
	public int weight;
	public String phoneNumber;
	public String picPath;
	public String imei;
	private static final long serialVersionUID = -5885868666202988793L;
	
	
}
