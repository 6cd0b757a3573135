// Stand-in for the Baidu location SDK's LocationClientOption: how a LocationClient locates. The
// stand-in uses scanSpan (1000 ms or more: keep reporting new positions; less: one fix a start)
// and addrType ("all": fixes carry address and city); the rest is kept.
package com.baidu.location;

public class LocationClientOption {
	/**
	 * The SDK's LocationMode also has Battery_Saving and Device_Sensors.
	 */
	public enum LocationMode {
		Hight_Accuracy
	}

	boolean openGps;
	int scanSpan;
	String coorType = "gcj02";
	String addrType;
	LocationMode locationMode = LocationMode.Hight_Accuracy;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setLocationMode(LocationMode mode) {
		this.locationMode = mode;
	}
}
