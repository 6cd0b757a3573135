/*
 * Handler tied to a SecurityActivity; its switch has no cases, so it ignores every message it
 * receives.
 */
package com.selravan.kids.activity;

import android.os.Message;

import com.selravan.kids.extra.CancellableHandler;

class SecurityMessageHandler extends CancellableHandler {
	final SecurityActivity activity;
	SecurityMessageHandler(SecurityActivity securityActivity) {
		this.activity = securityActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		}
	}
}
