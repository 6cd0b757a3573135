package com.selravan.kids.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selravan.kids.PushTestBase;
import com.selravan.kids.extra.push.MyContentProvider;
import com.selravan.kids.ibk.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class SecurityActivityTest extends PushTestBase {

	private int rows(Uri uri) {
		// The cursor is closed by try-with-resources after the rows are counted.
		try (Cursor c = app().getContentResolver().query(uri, null, null, null, null)) {
			return c.getCount();
		}
	}

	private ListView list(SecurityActivity a) {
		View v = a.findViewById(R.id.security_listview_frame);
		// The list sits inside the pull-to-refresh frame. The first-child chain is followed down
		// until the ListView is found.
		while (!(v instanceof ListView)) {
			v = ((ViewGroup) v).getChildAt(0);
		}
		return (ListView) v;
	}

	/** The texts of the list's rows as they are drawn now. */
	private List<String> rowsShown(SecurityActivity a) throws Exception {
		runFor(100);
		ListView lv = list(a);
		// A fixed 480 × 2000 layout gives every row a child view, so the texts of all rows can be
		// read.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 2000);
		List<String> t = texts(lv);
		return t.subList(2, t.size()); // below the pull header's two lines
	}

	/** A second account asks to follow the watch while the owner has to confirm followers. */
	private String askToFollow(String phone) {
		// confirmstate 0 makes the owner confirm followers. The next account's addterminal on the
		// same IMEI then becomes a request.
		server.handle("{\"cmd\":\"updateconfirmstate\",\"userkey\":\"x\",\"userid\":\"x\",\"terminalid\":\"" + terminalId
				+ "\",\"confirmstate\":0}");
		String asker = server.addUser(phone, "654321");
		server.handle("{\"cmd\":\"addterminal\",\"userid\":\"" + asker + "\",\"imei\":\"860000000000011\",\"cid\":\"\"}");
		return asker;
	}

	private SecurityActivity openCentre() {
		Intent intent = new Intent(app(), SecurityActivity.class);
		intent.putExtra("terminalid", terminalId);
		return launch(SecurityActivity.class, intent);
	}

	private static void touch(View v, int action, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, y, 0));
	}

	@Test
	public void tabsRefreshDeleteAndClear() throws Exception {
		ownerWithWatch("13800000011", "860000000000011");
		// Exactly 86400000 ms (one day) back, so the charger notice is listed under yesterday's
		// date header.
		String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
		server.reportCharger("860000000000011", false, yesterday + " 09:30:00");
		// a minute back, so that the SOS reported later sorts above it
		server.reportLowBattery("860000000000011", 10,
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 60000L)));
		askToFollow("13900000001");
		// Waits until the charger notice and the follow request are stored in the content provider
		// before the screen reads them.
		pushNotice(() -> rows(MyContentProvider.chargerUri) == 1 && rows(MyContentProvider.authPhoneUri) == 1);

		SecurityActivity a = openCentre();
		List<String> shown = rowsShown(a);
		// newest first, each day under its date header
		assertEquals(shown.toString(), 6, shown.size());
		assertTrue(shown.get(0).contains("星期"));
		assertEquals("低电提醒", shown.get(1));
		assertTrue(shown.get(3).startsWith(yesterday));
		assertEquals("充电提醒", shown.get(4));
		click(a.findViewById(R.id.security_userread_btn));
		shown = rowsShown(a);
		assertTrue(shown.toString(), shown.get(2).contains("13900000001申请关注"));

		// pull to refresh brings a new SOS into tab 1
		click(a.findViewById(R.id.security_terminalread_btn));
		server.reportSos("860000000000011", null);
		ListView lv = list(a);
		// Dragging from y 10 to 400 pulls the header down far enough to start a refresh.
		touch(lv, MotionEvent.ACTION_DOWN, 10);
		touch(lv, MotionEvent.ACTION_MOVE, 400);
		touch(lv, MotionEvent.ACTION_UP, 400);
		runFor(100);
		// The refresh goes through a started service, which Robolectric does not run on its own.
		deliverStartedServices();
		waitFor(() -> rowsShown(a).toString().contains("SOS求救"));
		// The SOS adds its two texts under today's header: 6 becomes 8.
		assertEquals(8, rowsShown(a).size());

		// long press on the SOS row, confirm: the row and its table entry go
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(2), 2, 0);
		// Only an ACTION_UP is sent. That is enough for the confirm button here.
		touch(ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn), MotionEvent.ACTION_UP, 1);
		assertEquals(0, rows(MyContentProvider.sosUri));
		assertFalse(rowsShown(a).toString().contains("SOS求救"));

		// clearing from the title empties the tab; the user tab keeps its request
		click(a.findViewById(R.id.title_bar_right_iv));
		touch(ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn), MotionEvent.ACTION_UP, 1);
		assertEquals(0, rows(MyContentProvider.chargerUri) + rows(MyContentProvider.lowBatteryUri));
		assertEquals(View.VISIBLE, a.findViewById(R.id.no_message_tv).getVisibility());
		click(a.findViewById(R.id.security_userread_btn));
		assertTrue(rowsShown(a).toString().contains("13900000001"));
	}

	@Test
	public void approveOrRefuseFollowRequest() throws Exception {
		ownerWithWatch("13800000012", "860000000000011");
		askToFollow("13900000002");
		askToFollow("13900000003");
		// Both requests have to be stored before the screen opens, or the user tab would list
		// fewer rows.
		pushNotice(() -> rows(MyContentProvider.authPhoneUri) == 2);
		SecurityActivity a = openCentre();
		click(a.findViewById(R.id.security_userread_btn));
		ListView lv = list(a);
		rowsShown(a);
		// rows: pull header, date header, newest request (…03), older request (…02)
		click(lv.getChildAt(2).findViewById(R.id.ok_btn));
		// The approval is checked on the server: the approved account shows up in the watch's user
		// list.
		waitFor(() -> server.handle("{\"cmd\":\"getuserterminallist\",\"userid\":\"x\",\"terminalid\":\"" + terminalId + "\"}")
				.contains("13900000003"));
		rowsShown(a);
		// Once a request is answered, its button is hidden.
		assertEquals(View.GONE, list(a).getChildAt(2).findViewById(R.id.ok_btn).getVisibility());
		click(list(a).getChildAt(3).findViewById(R.id.cancel_btn));
		waitFor(() -> {
			// Rows are read in _id order. After the approval and the refusal, isauth must read 2
			// for the first row and 1 for the second.
			try (Cursor c = app().getContentResolver().query(MyContentProvider.authPhoneUri, new String[] { "isauth" }, null, null, "_id")) {
				c.moveToFirst();
				int first = c.getInt(0);
				c.moveToNext();
				return first == 2 && c.getInt(0) == 1;
			}
		});
		assertFalse(server.handle("{\"cmd\":\"getuserterminallist\",\"userid\":\"x\",\"terminalid\":\"" + terminalId + "\"}")
				.contains("13900000002"));
		assertEquals(View.GONE, list(a).getChildAt(3).findViewById(R.id.cancel_btn).getVisibility());
	}
}
