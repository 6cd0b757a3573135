/*
 * Gson TypeToken subclass that captures List<TerminalListResult> for parsing; the handler field is
 * only stored.
 */
package com.selravan.kids.extra.register;

import com.selravan.kids.extra.net.TerminalListResult;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class TerminalListTypeToken extends TypeToken<List<TerminalListResult>> {
	final RegisterHandler handler;
	TerminalListTypeToken(RegisterHandler handler) {
		this.handler = handler;
	}
}
