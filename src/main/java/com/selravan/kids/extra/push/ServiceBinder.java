/*
 * Binder given to clients of MainService; each callback reads or writes fields on the service. It
 * sets and clears kickListener, starts icon downloads, reports pushEnabled as readiness, and on
 * close starts one config load per terminal.
 */
package com.selravan.kids.extra.push;

import android.os.Binder;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.net.TerminalListResult;

class ServiceBinder extends Binder implements PushCallback {

	final MainService service;

	ServiceBinder(MainService mainService) {
		this.service=mainService;
	}

	@Override
	public void onRecordAdded(PushListener listener) {
		service.kickListener=listener;
	}

	@Override
	public void onMessage(String iconId) {
		service.downloadIcon(iconId);
	}

	@Override
	public boolean isReady() {
		return service.pushEnabled ;
	}

	@Override
	public void onClosed() {
		// Raised by the terminal count before any load starts, so each loader's message 9 counts
		// it down; with 3 terminals, the third message 9 brings it to 0 and onSessionEnd runs.
		service.badgeCount+=AppState.terminalList==null?0:AppState.terminalList.size();
		if (AppState.terminalList != null) {
			for (TerminalListResult terminalListResult : AppState.terminalList) {
				NetClient.execute(new TerminalConfigLoader(service, terminalListResult.terminalid));
			}
		}
	}

	@Override
	public void onRecordRemoved(PushListener listener) {
		// Clears the listener no matter which listener is passed in.
		service.kickListener=null;
	}


}
