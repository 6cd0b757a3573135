package com.selravan.kids.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.AudioManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selravan.kids.PushTestBase;
import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.chat.ChatDao;
import com.selravan.kids.extra.push.DatabaseHelper;
import com.selravan.kids.extra.push.MainService;
import com.selravan.kids.extra.push.PushCallback;
import com.selravan.kids.ibk.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ChatActivityTest extends PushTestBase {
	private static final String IMEI = "860000000000031";

	@Before
	public void audioFiles() {
		// External storage must be mounted for the app to write and read its clips.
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
		// Measure and lay out at a fixed 480 x 2000 so the ListView creates views for every row.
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
		// Let the recorder start and pick its path before the clip is written there.
		runFor(300);
		Object recorder = field(a.controller, "recorder");
		String path = (String) recorder.getClass().getMethod("getPath").invoke(recorder);
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write("#!AMR\n voice".getBytes());
		}
		// 300 ms of the hold have already passed above.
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
		// The 3200 ms clip shows as 4". Outgoing bubbles pad the length with trailing spaces;
		// incoming ones lead with spaces.
		waitFor(() -> bubbles(a).contains("4\"              "));

		// the server cannot be reached: the bubble offers resend, which sends it once it can
		AppState.serverHost = "127.0.0.2";
		holdToTalk(a, 1300);
		ListView lv = (ListView) a.findViewById(R.id.listview);
		// Calling bubbles first lays the list out, so the last child is current.
		waitFor(() -> bubbles(a) != null && lv.getChildAt(lv.getChildCount() - 1)
				.findViewById(R.id.chat_item_resend_iv).getVisibility() == View.VISIBLE);
		AppState.serverHost = "127.0.0.1";
		click(lv.getChildAt(lv.getChildCount() - 1).findViewById(R.id.chat_item_resend_iv));
		waitFor(() -> server.chatFromApp(IMEI).size() == 2);
		waitFor(() -> lv.getChildAt(lv.getChildCount() - 1).findViewById(R.id.chat_item_resend_iv).getVisibility() == View.GONE);

		// too short: refused, nothing saved or sent
		int shown = lv.getCount();
		// A 600 ms hold is refused; 1300 ms above is accepted.
		holdToTalk(a, 600);
		assertEquals("录音时间太短", ((TextView) a.findViewById(R.id.recorder_hint_desc_tv)).getText().toString());
		// Leave time for any late save or send before counting.
		runFor(1500);
		assertEquals(shown, lv.getCount());
		assertEquals(2, server.chatFromApp(IMEI).size());
	}

	/** The app's own audio objects (the system's recorder and player sit inside them). */
	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField sees only fields declared on the exact class, not on its superclasses.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	private int chatRows() {
		try (Cursor c = DatabaseHelper.getInstance(app()).getReadableDatabase().rawQuery("select _id from chat", null)) {
			return c.getCount();
		}
	}

	@Test
	public void receivePlayDeleteClearAndSwitchSpeaker() throws Exception {
		ownerWithWatch("13800000032", IMEI);
		ChatActivity a = openChat();
		server.reportVoice(IMEI, "#!AMR\n first".getBytes(), 0, null);
		server.reportVoice(IMEI, "#!AMR\n second".getBytes(), 0, null);
		pushNotice(() -> bubbles(a).contains("              4\""));
		ListView lv = (ListView) a.findViewById(R.id.listview);
		// Three rows: the time label and the two clips. The red point marks the newest clip as
		// unread.
		waitFor(() -> bubbles(a).size() == 3 && lv.getChildAt(lv.getChildCount() - 1)
				.findViewById(R.id.chat_item_red_point).getVisibility() == View.VISIBLE);
		assertTrue(bubbles(a).get(0).contains(new SimpleDateFormat("yyyy").format(new Date()))); // the time label

		// tap: the downloaded clip plays and is marked read
		View last = lv.getChildAt(lv.getChildCount() - 1).findViewById(R.id.chat_item_content_tv);
		click(last);
		MediaPlayer player = (MediaPlayer) field(field(a.controller, "player"), "player");
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
		String file;
		// Newest row first: the clip that was just tapped.
		try (Cursor c = DatabaseHelper.getInstance(app()).getReadableDatabase().rawQuery("select content from chat order by _id desc", null)) {
			c.moveToFirst();
			file = c.getString(0);
		}
		assertEquals("#!AMR\n second", new String(Files.readAllBytes(Paths.get(file))));
		assertEquals(DataSource.toDataSource(file), shadowOf(player).getDataSource());
		waitFor(() -> lv.getChildAt(lv.getChildCount() - 1).findViewById(R.id.chat_item_red_point).getVisibility() == View.GONE);
		// Playing the second clip leaves only the first unread.
		assertEquals(1, ChatDao.countUnread(app(), AppState.currentUserId, terminalId));
		// 3500 ms is longer than the 3200 ms clip.
		runFor(3500); // played to the end

		// long press: switch to the earpiece, then back to the speaker
		AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
		View earIcon = a.findViewById(R.id.chat_title_ear_iv);
		last.performLongClick();
		assertEquals("切换为听筒播放", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv1)).getText().toString());
		click(ShadowDialog.getLatestDialog().findViewById(R.id.tv1));
		// Earpiece means MODE_IN_CALL with the speakerphone off.
		assertEquals(AudioManager.MODE_IN_CALL, audio.getMode());
		assertFalse(audio.isSpeakerphoneOn());
		assertEquals(View.VISIBLE, earIcon.getVisibility());
		last.performLongClick();
		click(ShadowDialog.getLatestDialog().findViewById(R.id.tv1));
		assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
		assertTrue(audio.isSpeakerphoneOn());
		assertNotEquals(View.VISIBLE, earIcon.getVisibility());

		// long press, delete: one bubble and its row go
		last.performLongClick();
		click(ShadowDialog.getLatestDialog().findViewById(R.id.tv2));
		assertEquals(1, chatRows());
		// The time label and the one remaining clip.
		assertEquals(2, bubbles(a).size());

		// clear the history from the title
		click(a.findViewById(R.id.title_bar_right_iv));
		View sure = ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn);
		long t = SystemClock.uptimeMillis();
		// The confirm button acts on the touch's up event; a single ACTION_UP is enough.
		sure.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals(0, chatRows());
		assertEquals(0, bubbles(a).size());
	}

	@Test
	public void askWatchForPhoto() throws Exception {
		ownerWithWatch("13800000033", IMEI);
		// the main screen loads each watch's settings through the bound service
		((PushCallback) service.onBind(new Intent(app(), MainService.class))).onClosed();
		waitFor(() -> AppState.terminalConfigCache.containsKey(terminalId));
		ChatActivity a = openChat();
		click(a.findViewById(R.id.wcapture_lb));
		waitFor(() -> server.commandsSent(IMEI).contains("takepicture"));
		// A blank 64 x 48 JPEG; any valid JPEG will do.
		java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
		javax.imageio.ImageIO.write(picture, "jpg", jpeg);
		server.reportPhoto(IMEI, jpeg.toByteArray(), null);
		pushNotice(() -> {
			ListView lv = (ListView) a.findViewById(R.id.listview);
			bubbles(a);
			return lv.getChildCount() == 1 && lv.getChildAt(0).findViewById(R.id.chat_img_msg_iv).getVisibility() == View.VISIBLE;
		});
		ImageView image = (ImageView) ((ListView) a.findViewById(R.id.listview)).getChildAt(0).findViewById(R.id.chat_img_msg_iv);
		assertNotNull(image.getDrawable());
	}
}
