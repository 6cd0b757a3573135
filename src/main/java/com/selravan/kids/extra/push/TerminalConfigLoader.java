/*
 * Runnable that fetches one terminal's config, started once per terminal by ServiceBinder.onClosed
 * through NetClient.execute. On code 0 it caches the result in AppState.terminalConfigCache and
 * saves its JSON in prefs. Whether or not the fetch worked, it then posts message 9 so
 * ServiceHandler counts badgeCount down.
 */
package com.selravan.kids.extra.push;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.PrefsStore;
import com.selravan.kids.extra.net.TerminalConfigParams;
import com.selravan.kids.extra.net.TerminalConfigResult;
import com.google.gson.Gson;

class TerminalConfigLoader implements Runnable {

	private String terminalId;
	final MainService service;

	public TerminalConfigLoader(MainService mainService, String terminalId) {
		this.service=mainService;
		this.terminalId = terminalId;
	}

	@Override
	public void run() {
		TerminalConfigParams param = new TerminalConfigParams(AppState.sessionToken, terminalId);
		// A null reply or a non-zero code skips caching, but message 9 below is still sent.
		String jsonResult = NetClient.sendRequest(service, param);

		if (null != jsonResult) {
			int code = NetClient.parseCode(jsonResult);
			if (code == 0) {
				TerminalConfigResult result = NetClient.parseResult(TerminalConfigResult.class, jsonResult);
				AppState.terminalConfigCache.put(terminalId, result);
				// The key is "TerminalConfigParams" plus the userterminalid found for this
				// terminal; the value is the parsed result re-serialized by Gson.
				PrefsStore.putString2(service.getApplicationContext(), "TerminalConfigParams" + service.findTerminal(terminalId).userterminalid, new Gson().toJson(result));
			}
		}

		// Posted after the fetch whether or not it succeeded, so each loader lowers badgeCount
		// once.
		service.handler.sendEmptyMessage(9);
	}

}
