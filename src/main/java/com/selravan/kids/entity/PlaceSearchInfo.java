package com.selravan.kids.entity;

import java.io.Serializable;

/**
 * One place found by the nearby search: its name, address and position in degrees.
 */
public class PlaceSearchInfo implements Serializable {

	public String name;
	public String address;
	/**
	 * lat and lng are kept as given. Nothing here checks their range.
	 */
	public double lat;
	public double lng;

	public PlaceSearchInfo(String name, String address, double lat, double lng) {
		this.name = name;
		this.address = address;
		this.lat = lat;
		this.lng = lng;
	}
}
