/*
 * Gson type token for List<QueryWatcherListResult>, which FamilySettingHandler uses to parse the
 * watcher-list reply into typed elements.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.net.QueryWatcherListResult;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class WatcherListTypeToken extends
		TypeToken<List<QueryWatcherListResult>> {
	final FamilySettingHandler parentHandler;

	WatcherListTypeToken(FamilySettingHandler handle) {
		parentHandler = handle;
	}
}
