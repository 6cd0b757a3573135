/*
 * Callbacks for the update prompt's switch dialog. Opening starts MainService with type 2016 and
 * the new app's URL. The checkbox stores the ignore_new_app choice. Closing does nothing.
 */
package com.selravan.kids.activity;

import android.content.Intent;
import android.widget.CompoundButton;

import com.selravan.kids.extra.PrefsStore;
import com.selravan.kids.extra.dialog.SwitchCallback;
import com.selravan.kids.extra.push.MainService;

class SplashUpdateCallback implements SwitchCallback {
	final SplashActivity activity;
	
	SplashUpdateCallback(SplashActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onOpen() {
		Intent intent = new Intent(activity, MainService.class);
		intent.putExtra("type", 2016);
		// newAppResult must already be set by SplashHandler's 1047 case; otherwise this line
		// throws a NullPointerException.
		intent.putExtra("url", activity.newAppResult.url);
		activity.startService(intent);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		PrefsStore.putBoolean2(activity.getApplicationContext(), "ignore_new_app", isChecked);
	}

	@Override
	public void onClose() {

	}

}
