/*
 * A Gson TypeToken subclass that captures List<FencingListResult>, which SafetyHandler uses to
 * parse the fence-list reply.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.net.FencingListResult;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class SafetyFencingTypeToken extends TypeToken<List<FencingListResult>>{
	final SafetyHandler handler;
	
	SafetyFencingTypeToken(SafetyHandler h){
		handler = h;
	}
}
