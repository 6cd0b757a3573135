/*
 * Reacts to conversation sync results by stamping the list's refresh time; when the activity's
 * loading flag is set it also ends the pull-to-refresh. New developer replies redraw the list. A
 * null list shows a no-connection toast, and an empty one shows a no-response toast only during a
 * user refresh. The loading flag is cleared after every reply result, and sent user replies just
 * redraw the list.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.ibk.R;
import com.umeng.fb.model.Conversation.SyncListener;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

class ConversationSyncListener implements SyncListener {

	final ConversationActivity activity;

	ConversationSyncListener(ConversationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveDevReply(List<DevReply> reply) {
		String timeHint = activity.getString(R.string.refresh_time)
				+ new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date());
		if (activity.loading == true) {
			activity.replyListView.onRefreshComplete(timeHint);
		} else {
			activity.replyListView.setRefreshTime(timeHint);
		}
		if (reply != null) {
			if (!reply.isEmpty()) {
				activity.adapter.notifyDataSetChanged();
			} else {
				if (activity.loading) {
					ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.no_response));
				}
			}
		} else {
			ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.app_no_connection));
		}
		activity.loading = false;
	}

	@Override
	public void onSendUserReply(List<Reply> replies) {
		activity.adapter.notifyDataSetChanged();
	}
}
