package com.selravan.kids.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selravan.kids.extra.AppState;
import com.selravan.kids.ibk.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The older profile screen, opened from the settings centre's title bar: saving edits, my QR code and the service expiry. */
public class PeopleInfoTest extends DeviceScreensBase {
	static final String OWNER = "13800000005";
	static final String IMEI = "860000000000055";

	/** As the settings centre's info icon opens it, once the watch's config is shown. */
	private PeopleInfoActivity openProfile() throws Exception {
		seedWatch(OWNER, "123456", IMEI);
		signedIn(OWNER, "123456");
		startMainService();
		TerminalSettingCenterTest.loadTerminals(server);
		TerminalSettingCenterActivity centre = launch(TerminalSettingCenterActivity.class,
				new Intent(app(), TerminalSettingCenterActivity.class).putExtra("terminal", AppState.terminalList.get(0)));
		click(centre.findViewById(R.id.title_bar_right_iv));
		PeopleInfoActivity people = launch(PeopleInfoActivity.class, nextStarted());
		// Edits need the loaded config, so wait for it.
		waitFor(() -> people.terminalConfigResult != null);
		return people;
	}

	private void edit(PeopleInfoActivity people, int row, String text) throws Exception {
		click(people.findViewById(row));
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.myEdit)).setText(text);
		touch(dialog.findViewById(R.id.sureBtn));
	}

	@Test
	public void editsAreSavedOnBack() throws Exception {
		PeopleInfoActivity people = openProfile();
		edit(people, R.id.gradelayout, "三年级");
		edit(people, R.id.relationlayout, "外婆");
		// Back does not finish at once: the screen saves first and closes only when the save
		// returns.
		people.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertFalse(people.isFinishing());
		waitFor(people::isFinishing);
		JsonObject p = ask("queryuserterminainfo", "userterminalid", people.terminalListResult.userterminalid)
				.getAsJsonObject("result");
		assertEquals("三年级", p.get("grade").getAsString());
		assertEquals("外婆", p.get("relation").getAsString());
		// Fields left unedited keep their values after the save.
		assertEquals("小明", p.get("name").getAsString());
	}

	@Test
	public void qrCodeUnfollowAndServiceExpiry() throws Exception {
		PeopleInfoActivity people = openProfile();
		assertEquals(IMEI, ((TextView) people.findViewById(R.id.imei_textview)).getText().toString());
		assertEquals("小明", ((TextView) people.findViewById(R.id.peopleName_text)).getText().toString());

		click(people.findViewById(R.id.serviceTolayout));
		ServiceRenewActivity renew = launch(ServiceRenewActivity.class, nextStarted());
		String expire = AppState.userInfoCache.get(people.terminalListResult.terminalid).expire;
		// The first two dashes of the expiry become 年 and 月, and 日 is appended.
		assertEquals("小明的服务截至" + expire.replaceFirst("-", "年").replaceFirst("-", "月") + "日",
				((TextView) renew.findViewById(R.id.ServiceText)).getText().toString());

		click(people.findViewById(R.id.personCodelayout));
		Intent qrIntent = nextStarted();
		assertEquals(IMEI, qrIntent.getStringExtra("qrcode"));
		PersonQRCodeActivity qr = launch(PersonQRCodeActivity.class, qrIntent);
		waitFor(() -> qr.contactNames != null);
		click(qr.findViewById(R.id.cancelAttention_button));
		Dialog confirm = ShadowDialog.getLatestDialog();
		touch(confirm.findViewById(R.id.sureBtn));
		waitFor(qr::isFinishing);
		// Result code 300 means the user stopped following the watch; passed on to the profile
		// screen, it closes that screen too.
		assertEquals(300, shadowOf(qr).getResultCode());
		assertEquals(0, ask("terminallist", "userkey", AppState.sessionToken).getAsJsonArray("result").size());
		shadowOf(people).receiveResult(qrIntent, 300, null);
		assertTrue(people.isFinishing());
	}
}
