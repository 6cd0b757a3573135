/*
 * Captures List<LocusResult> as a Gson TypeToken so the main handler can parse a track reply into
 * a typed list.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.net.LocusResult;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class LocusListTypeToken extends TypeToken<List<LocusResult>>{
    final MyMainMessageHandler handler;

    LocusListTypeToken(MyMainMessageHandler handler) {
		this.handler = handler;
	}
}
