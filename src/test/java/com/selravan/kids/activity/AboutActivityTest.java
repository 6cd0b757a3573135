package com.selravan.kids.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.selravan.kids.ibk.R;

import org.junit.Test;

public class AboutActivityTest extends MainScreenBase {

	@Test
	public void downloadAddressAgreementVersionNotesAndShare() throws Exception {
		MyMainActivity main = mainScreen();
		click(main.findViewById(R.id.help));
		Intent sent = nextStarted();
		assertEquals(AboutActivity.class.getName(), sent.getComponent().getClassName());
		AboutActivity about = launch(AboutActivity.class, sent);
		// The download address arrives asynchronously, so wait for it before comparing.
		waitFor(() -> about.downloadUrl != null);
		assertEquals("http://127.0.0.1:" + server.getHttpPort() + "/download", about.downloadUrl);

		click(about.findViewById(R.id.about_agreement_layout));
		Intent agreement = nextStarted();
		assertEquals(AgreementActivity.class.getName(), agreement.getComponent().getClassName());
		AgreementActivity agreementScreen = launch(AgreementActivity.class, agreement);
		assertEquals("file:///android_asset/agreement.html",
				shadowOf((WebView) agreementScreen.findViewById(R.id.agreement_webview)).getLastLoadedUrl());

		// Five taps on the big icon open the version notes popup.
		for (int i = 0; i < 5; i++) {
			about.findViewById(R.id.big_icon_iv).performClick();
		}
		PopupWindow notes = shadowOf(app()).getLatestPopupWindow();
		assertNotNull(notes);
		assertEquals("file:///android_asset/VsersionDesc.html",
				shadowOf((WebView) notes.getContentView().findViewById(R.id.agreement_webview)).getLastLoadedUrl());

		click(about.findViewById(R.id.share_app_layout));
		Intent share = nextStarted();
		assertEquals(ShareAppActivity.class.getName(), share.getComponent().getClassName());
		ShareAppActivity shareScreen = launch(ShareAppActivity.class, share);
		Bitmap qr = ((BitmapDrawable) ((ImageView) shareScreen.findViewById(R.id.qrcode_iv)).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		for (int i = 0; i < pixels.length; i++) {
			// RGBLuminanceSource ignores alpha, so a transparent pixel (0x00000000) would read as
			// black. Turn it white, as it looks on the page.
			pixels[i] = pixels[i] >>> 24 == 0 ? 0xFFFFFFFF : pixels[i]; // shown on the white page
		}
		String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
		// The QR code must carry exactly the address the About screen fetched.
		assertEquals(about.downloadUrl, decoded);
	}
}
