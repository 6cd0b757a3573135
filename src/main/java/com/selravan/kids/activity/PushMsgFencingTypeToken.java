/*
 * A Gson TypeToken subclass that captures List<FencingListResult> so that fence replies parse into
 * a typed list.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.net.FencingListResult;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class PushMsgFencingTypeToken extends  TypeToken<List<FencingListResult>>{
	final PushMsgDetailHandler handler;
	
	PushMsgFencingTypeToken(PushMsgDetailHandler handler){
		this.handler = handler;
	}
}
