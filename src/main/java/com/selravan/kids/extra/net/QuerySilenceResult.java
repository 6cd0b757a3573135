package com.selravan.kids.extra.net;

import android.os.Parcel;
import android.os.Parcelable;

//querysilence
//"result":[{"silenceid":"XXX","begintime":"08:00","endtime":"12:00","isopen":1,"week":62}]

/**
 * One quiet period; passed to the setting screen as the "silenceResult" extra.
 */
public class QuerySilenceResult implements Parcelable {

	public String silenceid; //上课禁用id
	/**
	 * Keys are lowercase here, unlike in QueryDetachNoticeResult. Each one must match its own
	 * reply's JSON.
	 */
	public String begintime; //开始时间 HH:mm
	public String endtime; //结束时间 HH:mm
	public int isopen; //0：关闭，1：开启
	/**
	 * Example: 62 = 2+4+8+16+32, Monday to Friday; 127 means every day.
	 */
	public int week; //星期，按位：周日1，周一2 ... 周六64

	public QuerySilenceResult() {
	}

	/**
	 * Field order must match writeToParcel; a mismatch shifts every later value.
	 */
	protected QuerySilenceResult(Parcel in) {
		silenceid = in.readString();
		begintime = in.readString();
		endtime = in.readString();
		isopen = in.readInt();
		week = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(silenceid);
		dest.writeString(begintime);
		dest.writeString(endtime);
		dest.writeInt(isopen);
		dest.writeInt(week);
	}

	public static final Parcelable.Creator<QuerySilenceResult> CREATOR = new Parcelable.Creator<QuerySilenceResult>() {
		@Override
		public QuerySilenceResult createFromParcel(Parcel in) {
			return new QuerySilenceResult(in);
		}

		@Override
		public QuerySilenceResult[] newArray(int size) {
			return new QuerySilenceResult[size];
		}
	};
}
