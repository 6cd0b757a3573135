// Stand-in for the Umeng feedback SDK's Conversation, kept in memory. addUserReply queues the
// user's text; sync "sends" the queued replies and takes in what the developer has written since
// the last sync (Conversation.deliverDevReply, called by a test or the start in place of the
// feedback server), then reports both to the SyncListener on the caller's thread.
package com.umeng.fb.model;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
	/** Developer replies written on the server side and not yet fetched by a sync. */
	private static final List<DevReply> serverReplies = new ArrayList<DevReply>();

	private final List<Reply> replies = new ArrayList<Reply>();
	private final List<Reply> unsent = new ArrayList<Reply>();

	public Conversation() {
	}

	/** The developer answers; the next sync of a conversation receives the reply. */
	public static void deliverDevReply(String content) {
		synchronized (serverReplies) {
			serverReplies.add(new DevReply(content, "", "", "", ""));
		}
	}

	public synchronized void addUserReply(String content) {
		Reply reply = new Reply(content);
		replies.add(reply);
		unsent.add(reply);
	}

	public synchronized List<Reply> getReplyList() {
		return replies;
	}

	public void sync(SyncListener listener) {
		List<DevReply> received;
		synchronized (serverReplies) {
			received = new ArrayList<DevReply>(serverReplies);
			serverReplies.clear();
		}
		List<Reply> sent;
		synchronized (this) {
			replies.addAll(received);
			sent = new ArrayList<Reply>(unsent);
			unsent.clear();
		}
		listener.onReceiveDevReply(received);
		listener.onSendUserReply(sent);
	}

	public interface SyncListener {
		void onReceiveDevReply(List<DevReply> replies);

		void onSendUserReply(List<Reply> replies);
	}
}
