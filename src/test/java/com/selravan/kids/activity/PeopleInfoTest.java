package com.selravan.kids.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.ibk.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The older profile screen, opened from the settings centre's title bar: my QR code and the service expiry. */
public class PeopleInfoTest extends DeviceScreensBase {
	static final String OWNER = "13800000005";
	static final String IMEI = "860000000000055";

	@Test
	public void qrCodeUnfollowAndServiceExpiry() throws Exception {
		seedWatch(OWNER, "123456", IMEI);
		signedIn(OWNER, "123456");
		startMainService();
		TerminalSettingCenterTest.loadTerminals(server);
		TerminalSettingCenterActivity centre = launch(TerminalSettingCenterActivity.class,
				new Intent(app(), TerminalSettingCenterActivity.class).putExtra("terminal", AppState.terminalList.get(0)));
		click(centre.findViewById(R.id.title_bar_right_iv));
		PeopleInfoActivity people = launch(PeopleInfoActivity.class, nextStarted());
		waitFor(() -> people.terminalConfigResult != null);
		assertEquals(IMEI, ((TextView) people.findViewById(R.id.imei_textview)).getText().toString());
		assertEquals("小明", ((TextView) people.findViewById(R.id.peopleName_text)).getText().toString());

		click(people.findViewById(R.id.serviceTolayout));
		ServiceRenewActivity renew = launch(ServiceRenewActivity.class, nextStarted());
		String expire = AppState.userInfoCache.get(people.terminalListResult.terminalid).expire;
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
		assertEquals(300, shadowOf(qr).getResultCode());
		assertEquals(0, ask("terminallist", "userkey", AppState.sessionToken).getAsJsonArray("result").size());
		shadowOf(people).receiveResult(qrIntent, 300, null);
		assertTrue(people.isFinishing());
	}
}
