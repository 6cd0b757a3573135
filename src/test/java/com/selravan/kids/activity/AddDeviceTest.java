package com.selravan.kids.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selravan.kids.extra.AppState;
import com.selravan.kids.ibk.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mining.app.zxing.camera.CameraManager;
import com.selravan.kids.extra.register.UserInfo;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Adding a watch: the model list, the IMEI and CID screens, the child's details and the scanner. */
public class AddDeviceTest extends DeviceScreensBase {
	static final String PHONE = "13800000001";
	static final String IMEI = "860000000000011";

	/** Types an id into the add screen's input dialog and presses its confirm button. */
	private void typeId(Activity add, String id) throws Exception {
		click(add.findViewById(R.id.input_qrcode_tv));
		// The latest dialog is the input dialog that the click just opened.
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.myEdit)).setText(id);
		touch(d.findViewById(R.id.sureBtn));
	}

	/** Walks the child-details wizard: boy, weight, height, relation 2, then name and number. */
	private Intent fillWizard(Intent started) throws Exception {
		SetWeightAndHeightActivity w = launch(SetWeightAndHeightActivity.class, started);
		click(w.findViewById(R.id.gender_boy_iv));
		// Wall-clock pause, so consecutive wizard clicks are more than 500 ms apart; the looper
		// clock alone does not move System time.
		Thread.sleep(510);
		runFor(300);
		// Scroll the weight ruler by 30 dp in pixels. This is why the weight asserted later only
		// has to differ from 40.
		w.weightScroll.scrollTo((int) (w.dpScale * 30), 0);
		click(w.findViewById(R.id.next_btn));
		Thread.sleep(510);
		click(w.findViewById(R.id.next_btn));
		Thread.sleep(510);
		GridView grid = (GridView) w.findViewById(R.id.set_relation_gv);
		// Relation grid item at position 2, id 2.
		grid.performItemClick(null, 2, 2);
		click(w.findViewById(R.id.next_btn));
		((EditText) w.findViewById(R.id.nick_name_et)).setText("小明");
		((EditText) w.findViewById(R.id.phone_number_et)).setText("13900000011");
		Thread.sleep(510);
		click(w.findViewById(R.id.next_btn));
		// The last next button finishes the wizard. Its result intent is what the add screen
		// receives.
		assertTrue(w.isFinishing());
		return shadowOf(w).getResultIntent();
	}

	private JsonObject profileOfFirstWatch() {
		// Looks up through the server: the session's terminal list, then the first entry's
		// userterminalid, then that watch's info.
		JsonArray list = ask("terminallist", "userkey", AppState.sessionToken).getAsJsonArray("result");
		String utid = list.get(0).getAsJsonObject().get("userterminalid").getAsString();
		return ask("queryuserterminainfo", "userterminalid", utid).getAsJsonObject("result");
	}

	@Test
	public void addByImeiWithTheChildsDetails() throws Exception {
		server.addUser(PHONE, "123456");
		server.registerWatch(IMEI, "KIDW000000000011", "13900000011");
		signedIn(PHONE, "123456");
		startMainService();
		// MyMainActivity.addDevice with products "1"
		AddDeviceWithImeiActivity add = launch(AddDeviceWithImeiActivity.class, new Intent(app(), AddDeviceWithImeiActivity.class));

		// Fifteen characters with a letter fail the format check, so no wizard is started.
		typeId(add, "86000000000001x");
		assertEquals(app().getString(R.string.wid_format_error), toast());
		typeId(add, IMEI);
		Intent wizard = nextStarted();
		assertEquals(IMEI, wizard.getStringExtra("imei"));

		// Hand the wizard's result back the way Android does when the started activity finishes.
		shadowOf(add).receiveResult(wizard, Activity.RESULT_OK, fillWizard(wizard));
		waitFor(add::isFinishing);
		// 200 is the result code the add screen sets after a successful add.
		assertEquals(200, shadowOf(add).getResultCode());
		JsonObject p = profileOfFirstWatch();
		assertEquals("小明", p.get("name").getAsString());
		assertEquals("13900000011", p.get("mobile").getAsString());
		assertEquals(1, p.get("gender").getAsInt());
		// Height was never moved in the wizard, so 140 is its starting value. Gender 1 is the boy
		// chosen above.
		assertEquals(140, p.get("height").getAsInt());
		assertTrue(p.get("weight").getAsInt() != 40);
		assertTrue(p.get("relation").getAsString().length() > 0);
	}

	/** What the wizard hands back for an id. */
	private static Intent details(String id) {
		UserInfo u = new UserInfo();
		u.imei = id;
		u.nickName = "小红";
		u.phoneNumber = "13900000022";
		u.relation = "妈妈";
		u.height = 120;
		u.weight = 30;
		u.gender = 0;
		return new Intent().putExtra("userinfo", u);
	}

	@Test
	public void addByImeiRefusalsShowTheCodesMessages() throws Exception {
		server.addUser(PHONE, "123456");
		// IMEI already belongs to another owner; it is bound to PHONE later to get the
		// already-added refusal.
		seedWatch("13800000002", "123456", IMEI);
		String full = "860000000000012";
		server.registerWatch(full, "KIDW000000000012", "13900000012");
		// Sixteen other users are bound to this watch. With them in place, the server refuses one
		// more with the family-limit message.
		for (int i = 0; i < 16; i++) {
			// Pads i to two digits: i = 3 gives "137000000003", i = 12 gives "137000000012".
			server.addUser("1370000000" + (i < 10 ? "0" + i : "" + i), "123456");
			server.bindWatch("1370000000" + (i < 10 ? "0" + i : "" + i), full, "小刚", "爸爸");
		}
		signedIn(PHONE, "123456");
		startMainService();
		Intent start = new Intent(app(), AddDeviceWithImeiActivity.class);

		AddDeviceWithImeiActivity add = launch(AddDeviceWithImeiActivity.class, start);
		// This IMEI is not registered on the server, so the add is refused with wid_error.
		typeId(add, "860000000000099");
		Intent wizard = nextStarted();
		shadowOf(add).receiveResult(wizard, Activity.RESULT_OK, details("860000000000099"));
		waitFor(() -> app().getString(R.string.wid_error).equals(toast()));

		typeId(add, full);
		shadowOf(add).receiveResult(nextStarted(), Activity.RESULT_OK, details(full));
		// Wait for the prompt's type, because until it appears the latest dialog is still the
		// input dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.selravan.kids.extra.dialog.PromptDialog);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(texts(prompt.getWindow().getDecorView()).contains(app().getString(R.string.family_member_limit)));
		touch(prompt.findViewById(R.id.sureBtn));
		// Confirming the prompt closes the add screen, so a new one is launched below.
		assertTrue(add.isFinishing());

		// PHONE is now already bound to IMEI, so adding it again is refused.
		server.bindWatch(PHONE, IMEI, "小明", "爸爸");
		add = launch(AddDeviceWithImeiActivity.class, start);
		typeId(add, IMEI);
		shadowOf(add).receiveResult(nextStarted(), Activity.RESULT_OK, details(IMEI));
		waitFor(add::isFinishing);
		assertEquals(app().getString(R.string.already_add_watch), toast());
	}

	@Test
	public void addByCidSavesTheOwnersDefaults() throws Exception {
		server.addUser(PHONE, "123456");
		String tid = server.registerWatch(IMEI, "KIDW000000000011", "13900000011");
		signedIn(PHONE, "123456");
		startMainService();
		// MyMainActivity.addDevice with products "2"
		AddDeviceWithCidActivity add = launch(AddDeviceWithCidActivity.class, new Intent(app(), AddDeviceWithCidActivity.class));
		// The dash fails the CID format check; "KIDW000000000011" passes.
		typeId(add, "KIDW-00000000011");
		assertEquals(app().getString(R.string.cid_format_error), toast());
		typeId(add, "KIDW000000000011");
		Intent wizard = nextStarted();
		assertEquals(SetWeightAndHeightActivity.class.getName(), wizard.getComponent().getClassName());

		// The CID screen passes its id to the wizard under "imei", and the details are built from
		// that.
		shadowOf(add).receiveResult(wizard, Activity.RESULT_OK, details(wizard.getStringExtra("imei")));
		waitFor(add::isFinishing);
		// The owner's defaults are saved after the screen finishes. Wait until both silence
		// periods exist before reading them.
		waitFor(() -> ask("querysilence", "terminalid", tid).getAsJsonArray("result").size() == 2);
		String silences = ask("querysilence", "terminalid", tid).get("result").toString();
		assertTrue(silences, silences.contains("08:00") && silences.contains("12:00") && silences.contains("14:00") && silences.contains("17:00"));
		// The default detach notice spans the whole day, 00:00 to 23:59.
		JsonObject detach = ask("querydetachnotice", "terminalid", tid).getAsJsonArray("result").get(0).getAsJsonObject();
		assertEquals("00:00", detach.get("beginTime").getAsString());
		assertEquals("23:59", detach.get("endTime").getAsString());
		assertEquals("小红", profileOfFirstWatch().get("name").getAsString());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void scanAWatchsCode() throws Exception {
		server.addUser(PHONE, "123456");
		server.registerWatch(IMEI, "KIDW000000000011", "13900000011");
		signedIn(PHONE, "123456");
		startMainService();
		// 240 x 240 QR code of the IMEI, drawn below with black modules on white.
		BitMatrix m = new QRCodeWriter().encode(IMEI, BarcodeFormat.QR_CODE, 240, 240);
		Bitmap picture = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 240; y++) {
			for (int x = 0; x < 240; x++) {
				picture.setPixel(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
			}
		}
		File file = new File(app().getCacheDir(), "watch-code.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The capture screen's camera frames come from this picture.
		CameraManager.setFramePicture(file.getPath());
		// the phone is on silent: the beep is skipped, the vibration stays
		((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);

		AddDeviceWithImeiActivity add = launch(AddDeviceWithImeiActivity.class, new Intent(app(), AddDeviceWithImeiActivity.class));
		click(add.findViewById(R.id.scan_qrcode_btn));
		Intent scan = nextStarted();
		MipcaActivityCapture capture = launch(MipcaActivityCapture.class, scan);
		SurfaceHolder holder = ((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder();
		// Robolectric never creates the preview surface, so its callbacks are fired by hand to
		// start the camera.
		for (SurfaceHolder.Callback c : shadowOf((SurfaceView) capture.findViewById(R.id.preview_view)).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(holder);
		}
		waitFor(capture::isFinishing);
		Intent result = shadowOf(capture).getResultIntent();
		assertEquals(IMEI, result.getStringExtra("result"));
		// On silent, the vibration still happens.
		assertTrue(shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

		// The scanned IMEI goes straight on to the wizard.
		shadowOf(add).receiveResult(scan, Activity.RESULT_OK, result);
		assertEquals(IMEI, nextStarted().getStringExtra("imei"));
	}
}
