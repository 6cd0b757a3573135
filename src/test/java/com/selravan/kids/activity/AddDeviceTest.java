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

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Adding a watch: the model list, the IMEI and CID screens, the child's details and the scanner. */
public class AddDeviceTest extends DeviceScreensBase {
	static final String PHONE = "13800000001";
	static final String IMEI = "860000000000011";

	/** Types an id into the add screen's input dialog and presses its confirm button. */
	private void typeId(Activity add, String id) throws Exception {
		click(add.findViewById(R.id.input_qrcode_tv));
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.myEdit)).setText(id);
		touch(d.findViewById(R.id.sureBtn));
	}

	/** Walks the child-details wizard: boy, weight, height, relation 2, then name and number. */
	private Intent fillWizard(Intent started) throws Exception {
		SetWeightAndHeightActivity w = launch(SetWeightAndHeightActivity.class, started);
		click(w.findViewById(R.id.gender_boy_iv));
		Thread.sleep(510);
		runFor(300);
		w.weightScroll.scrollTo((int) (w.dpScale * 30), 0);
		click(w.findViewById(R.id.next_btn));
		Thread.sleep(510);
		click(w.findViewById(R.id.next_btn));
		Thread.sleep(510);
		GridView grid = (GridView) w.findViewById(R.id.set_relation_gv);
		grid.performItemClick(null, 2, 2);
		click(w.findViewById(R.id.next_btn));
		((EditText) w.findViewById(R.id.nick_name_et)).setText("小明");
		((EditText) w.findViewById(R.id.phone_number_et)).setText("13900000011");
		Thread.sleep(510);
		click(w.findViewById(R.id.next_btn));
		assertTrue(w.isFinishing());
		return shadowOf(w).getResultIntent();
	}

	private JsonObject profileOfFirstWatch() {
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

		typeId(add, "86000000000001x");
		assertEquals(app().getString(R.string.wid_format_error), toast());
		typeId(add, IMEI);
		Intent wizard = nextStarted();
		assertEquals(IMEI, wizard.getStringExtra("imei"));

		shadowOf(add).receiveResult(wizard, Activity.RESULT_OK, fillWizard(wizard));
		waitFor(add::isFinishing);
		assertEquals(200, shadowOf(add).getResultCode());
		JsonObject p = profileOfFirstWatch();
		assertEquals("小明", p.get("name").getAsString());
		assertEquals("13900000011", p.get("mobile").getAsString());
		assertEquals(1, p.get("gender").getAsInt());
		assertEquals(140, p.get("height").getAsInt());
		assertTrue(p.get("weight").getAsInt() != 40);
		assertTrue(p.get("relation").getAsString().length() > 0);
	}
}
