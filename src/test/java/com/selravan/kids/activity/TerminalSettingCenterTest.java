package com.selravan.kids.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.gson.reflect.TypeToken;
import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.net.QueryUserTerminalInfoParams;
import com.selravan.kids.extra.net.QueryUserTerminalInfoResult;
import com.selravan.kids.extra.net.TerminalListParams;
import com.selravan.kids.extra.net.TerminalListResult;
import com.selravan.kids.ibk.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.List;

/** The settings centre a long press on a watch opens: profile, avatar, QR page, settings page. */
public class TerminalSettingCenterTest extends DeviceScreensBase {
	static final String OWNER = "13800000003";
	static final String IMEI = "860000000000033";

	/** The terminal list and profiles the main screen holds once it has loaded them. */
	static void loadTerminals(standin.StandInServer server) {
		// Asks the server directly rather than going through the main screen, so the caches match
		// the server at the time of the call.
		List<TerminalListResult> list = NetClient.parseResult(new TypeToken<List<TerminalListResult>>() {}.getType(),
				server.handle(new TerminalListParams(AppState.sessionToken, AppState.currentUserId).getParams()));
		String[] ids = new String[list.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = list.get(i).userterminalid;
		}
		List<QueryUserTerminalInfoResult> infos = NetClient.parseResult(new TypeToken<List<QueryUserTerminalInfoResult>>() {}.getType(),
				server.handle(new QueryUserTerminalInfoParams(AppState.sessionToken, ids).getParams()));
		AppState.terminalList = list;
		// Fresh maps, so entries from an earlier test do not leak in. The config cache stays empty
		// for the screen to fill.
		AppState.userInfoCache = new LinkedHashMap<>();
		AppState.terminalConfigCache = new LinkedHashMap<>();
		// Profiles are keyed by terminalid, not userterminalid. This relies on the reply listing
		// profiles in the same order as ids.
		for (int i = 0; i < ids.length; i++) {
			AppState.userInfoCache.put(list.get(i).terminalid, infos.get(i));
		}
	}

	/** As TerminalLongClickListener starts it for the only watch. */
	private TerminalSettingCenterActivity openCentre(String phone) throws Exception {
		signedIn(phone, "123456");
		startMainService();
		loadTerminals(server);
		TerminalSettingCenterActivity c = launch(TerminalSettingCenterActivity.class,
				new Intent(app(), TerminalSettingCenterActivity.class).putExtra("terminal", AppState.terminalList.get(0)));
		// An owner's screen is ready only once its followers are loaded too. A non-owner's screen
		// needs just the config.
		waitFor(() -> c.terminalConfig != null && (c.terminal.isowner == 0 || c.followers != null));
		return c;
	}

	private Dialog clickForDialog(View v) throws Exception {
		// The click must open its dialog synchronously; otherwise this returns whatever dialog
		// showed last.
		click(v);
		return ShadowDialog.getLatestDialog();
	}

	private View page(TerminalSettingCenterActivity c, int i) {
		return c.pages.get(i).getView();
	}

	private JsonObject profile(String tid) {
		// Reloads the list so the userterminalid is current, then reads the first watch's profile
		// from the server.
		loadTerminals(server);
		return ask("queryuserterminainfo", "userterminalid", AppState.terminalList.get(0).userterminalid).getAsJsonObject("result");
	}

	@Test
	public void eachProfileFieldIsSavedOnLeaving() throws Exception {
		String tid = seedWatch(OWNER, "123456", IMEI);
		TerminalSettingCenterActivity c = openCentre(OWNER);
		View info = page(c, 0);

		Dialog d = clickForDialog(c.findViewById(R.id.setting_center_name_edit_btn));
		((EditText) d.findViewById(R.id.myEdit)).setText("小华");
		touch(d.findViewById(R.id.sureBtn));
		d = clickForDialog(info.findViewById(R.id.mobile_rl));
		((EditText) d.findViewById(R.id.myEdit)).setText("13900000099");
		touch(d.findViewById(R.id.sureBtn));
		d = clickForDialog(info.findViewById(R.id.gender_rl));
		click(d.findViewById(R.id.setgender_girl_radio_btn));
		touch(d.findViewById(R.id.sure_btn));
		// the rulers: 7dp a unit, 200 cm at the top of the height scale, 5 kg at the left of the weight scale
		float step = 7 * c.getResources().getDisplayMetrics().density;
		d = clickForDialog(info.findViewById(R.id.height_rl));
		// The height scale counts down from 200 cm at the top: 48 units of 7 dp land on 152 cm.
		d.findViewById(R.id.height_sv).scrollTo(0, Math.round(step * (200 - 152)));
		touch(d.findViewById(R.id.sure_btn));
		d = clickForDialog(info.findViewById(R.id.weight_rl));
		// The weight scale counts up from 5 kg at the left: 42 units of 7 dp land on 47 kg.
		d.findViewById(R.id.weight_hsv).scrollTo(Math.round(step * (47 - 5)), 0);
		touch(d.findViewById(R.id.sure_btn));
		d = clickForDialog(info.findViewById(R.id.birthday_rl));
		// The birthday picker is confirmed with its default date, so only the date's format is
		// checked below.
		click(d.findViewById(R.id.sureBtn));
		d = clickForDialog(info.findViewById(R.id.raletion_rl));
		((EditText) d.findViewById(R.id.mEdit)).setText("奶奶");
		touch(d.findViewById(R.id.sureBtn));
		// Edits are only collected here. They reach the server when the screen is left.
		assertTrue(c.dirty);

		// Leaving through the title bar's back button is what writes the profile.
		click(c.findViewById(R.id.title_bar_left_iv));
		waitFor(c::isFinishing);
		JsonObject p = profile(tid);
		assertEquals("小华", p.get("name").getAsString());
		assertEquals("13900000099", p.get("mobile").getAsString());
		// The girl button is stored as 2.
		assertEquals(2, p.get("gender").getAsInt());
		assertEquals(152, p.get("height").getAsInt());
		assertEquals(47, p.get("weight").getAsInt());
		assertTrue(p.get("birthday").getAsString().matches("\\d{4}-\\d{1,2}-\\d{1,2}"));
		assertEquals("奶奶", p.get("relation").getAsString());
	}

