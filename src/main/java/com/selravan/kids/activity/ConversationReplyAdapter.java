/*
 * Shows a feedback conversation in chat form. Position 0 always holds a greeting built from the
 * feedback_init_msg string, and each later position i shows reply i - 1 of the activity's
 * conversation. Developer replies sit on the left with the incoming bubble and all other replies
 * on the right with the outgoing bubble. Every row shows the reply's date and text, and row views
 * are inflated once and reused through a ConversationReplyViewHolder tag.
 */
package com.selravan.kids.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.selravan.kids.ibk.R;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;

import java.lang.reflect.Constructor;
import java.text.SimpleDateFormat;
import java.util.List;

class ConversationReplyAdapter extends BaseAdapter {

	final ConversationActivity activity;

	Context context;
	LayoutInflater inflater;

	public ConversationReplyAdapter(ConversationActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	// builds the greeting reply through DevReply's hidden constructor
	private DevReply createInitialReply(String content) {
		// Stays null when the constructor lookup or the call throws; the exception is only
		// printed.
		DevReply r = null;
		try {
			Constructor<DevReply> devConstructor = DevReply.class.getDeclaredConstructor(String.class, String.class,
					String.class, String.class, String.class);
			devConstructor.setAccessible(true);
			r = devConstructor.newInstance(content, "appkey", "userid", "feedback_id", "user_name");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return r;
	}

	@Override
	public int getCount() {
		List<Reply> replyList = activity.conversation.getReplyList();
		// One more than the reply count, for the greeting row; a null list still yields the
		// greeting alone. For example, three replies give four rows.
		return replyList == null ? 1 : replyList.size() + 1;
	}

	@Override
	public Object getItem(int index) {
		return activity.conversation.getReplyList().get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		View result = convertView;
		ConversationReplyViewHolder holder;
		if (convertView == null) {
			result = inflater.inflate(R.layout.umeng_fb_list_item, null);
			holder = new ConversationReplyViewHolder(this);
			holder.dateView = (TextView) result.findViewById(R.id.umeng_fb_reply_date);
			holder.contentView = (TextView) result.findViewById(R.id.umeng_fb_reply_content);
			result.setTag(holder);
		} else {
			holder = (ConversationReplyViewHolder) convertView.getTag();
		}
		Reply reply;
		if (index == 0) {
			reply = createInitialReply(activity.getString(R.string.feedback_init_msg));
		} else {
			reply = activity.conversation.getReplyList().get(index - 1);
		}

		// New params on every bind stop a recycled row from keeping the other side's alignment
		// rule.
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if (reply instanceof DevReply) {
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			holder.contentView.setLayoutParams(lp);
			holder.contentView.setBackgroundResource(R.drawable.chatfrom_bg);
		} else {
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			holder.contentView.setLayoutParams(lp);
			holder.contentView.setBackgroundResource(R.drawable.chatto_bg);
		}
		// Dates use the default locale's date-time format.
		holder.dateView.setText(SimpleDateFormat.getDateTimeInstance().format(reply.getDatetime()));
		holder.contentView.setText(reply.getContent());
		return result;
	}
}
