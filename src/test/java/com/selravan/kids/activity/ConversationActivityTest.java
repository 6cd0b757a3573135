package com.selravan.kids.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.selravan.kids.ibk.R;

import org.junit.Test;

import java.util.List;

/**
 * Feedback from the about screen: a sent reply is listed after the opening greeting.
 */
public class ConversationActivityTest extends MainScreenBase {

	@Test
	public void sentReplyShowsAfterGreeting() throws Exception {
		AboutActivity about = launch(AboutActivity.class, new Intent(app(), AboutActivity.class));
		click(about.findViewById(R.id.about_suggestionfeedback_layout));
		// The about screen's own intent is launched as is, so the conversation screen starts as
		// the app starts it.
		Intent sent = nextStarted();
		assertEquals(ConversationActivity.class.getName(), sent.getComponent().getClassName());
		ConversationActivity feedback = launch(ConversationActivity.class, sent);

		feedback.contentEdit.setText("手表定位不准");
		click(feedback.findViewById(R.id.umeng_fb_send));
		// Sending clears the input box.
		assertEquals("", feedback.contentEdit.getText().toString());
		List<String> rows = texts(feedback.findViewById(R.id.umeng_fb_reply_list));
		int greeting = rows.indexOf(feedback.getString(R.string.feedback_init_msg));
		// The greeting row must be present and the sent text must come after it, not before.
		assertTrue(rows.toString(), greeting >= 0 && rows.indexOf("手表定位不准") > greeting);
	}
}
