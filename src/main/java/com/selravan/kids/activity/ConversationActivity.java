/*
 * Runs the feedback conversation screen on the Umeng feedback SDK. onCreate stores the saved
 * username, or "未知用户" when none is saved, as the "plain" contact in the agent's user info. It then
 * takes the default conversation, attaches a pull-to-refresh reply list with
 * ConversationReplyAdapter, syncs once, and hooks up back and send listeners. Any exception during
 * setup is printed, and the activity finishes.
 */
package com.selravan.kids.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.selravan.kids.extra.PrefsStore;
import com.selravan.kids.extra.view.PullRefreshListView;
import com.selravan.kids.ibk.R;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class ConversationActivity extends BaseActivity
{
	private FeedbackAgent feedbackAgent;
	ConversationReplyAdapter adapter;
	Conversation conversation;
	PullRefreshListView replyListView;
	EditText contentEdit;
	boolean loading;

	// 同步反馈对话
	void syncConversation()
	{
		// A new listener is made for each sync; conversation must already be assigned, which
		// onCreate does before its first call here.
		ConversationSyncListener syncListener = new ConversationSyncListener(this);
		conversation.sync(syncListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.umeng_fb_activity_conversation);

		try
		{
			feedbackAgent = new FeedbackAgent(this);
			UserInfo userInfo = feedbackAgent.getUserInfo();
			// A missing user info object or contact map is replaced with an empty one, so the put
			// below always has a map to write to.
			if (userInfo == null)
			{
				userInfo = new UserInfo();
			}
			Map<String, String> contact = userInfo.getContact();
			if (contact == null)
			{
				contact = new HashMap<String, String>();
			}
			// This overwrites any earlier "plain" entry, so the contact always reflects the
			// username saved at the time this screen opens.
			contact.put("plain", PrefsStore.getString(this, "username", "未知用户"));
			userInfo.setContact(contact);
			feedbackAgent.setUserInfo(userInfo);
			conversation = feedbackAgent.getDefaultConversation();
			// 反馈列表
			replyListView = (PullRefreshListView) findViewById(R.id.umeng_fb_reply_list);
			replyListView.setCanRefresh(true);
			replyListView.setPullRefreshListener(new ConversationRefreshListener(this));
			adapter = new ConversationReplyAdapter(this, this);
			replyListView.setAdapter(adapter);
			// The first sync starts before the title bar and input box are wired; an exception
			// thrown here skips that wiring and finishes the activity.
			syncConversation();

			findViewById(R.id.title_bar_left_iv).setOnClickListener(new ConversationBackListener(this));
			((TextView) findViewById(R.id.title_bar_title_tv)).setText(getString(R.string.about_suggest_tickling));

			// 对话输入框
			contentEdit = (EditText) findViewById(R.id.umeng_fb_reply_content);
			contentEdit.requestFocus();
			findViewById(R.id.umeng_fb_send).setOnClickListener(new ConversationSendListener(this));
		}
		catch (Exception e)
		{
			// The catch covers the whole setup, including a missing view or an SDK failure, and
			// closes the screen instead of leaving it half built.
			e.printStackTrace();
			finish();
		}
	}
}
