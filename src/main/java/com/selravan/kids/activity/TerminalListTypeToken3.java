/*
 * Gson type token for List<TerminalListResult>. The subclass fixes the generic argument, so
 * getType returns the full list type that TerminalSettingHandler2 uses to parse replies.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.net.TerminalListResult;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class TerminalListTypeToken3 extends TypeToken<List<TerminalListResult>> {
	final TerminalSettingHandler2 parent;
	TerminalListTypeToken3(TerminalSettingHandler2 p) {
		parent = p;
	}
}
