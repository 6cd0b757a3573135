// Stand-in for the Umeng feedback SDK's Reply: one message of a feedback conversation, with its
// text and the time it was written. Replies of the user are plain Reply objects.
package com.umeng.fb.model;

import java.util.Date;

public class Reply {
	final String content;
	final Date datetime;

	Reply(String content) {
		this.content = content;
		this.datetime = new Date();
	}

	public String getContent() {
		return content;
	}

	public Date getDatetime() {
		return datetime;
	}
}
