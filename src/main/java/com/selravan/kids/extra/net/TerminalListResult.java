package com.selravan.kids.extra.net;

import android.os.Parcel;
import android.os.Parcelable;

//terminallist
//"result":[{"terminalid":"XXX","userterminalid":"XXX","isowner":1,"icon":{"fencing":"0","alarm":"0","silence":"0"}}]

/**
 * One watch of the user; passed between screens as the "terminal" extra.
 */
public class TerminalListResult implements Parcelable {

	public String terminalid; //终端id
	public String userterminalid; //用户与终端关系id
	public int isowner; //是否是主账号：1：主账号，0：次账号
	/**
	 * The counts come as strings, e.g. "0", not as numbers.
	 */
	public Icon icon; //已设置的电子围栏、闹钟、上课禁用数
	/**
	 * msgCount and chatMsgCount are local but still parcelled, so the counts survive passing
	 * between screens.
	 */
	public int msgCount; //未读消息数，本地计算
	public int chatMsgCount; //未读微聊数，本地计算

	public static class Icon {
		public String fencing;
		public String alarm;
		public String silence;
	}

	public TerminalListResult() {
	}

	protected TerminalListResult(Parcel in) {
		terminalid = in.readString();
		userterminalid = in.readString();
		isowner = in.readInt();
		// A 1 means icon was present; its three strings follow in this exact order.
		if (in.readInt() == 1) {
			icon = new Icon();
			icon.fencing = in.readString();
			icon.alarm = in.readString();
			icon.silence = in.readString();
		}
		msgCount = in.readInt();
		chatMsgCount = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(terminalid);
		dest.writeString(userterminalid);
		dest.writeInt(isowner);
		dest.writeInt(icon == null ? 0 : 1);
		if (icon != null) {
			dest.writeString(icon.fencing);
			dest.writeString(icon.alarm);
			dest.writeString(icon.silence);
		}
		dest.writeInt(msgCount);
		dest.writeInt(chatMsgCount);
	}

	public static final Parcelable.Creator<TerminalListResult> CREATOR = new Parcelable.Creator<TerminalListResult>() {
		@Override
		public TerminalListResult createFromParcel(Parcel in) {
			return new TerminalListResult(in);
		}

		@Override
		public TerminalListResult[] newArray(int size) {
			return new TerminalListResult[size];
		}
	};
}
