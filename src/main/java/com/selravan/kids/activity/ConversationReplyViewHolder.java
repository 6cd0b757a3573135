/*
 * Caches the date and content views of one conversation row so the adapter can reuse them.
 */
package com.selravan.kids.activity;

import android.widget.TextView;

class ConversationReplyViewHolder {

	final ConversationReplyAdapter adapter;

	ConversationReplyViewHolder(ConversationReplyAdapter adapter) {
		this.adapter = adapter;
	}

	TextView dateView;
	TextView contentView;

}
