package com.selravan.kids.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selravan.kids.PushTestBase;
import com.selravan.kids.extra.AppState;
import com.selravan.kids.ibk.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ChatActivityTest extends PushTestBase {
	private static final String IMEI = "860000000000031";

	@Before
	public void audioFiles() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the system's media player: every clip lasts 3.2 s
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(3200, 0));
	}

	private ChatActivity openChat() {
		Intent intent = new Intent(app(), ChatActivity.class);
		intent.putExtra("terminalid", terminalId);
		return launch(ChatActivity.class, intent);
	}

	private static void touch(View v, int action) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
	}

	/** The bubbles' texts as the list draws them now. */
	private List<String> bubbles(ChatActivity a) throws Exception {
		runFor(100);
		ListView lv = (ListView) a.findViewById(R.id.listview);
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 2000);
		return texts(lv);
	}

	/**
	 * Holds the talk button for the given time (looper clock and wall clock). While it is held, the system's recorder writes
	 * the clip to the file the app named (Robolectric's MediaRecorder writes nothing).
	 */
	private void holdToTalk(ChatActivity a, long millis) throws Exception {
		View button = a.findViewById(R.id.recorder_btn);
		long pressed = System.currentTimeMillis();
		touch(button, MotionEvent.ACTION_DOWN);
		runFor(300);
		Field field = a.controller.getClass().getDeclaredField("recorder");
		field.setAccessible(true);
		Object recorder = field.get(a.controller);
		String path = (String) recorder.getClass().getMethod("getPath").invoke(recorder);
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write("#!AMR\n voice".getBytes());
		}
		runFor(millis - 300);
		// the app times the press with the wall clock
		Thread.sleep(Math.max(0, pressed + millis - System.currentTimeMillis()));
		touch(button, MotionEvent.ACTION_UP);
	}

	@Test
	public void recordSendResendAndTooShort() throws Exception {
		ownerWithWatch("13800000031", IMEI);
		ChatActivity a = openChat();
		holdToTalk(a, 1300);
		waitFor(() -> server.chatFromApp(IMEI).size() == 1);
		assertEquals("#!AMR\n voice", new String(server.chatFromApp(IMEI).get(0)));
		waitFor(() -> bubbles(a).contains("4\"              "));

		// the server cannot be reached: the bubble offers resend, which sends it once it can
		AppState.serverHost = "127.0.0.2";
		holdToTalk(a, 1300);
		ListView lv = (ListView) a.findViewById(R.id.listview);
		waitFor(() -> bubbles(a) != null && lv.getChildAt(lv.getChildCount() - 1)
				.findViewById(R.id.chat_item_resend_iv).getVisibility() == View.VISIBLE);
		AppState.serverHost = "127.0.0.1";
		click(lv.getChildAt(lv.getChildCount() - 1).findViewById(R.id.chat_item_resend_iv));
		waitFor(() -> server.chatFromApp(IMEI).size() == 2);
		waitFor(() -> lv.getChildAt(lv.getChildCount() - 1).findViewById(R.id.chat_item_resend_iv).getVisibility() == View.GONE);

		// too short: refused, nothing saved or sent
		int shown = lv.getCount();
		holdToTalk(a, 600);
		assertEquals("录音时间太短", ((TextView) a.findViewById(R.id.recorder_hint_desc_tv)).getText().toString());
		runFor(1500);
		assertEquals(shown, lv.getCount());
		assertEquals(2, server.chatFromApp(IMEI).size());
	}
}
