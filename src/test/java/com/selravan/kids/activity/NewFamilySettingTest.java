package com.selravan.kids.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.selravan.kids.entity.FamilyMember;
import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.net.TerminalConfigParams;
import com.selravan.kids.extra.net.TerminalConfigResult;
import com.selravan.kids.ibk.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The family screen (the main screen's number-settings menu): admin, watchers, white list, friends;
 * on a tall phone, so that every group is on screen.
 */
@Config(qualifiers = "w360dp-h1400dp")
public class NewFamilySettingTest extends DeviceScreensBase {
	static final String OWNER = "13800000006";
	static final String WATCHER = "13800000007";
	static final String IMEI = "860000000000066";
	/**
	 * Each test sets this before calling open, which caches the config under it.
	 */
	String tid;

	/** As MyMainActivity's numberSet menu opens it, with the config the main screen has cached. */
	private NewFamilySettingActivity open(int groups) throws Exception {
		signedIn(OWNER, "123456");
		startMainService();
		TerminalSettingCenterTest.loadTerminals(server);
		// Caches the watch's config before launch, so the screen starts from it as it does when
		// the main screen opens it.
		AppState.terminalConfigCache.put(tid, NetClient.parseResult(TerminalConfigResult.class,
				server.handle(new TerminalConfigParams(AppState.sessionToken, tid).getParams())));
		NewFamilySettingActivity f = launch(NewFamilySettingActivity.class,
				new Intent(app(), NewFamilySettingActivity.class).putExtra("terminal", AppState.terminalList.get(0)));
		// groups is the count the seeded data should give: 4 with admin, watchers, white list and
		// friends, 3 without a white list, 2 with only the admin and one watcher.
		waitFor(() -> f.memberGroups.size() == groups && !f.waitDialog.isShowing());
		runFor(100);
		return f;
	}

	/** Long-presses the member's row, as FamilyCategoryView listens, and returns the menu. */
	private Dialog menuOf(NewFamilySettingActivity f, String phone) throws Exception {
		// findRow returns null when no list holds the phone, so an unknown number fails here.
		ListView row = findRow(f.getWindow().getDecorView(), phone);
		for (int i = 0; i < row.getAdapter().getCount(); i++) {
			if (phone.equals(((FamilyMember) row.getAdapter().getItem(i)).phonenumber)) {
				// Uses the child at the item's index, which holds only while every row is laid
				// out; the tall-screen qualifier keeps them all on screen.
				row.getOnItemLongClickListener().onItemLongClick(row, row.getChildAt(i), i, i);
			}
		}
		runFor(100);
		// If no row matched, this is whatever dialog opened last, not a member menu.
		return ShadowDialog.getLatestDialog();
	}

	private static ListView findRow(View v, String phone) {
		// Only lists whose first item is a FamilyMember count, so other lists on the screen are
		// skipped.
		if (v instanceof ListView && ((ListView) v).getAdapter() != null && ((ListView) v).getAdapter().getCount() > 0 && ((ListView) v).getAdapter().getItem(0) instanceof FamilyMember) {
			ListView l = (ListView) v;
			for (int i = 0; i < l.getAdapter().getCount(); i++) {
				if (phone.equals(((FamilyMember) l.getAdapter().getItem(i)).phonenumber)) {
					return l;
				}
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView found = findRow(((ViewGroup) v).getChildAt(i), phone);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private JsonArray whiteList() {
		// Reads the server's state directly, not the screen's.
		return ask("querywhitelist", "terminalid", tid).getAsJsonArray("result");
	}

	@Test
	public void whiteListAddEditDeleteAndItsCap() throws Exception {
		tid = seedWatch(OWNER, "123456", IMEI);
		server.addUser(WATCHER, "123456");
		server.bindWatch(WATCHER, IMEI, "小明", "妈妈");
		server.addFriend(IMEI, "13600000001", "同学");
		// Seeds 13 numbers, 13500000010 to 13500000022, one short of the cap: the count shows 1
		// left, then 0 and a hidden add icon once the 14th is saved.
		for (int i = 10; i < 23; i++) {
			ask("savewhitelist", "terminalid", tid, "phonenumber", "135000000" + i, "phonename", "亲戚" + i);
		}
		NewFamilySettingActivity f = open(4);
		String shown = String.join(",", texts(f.getWindow().getDecorView()));
		assertTrue(shown, shown.contains(OWNER) && shown.contains(WATCHER) && shown.contains("13500000010"));
		// Friends are the fourth group, index 3.
		assertEquals("13600000001", f.memberGroups.get(3).get(0).phonenumber);
		assertEquals("1", ((TextView) f.findViewById(R.id.family_count_tv)).getText().toString());

		click(f.findViewById(R.id.title_bar_right_iv));
		Dialog add = ShadowDialog.getLatestDialog();
		((EditText) add.findViewById(R.id.myEdit1)).setText("舅舅");
		((EditText) add.findViewById(R.id.myEdit2)).setText("13500000099");
		touch(add.findViewById(R.id.sureBtn));
		waitFor(() -> "0".equals(((TextView) f.findViewById(R.id.family_count_tv)).getText().toString()));
		assertEquals(14, whiteList().size());
		assertEquals(View.INVISIBLE, f.findViewById(R.id.title_bar_right_iv).getVisibility());

		// On a white list row, button 1 edits and button 2 deletes.
		touch(menuOf(f, "13500000099").findViewById(R.id.dialog_btn1));
		Dialog edit = ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(R.id.myEdit1)).setText("姑姑");
		touch(edit.findViewById(R.id.sureBtn));
		waitFor(() -> whiteList().toString().contains("姑姑"));

		touch(menuOf(f, "13500000099").findViewById(R.id.dialog_btn2));
		// Deleting drops the list to 13 again, below the cap, so the add icon comes back.
		waitFor(() -> whiteList().size() == 13);
		waitFor(() -> f.findViewById(R.id.title_bar_right_iv).getVisibility() == View.VISIBLE);
	}

	@Test
	public void watcherAndFriendMenus() throws Exception {
		tid = seedWatch(OWNER, "123456", IMEI);
		server.addUser(WATCHER, "123456");
		server.bindWatch(WATCHER, IMEI, "小明", "妈妈");
		server.addUser("13800000008", "123456");
		server.bindWatch("13800000008", IMEI, "小明", "爷爷");
		server.addFriend(IMEI, "13600000001", "同学");
		NewFamilySettingActivity f = open(3);

		// On a watcher's row, button 2 edits the relation, button 3 removes them and button 1
		// hands them the admin role.
		touch(menuOf(f, WATCHER).findViewById(R.id.dialog_btn2));
		Dialog relation = ShadowDialog.getLatestDialog();
		((EditText) relation.findViewById(R.id.myEdit)).setText("姥姥");
		touch(relation.findViewById(R.id.sureBtn));
		waitFor(() -> ask("querywatcherlist", "terminalid", tid).toString().contains("姥姥"));

		touch(menuOf(f, "13600000001").findViewById(R.id.dialog_btn1));
		Dialog friend = ShadowDialog.getLatestDialog();
		((EditText) friend.findViewById(R.id.myEdit)).setText("好朋友");
		touch(friend.findViewById(R.id.sureBtn));
		waitFor(() -> ask("queryfriend", "terminalid", tid).toString().contains("好朋友"));
		touch(menuOf(f, "13600000001").findViewById(R.id.dialog_btn2));
		waitFor(() -> ask("queryfriend", "terminalid", tid).getAsJsonObject("result").getAsJsonArray("friends").size() == 0);

		touch(menuOf(f, "13800000008").findViewById(R.id.dialog_btn3));
		waitFor(() -> !ask("querywatcherlist", "terminalid", tid).toString().contains("13800000008"));

		// Lets the removal's request finish before opening the next menu.
		waitFor(() -> !f.waitDialog.isShowing());
		touch(menuOf(f, WATCHER).findViewById(R.id.dialog_btn1));
		touch(ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn));
		// The owner's own copy of the terminal stops being the owner's.
		waitFor(() -> f.terminal.isowner == 0);
		String watcherId = ask("login", "username", WATCHER, "userpwd", "123456").getAsJsonObject("result").get("userid").getAsString();
		// The watcher's terminal list now marks them as owner.
		assertEquals(1, ask("terminallist", "userid", watcherId).getAsJsonArray("result").get(0).getAsJsonObject().get("isowner").getAsInt());
	}

	/** The watch settings screen (NewTerminalSettingActivity2), from the family screen's title bar. */
	private NewTerminalSettingActivity2 openSettings(NewFamilySettingActivity f) throws Exception {
		click(f.findViewById(R.id.title_bar_right_iv2));
		Intent started = nextStarted();
		return launch(NewTerminalSettingActivity2.class, started);
	}

	@Test
	public void watchSettingsSwitchAndChangeOwner() throws Exception {
		tid = seedWatch(OWNER, "123456", IMEI);
		server.addUser(WATCHER, "123456");
		server.bindWatch(WATCHER, IMEI, "小明", "妈妈");
		NewFamilySettingActivity f = open(2);
		NewTerminalSettingActivity2 s = openSettings(f);
		android.widget.CheckBox others = (android.widget.CheckBox) s.findViewById(R.id.sms_setting_cb);
		// Starts permitted; unchecking sends confirmstate 0 to the server and changes the
		// description.
		assertTrue(others.isChecked());
		click(others);
		waitFor(() -> !s.waitDialog.isShowing());
		assertEquals(false, others.isChecked());
		assertEquals(app().getString(R.string.not_permit), ((TextView) s.findViewById(R.id.cb_desc_tv)).getText().toString());
		assertEquals(0, ask("terminalconfig", "terminalid", tid).getAsJsonObject("result").get("confirmstate").getAsInt());

		click(s.findViewById(R.id.change_owner_rl));
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview);
		// The pick list holds the watchers; the first is the only one here.
		list.performItemClick(list.getChildAt(0), 0, 0);
		runFor(100);
		touch(ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn));
		waitFor(s::isFinishing);
		Intent result = shadowOf(s).getResultIntent();
		assertEquals("refresh", result.getStringExtra("operation"));
		// Hands the settings screen's result back to the family screen, as returning from it
		// would.
		shadowOf(f).receiveResult(new Intent(app(), NewTerminalSettingActivity2.class), android.app.Activity.RESULT_OK, result);
		assertEquals(0, f.terminal.isowner);
		String watcherId = ask("login", "username", WATCHER, "userpwd", "123456").getAsJsonObject("result").get("userid").getAsString();
		assertEquals(1, ask("terminallist", "userid", watcherId).getAsJsonArray("result").get(0).getAsJsonObject().get("isowner").getAsInt());
	}

	@Test
	public void watchSettingsDelete() throws Exception {
		tid = seedWatch(OWNER, "123456", IMEI);
		server.addUser(WATCHER, "123456");
		server.bindWatch(WATCHER, IMEI, "小明", "妈妈");
		NewFamilySettingActivity f = open(2);
		// with watchers, deleting first hands the admin role to the one picked
		NewTerminalSettingActivity2 s = openSettings(f);
		click(s.findViewById(R.id.delete_terminal_rl));
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview);
		list.performItemClick(list.getChildAt(0), 0, 0);
		runFor(100);
		touch(ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn));
		waitFor(s::isFinishing);
		assertEquals("finish", shadowOf(s).getResultIntent().getStringExtra("operation"));
		// After the handover and delete, the old owner has no watches left.
		assertEquals(0, ask("terminallist", "userkey", AppState.sessionToken).getAsJsonArray("result").size());
		shadowOf(f).receiveResult(new Intent(app(), NewTerminalSettingActivity2.class), android.app.Activity.RESULT_OK, shadowOf(s).getResultIntent());
		assertTrue(f.isFinishing());

		// the new owner, alone now, deletes it straight away
		signedIn(WATCHER, "123456");
		TerminalSettingCenterTest.loadTerminals(server);
		NewTerminalSettingActivity2 alone = launch(NewTerminalSettingActivity2.class, new Intent(app(), NewTerminalSettingActivity2.class)
				.putExtra("terminal", AppState.terminalList.get(0)).putExtra("watcher", new String[] {}));
		// Delete must wait until the config has loaded.
		waitFor(() -> alone.configResult != null);
		click(alone.findViewById(R.id.delete_terminal_rl));
		touch(ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn));
		waitFor(alone::isFinishing);
		assertEquals(0, ask("terminallist", "userkey", AppState.sessionToken).getAsJsonArray("result").size());
	}
}
