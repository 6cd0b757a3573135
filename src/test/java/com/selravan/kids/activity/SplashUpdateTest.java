package com.selravan.kids.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.selravan.kids.AppTestBase;
import com.selravan.kids.extra.dialog.UpdateAppDialog;
import com.selravan.kids.extra.push.MainService;
import com.selravan.kids.ibk.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class SplashUpdateTest extends AppTestBase {

	@Test
	public void updateOfferedAtStartDownloads() throws Exception {
		// The download's file is read back at the end, so external storage is reported as mounted
		// before anything starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The file must come back byte for byte, so the body is filled with a known value.
		byte[] apk = new byte[300000];
		Arrays.fill(apk, (byte) 7);
		server.offerUpdate(99, apk);
		MainService service = startMainService();
		launch(SplashActivity.class, new Intent(app(), SplashActivity.class));
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateAppDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		View sure = dialog.findViewById(R.id.sureBtn);
		long t = SystemClock.uptimeMillis();
		// The dialog's buttons act on ACTION_UP, so a lone lift is enough to confirm.
		sure.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));

		Intent download = shadowOf(app()).getNextStartedService();
		assertEquals(2016, download.getIntExtra("type", 0));
		assertTrue(download.getStringExtra("url").startsWith("http://127.0.0.1:"));
		// Robolectric only records started services, so the download intent is handed to the
		// running service by hand.
		service.onStartCommand(download, 0, 1);
		Intent[] install = new Intent[1];
		waitFor(() -> {
			Intent next;
			// Drains every started activity and keeps the ACTION_VIEW one, since others may be
			// queued before it.
			while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
				if (Intent.ACTION_VIEW.equals(next.getAction())) {
					install[0] = next;
				}
			}
			return install[0] != null;
		});
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertArrayEquals(apk, Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// A notification under this id must have been posted by the download.
		assertNotNull(shadowOf(nm).getNotification(8899));
	}
}
