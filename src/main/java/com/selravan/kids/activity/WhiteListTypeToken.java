/*
 * Gson type token for List<QueryWhiteListResult>, which FamilySettingHandler uses to parse the
 * white-list reply.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.net.QueryWhiteListResult;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class WhiteListTypeToken extends
		TypeToken<List<QueryWhiteListResult>> {
	final FamilySettingHandler parentHandler;

	WhiteListTypeToken(FamilySettingHandler handle) {
		parentHandler = handle;
	}
}
