/*
 * Captures List<TerminalListResult> as a Gson TypeToken so the main handler can parse the
 * terminal-list reply into a typed list.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.net.TerminalListResult;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class TerminalListTypeToken extends TypeToken<List<TerminalListResult>>{
	final MyMainMessageHandler handler;
	TerminalListTypeToken(MyMainMessageHandler handler) {
		this.handler = handler;
	}
}
