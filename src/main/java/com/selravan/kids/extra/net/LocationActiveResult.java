package com.selravan.kids.extra.net;

//locationactive: frames the server sends on the open socket, parsed whole
//{"code":0,"desc":"","result":{"state":2,"content":{...LocationResult...}}}

public class LocationActiveResult extends Result {

	/**
	 * This maps the full envelope; content holds the position that state refers to.
	 */
	public ActiveState result;

	public static class ActiveState {
		public int state; //0、1：定位完成，2：定位中，3、4、5：手表无响应，显示最后位置
		public LocationResult content;
	}
}
