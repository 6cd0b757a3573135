/*
 * A Gson TypeToken subclass that captures List<QueryFencingRelationResult>, which
 * SafeCommitHandler uses to parse the fence-relation reply.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.net.QueryFencingRelationResult;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class QueryFencingTypeToken extends TypeToken<List<QueryFencingRelationResult>>{
	final SafeCommitHandler handler;
	
	QueryFencingTypeToken(SafeCommitHandler h){
		this.handler = h;
	}
}
