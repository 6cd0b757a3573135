/*
 * Captures the generic type List<QuerySilenceResult> so parsing can build a typed list of silence
 * results.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.net.QuerySilenceResult;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class SilenceTypeToken extends TypeToken<List<QuerySilenceResult>> {
	final SilenceResultHandler handler;
	SilenceTypeToken(SilenceResultHandler handler) {
		this.handler = handler;
	}
}
