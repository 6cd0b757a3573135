package com.selravan.kids.extra.net;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

//locus
//"result":[{"terminalid":"XXX","baidulat":22543099,"baidulng":114057868,"googlelat":0,"googlelng":0,"origilat":0,"origilng":0,
//		"battery":80,"batteryBar":4,"positiontype":1,"movetype":0,"dateTime":"20150101120000","address":"XXX"}]

/**
 * One point of a day's track. Coordinates are degrees x 1000000. pre and next link the points
 * in time order on the client; they are not carried through a Parcel.
 */
public class LocusResult implements Parcelable {

	public String terminalid; //终端id
	public int baidulat; //百度纬度
	public int baidulng; //百度经度
	public int googlelat; //Google纬度
	public int googlelng; //Google经度
	public int origilat; //原始纬度
	public int origilng; //原始经度
	public int battery; //电量百分比
	public int batteryBar; //电量格数1~5，小于等于0时用百分比
	public int positiontype; //定位方式 1：GPS，2：基站，3：WiFi
	public int movetype; //移动方式
	public String dateTime; //定位时间 yyyyMMddHHmmss
	public String address; //地址
	/**
	 * The links are set on the client and not parcelled, so a point rebuilt from a Parcel has null
	 * pre and next.
	 */
	public LocusResult pre; //上一个点，本地
	public LocusResult next; //下一个点，本地
	/**
	 * 361 lies outside 0 to 360, so it can mark a direction not yet computed. The value is carried
	 * through the Parcel.
	 */
	public float rotate = 361; //方向，361表示还未计算
	public boolean isFirst; //一段轨迹的起点，本地
	public LatLng latlng; //百度坐标，本地计算
	public com.google.android.gms.maps.model.LatLng googleLatLng; //Google坐标，本地计算

	public LocusResult() {
	}

	/**
	 * Read order must match writeToParcel exactly: rotate and isFirst follow address, then the two
	 * flagged coordinate pairs come last.
	 */
	protected LocusResult(Parcel in) {
		terminalid = in.readString();
		baidulat = in.readInt();
		baidulng = in.readInt();
		googlelat = in.readInt();
		googlelng = in.readInt();
		origilat = in.readInt();
		origilng = in.readInt();
		battery = in.readInt();
		batteryBar = in.readInt();
		positiontype = in.readInt();
		movetype = in.readInt();
		dateTime = in.readString();
		address = in.readString();
		rotate = in.readFloat();
		// isFirst travels as an int, with 1 for true and anything else for false.
		isFirst = in.readInt() == 1;
		// Arguments are evaluated left to right, so the first double read is latitude.
		if (in.readInt() == 1) {
			latlng = new LatLng(in.readDouble(), in.readDouble());
		}
		if (in.readInt() == 1) {
			googleLatLng = new com.google.android.gms.maps.model.LatLng(in.readDouble(), in.readDouble());
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(terminalid);
		dest.writeInt(baidulat);
		dest.writeInt(baidulng);
		dest.writeInt(googlelat);
		dest.writeInt(googlelng);
		dest.writeInt(origilat);
		dest.writeInt(origilng);
		dest.writeInt(battery);
		dest.writeInt(batteryBar);
		dest.writeInt(positiontype);
		dest.writeInt(movetype);
		dest.writeString(dateTime);
		dest.writeString(address);
		dest.writeFloat(rotate);
		dest.writeInt(isFirst ? 1 : 0);
		dest.writeInt(latlng == null ? 0 : 1);
		if (latlng != null) {
			dest.writeDouble(latlng.latitude);
			dest.writeDouble(latlng.longitude);
		}
		dest.writeInt(googleLatLng == null ? 0 : 1);
		if (googleLatLng != null) {
			dest.writeDouble(googleLatLng.latitude);
			dest.writeDouble(googleLatLng.longitude);
		}
	}

	public static final Parcelable.Creator<LocusResult> CREATOR = new Parcelable.Creator<LocusResult>() {
		@Override
		public LocusResult createFromParcel(Parcel in) {
			return new LocusResult(in);
		}

		@Override
		public LocusResult[] newArray(int size) {
			return new LocusResult[size];
		}
	};
}
