/*
 * Gson TypeToken subclass that captures List<QueryDetachNoticeResult> as a runtime type, so the
 * handler can parse a notice list.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.net.QueryDetachNoticeResult;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class DetachNoticeTypeToken extends TypeToken<List<QueryDetachNoticeResult>> {

	final DetachNoticeHandler outer;

	DetachNoticeTypeToken(DetachNoticeHandler outer) {
		super();
		this.outer = outer;
	}
}
