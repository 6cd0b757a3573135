/*
 * Captures List<LocationResult> as a Gson TypeToken so the main handler can parse a JSON array
 * reply into a typed list.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.net.LocationResult;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class LocationListTypeToken extends TypeToken<List<LocationResult>>{
	final MyMainMessageHandler handler;
	LocationListTypeToken(MyMainMessageHandler handler) {
		this.handler = handler;
	}
}