	@Test
	public void avatarUploadAndTheQrPage() throws Exception {
		seedWatch(OWNER, "123456", IMEI);
		TerminalSettingCenterActivity c = openCentre(OWNER);

		ImageView qr = (ImageView) page(c, 2).findViewById(R.id.qrcode_iv);
		Bitmap code = ((BitmapDrawable) qr.getBackground()).getBitmap();
		int[] px = new int[code.getWidth() * code.getHeight()];
		code.getPixels(px, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		for (int i = 0; i < px.length; i++) {
			// Transparent pixels (0) are turned white so the decoder sees dark modules on a light
			// ground.
			px[i] = px[i] == 0 ? 0xffffffff : px[i];
		}
		String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(code.getWidth(), code.getHeight(), px)))).getText();
		assertEquals(IMEI, text);
		assertEquals("WID:" + IMEI, ((TextView) page(c, 2).findViewById(R.id.qrcode_tv)).getText().toString());

		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		Dialog source = clickForDialog(c.findViewById(R.id.setting_center_head_iv));
		touch(source.findViewById(R.id.button_album));
		Intent pick = nextStarted();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Bitmap photo = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xff3366cc);
		// The picked photo comes back as a bitmap in the "data" extra.
		shadowOf(c).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// Done once the server holds an avatar and the loading dialog has closed.
		waitFor(() -> server.avatarOf(IMEI) != null && !c.loadingDialog.isShowing());
		assertTrue(server.avatarOf(IMEI).length > 0);
	}

	@Test
	public void smsSwitchRingAndPowerOff() throws Exception {
		seedWatch(OWNER, "123456", IMEI);
		TerminalSettingCenterActivity c = openCentre(OWNER);
		View settings = page(c, 1);
		android.widget.CheckBox sms = (android.widget.CheckBox) settings.findViewById(R.id.sms_setting_cb);
		// The seeded watch starts with SMS off.
		assertFalse(sms.isChecked());
		click(sms);
		waitFor(() -> !c.loadingDialog.isShowing());
		assertTrue(sms.isChecked());
		// The switch is written to the watch's config on the server, not only to the checkbox.
		assertEquals(1, ask("terminalconfig", "terminalid", c.terminal.terminalid).getAsJsonObject("result").get("smsopen").getAsInt());

		click(settings.findViewById(R.id.search_rl));
		Dialog off = clickForDialog(settings.findViewById(R.id.poweroff_rl));
		touch(off.findViewById(R.id.sureBtn));
		// Search needs no confirmation. The shutdown is awaited, then both commands must have
		// reached the watch.
		waitFor(() -> server.commandsSent(IMEI).toString().contains("shutdown"));
		assertTrue(server.commandsSent(IMEI).toString().contains("search"));
	}

	@Test
	public void transferAdminAndDeleteRules() throws Exception {
		seedWatch(OWNER, "123456", IMEI);
		server.addUser("13800000004", "123456");
		server.bindWatch("13800000004", IMEI, "小明", "妈妈");
		TerminalSettingCenterActivity c = openCentre(OWNER);
		View settings = page(c, 1);

		// an owner with followers is sent to pick a new admin first
		Dialog del = clickForDialog(settings.findViewById(R.id.delete_terminal_rl));
		touch(del.findViewById(R.id.sureBtn));
		assertEquals("请先移交管理员", toast());
		// The refusal leaves a dialog listing the followers to pick the new admin from.
		Dialog pickAdmin = ShadowDialog.getLatestDialog();
		ListView list = (ListView) pickAdmin.findViewById(R.id.dialog_listview);
		// Index 0 is the only follower, 13800000004.
		list.performItemClick(list.getChildAt(0), 0, 0);
		waitFor(() -> "移交管理员成功".equals(toast()));
		// The former owner becomes a follower at once and loses the transfer row.
		assertEquals(0, c.terminal.isowner);
		assertEquals(View.GONE, settings.findViewById(R.id.change_owner_rl).getVisibility());
		// Seen from the other account, the watch is now owned.
		assertEquals(1, ask("terminallist", "userid", ask("login", "username", "13800000004", "userpwd", "123456")
				.getAsJsonObject("result").get("userid").getAsString()).getAsJsonArray("result").get(0).getAsJsonObject().get("isowner").getAsInt());

		// a follower unfollows
		del = clickForDialog(settings.findViewById(R.id.delete_terminal_rl));
		// As a follower, deleting unbinds without a transfer step and closes the screen.
		touch(del.findViewById(R.id.sureBtn));
		waitFor(c::isFinishing);
		// The signed-in account no longer lists any watch.
		assertEquals(0, ask("terminallist", "userkey", AppState.sessionToken).getAsJsonArray("result").size());
	}
}
