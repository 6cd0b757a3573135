package com.selravan.kids.entity;

import com.baidu.mapapi.model.LatLng;

/**
 * Fence description holding an id, name, description, address, a centre as a Baidu LatLng, an int
 * radius, notice and type, plus public width and height. No constructor is declared, so instances
 * start empty and are filled through setters or the public fields.
 */
public class SafeZoom {

	/**
	 * Public and without accessors, unlike most fields here; both start at zero.
	 */
	public int width, height;

	/**
	 * Public yet also wrapped by getFencingid and setFencingid, so both routes change the same
	 * value.
	 */
	public String fencingid;

	String relationid;

	String fencingname;

	int radius;

	int notice;

	LatLng latLng;

	int fengcingtype;

	String address;

	String fencingdesc;

	public String getAddress() {
		return address;
	}

	public String getFencingdesc() {
		return fencingdesc;
	}

	public String getFencingid() {
		return fencingid;
	}

	public String getFencingname() {
		return fencingname;
	}

	public int getFengcingtype() {
		return fengcingtype;
	}

	public LatLng getLatLng() {
		return latLng;
	}

	public int getNotice() {
		return notice;
	}

	public int getRadius() {
		return radius;
	}

	public String getRelationid() {
		return relationid;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setFencingdesc(String fencingdesc) {
		this.fencingdesc = fencingdesc;
	}

	public void setFencingid(String fencingid) {
		this.fencingid = fencingid;
	}

	public void setFencingname(String fencingname) {
		this.fencingname = fencingname;
	}

	public void setFengcingtype(int fengcingtype) {
		this.fengcingtype = fengcingtype;
	}

	public void setLatLng(LatLng latLng) {
		this.latLng = latLng;
	}

	public void setNotice(int notice) {
		this.notice = notice;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public void setRelationid(String relationid) {
		this.relationid = relationid;
	}

}
