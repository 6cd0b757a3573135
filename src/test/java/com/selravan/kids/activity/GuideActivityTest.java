package com.selravan.kids.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;

import com.selravan.kids.AccountTestBase;
import com.selravan.kids.extra.PrefsStore;
import com.selravan.kids.extra.dialog.UpdateAppDialog;
import com.selravan.kids.extra.login.LoginActivity;
import com.selravan.kids.extra.viewpager.MyViewPager;
import com.selravan.kids.ibk.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The first-run guide: swipe through the pages, agree, finish, and reach the login screen.
 */
public class GuideActivityTest extends AccountTestBase {

	@Test
	public void swipeAgreeFinishReachesLogin() throws Exception {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		MyViewPager pager = guide.findViewById(R.id.viewpager);
		View finish = guide.findViewById(R.id.guide_over_btn);
		for (int page = 1; page <= 3; page++) {
			assertEquals(View.GONE, finish.getVisibility());
			swipeLeft(pager);
			assertEquals(page, pager.getCurrentItem());
			assertTrue(guide.pointGroup.getChildAt(page).isEnabled());
		}
		assertEquals(View.VISIBLE, finish.getVisibility());
		assertEquals(View.VISIBLE, guide.findViewById(R.id.agreement_ll).getVisibility());

		CheckBox agreement = guide.findViewById(R.id.agreement_cb);
		click(agreement);
		assertFalse(agreement.isChecked());
		click(finish);
		assertEquals(guide.getString(R.string.choose_agreement), toast());
		assertNull(shadowOf(guide).getNextStartedActivity());
		assertFalse(guide.isFinishing());

		click(agreement);
		click(finish);
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(guide.isFinishing());
		assertFalse(PrefsStore.getBoolean(app(), "showguide", true));
	}

	@Test
	public void offeredUpdateShowsDialogBeforeTheServerAddressIsKnown() throws Exception {
		server.offerUpdate(99, new byte[2048], "修复若干问题");
		Robolectric.buildActivity(GuideActivity.class).setup();
		System.gc(); // the request holds its handler weakly: the guide must keep it until the reply
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateAppDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
