package com.selravan.kids.extra.net;

import android.os.Parcel;
import android.os.Parcelable;

//querydetachnotice
//"result":[{"detachId":"XXX","beginTime":"00:00","endTime":"23:59","isOpen":1,"week":127}]

/**
 * One detach-alert period; passed to the setting screen as the "notice" extra.
 */
public class QueryDetachNoticeResult implements Parcelable {

	public String detachId; //脱落提醒id
	public String beginTime; //开始时间 HH:mm
	public String endTime; //结束时间 HH:mm
	public int isOpen; //0：关闭，1：开启
	/**
	 * Example: 127 sets all seven bits, meaning every day; 62 is Monday to Friday (2+4+8+16+32).
	 */
	public int week; //星期，按位：周日1，周一2 ... 周六64

	public QueryDetachNoticeResult() {
	}

	/**
	 * Reads in the same order writeToParcel writes. A new field must go in both at the same
	 * position.
	 */
	protected QueryDetachNoticeResult(Parcel in) {
		detachId = in.readString();
		beginTime = in.readString();
		endTime = in.readString();
		isOpen = in.readInt();
		week = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(detachId);
		dest.writeString(beginTime);
		dest.writeString(endTime);
		dest.writeInt(isOpen);
		dest.writeInt(week);
	}

	public static final Parcelable.Creator<QueryDetachNoticeResult> CREATOR = new Parcelable.Creator<QueryDetachNoticeResult>() {
		@Override
		public QueryDetachNoticeResult createFromParcel(Parcel in) {
			return new QueryDetachNoticeResult(in);
		}

		@Override
		public QueryDetachNoticeResult[] newArray(int size) {
			return new QueryDetachNoticeResult[size];
		}
	};
}
