/*
 * Builds the setvolume request body from three ids and two integer volume levels.
 */
package com.selravan.kids.extra.net;

public class SetWatchVolumeParams extends Params {

	private String userkey;
	private String userid;
	private String terminalid;
	private int mRingVolume;
	private int mCallVolume;
	
	public SetWatchVolumeParams(String userkey, String userid,
			String terminalid, int mRingVolume, int mCallVolume) {
		super("setvolume");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.mRingVolume = mRingVolume;
		this.mCallVolume = mCallVolume;
	}

	@Override
	public int getType() {
		return 1071;
	}

	@Override
	protected void serialize() {
		// The ring and call levels go out as bare numbers under the keys ring and call, so volumes
		// 5 and 3 end the body with "ring":5,"call":3.
		this.builder.append("\"").
		append("userkey").append("\":\"").append(userkey).append("\",\"").
		append("userid").append("\":\"").append(userid).append("\",\"").
		append("terminalid").append("\":\"").append(terminalid).append("\",\"")
		.append("ring").append("\":").append(mRingVolume).append(",\"")
		.append("call").append("\":").append(mCallVolume);
	}

}
