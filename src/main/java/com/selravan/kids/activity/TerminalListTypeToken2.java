/*
 * Gson type token for List<TerminalListResult>, which FamilySettingHandler uses to parse the
 * terminal-list reply into typed elements.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.net.TerminalListResult;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class TerminalListTypeToken2 extends
		TypeToken<List<TerminalListResult>> {
	final FamilySettingHandler parentHandler;

	TerminalListTypeToken2(FamilySettingHandler handle) {
		parentHandler = handle;
	}
}
