/*
 * Callback pair: one method receives a KickUser record, the other signals that a session has
 * ended.
 */
package com.selravan.kids.extra.push;

import com.selravan.kids.extra.net.UserReadResult.KickUser;

public interface PushListener {
	public void onKickUser(KickUser kickUser);
	public void onSessionEnd();
}
