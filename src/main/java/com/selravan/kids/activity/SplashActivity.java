/*
 * Startup screen that runs an app-version check and an automatic login, then chooses the next
 * screen. Both requests and the delayed message 0 share one SplashHandler built with this
 * activity. checkUpdate decides from the fields hasUpdate and state: an available update shows a
 * dialog, state 1 opens the main screen, state 2 opens the guide or login screen, and any other
 * state posts message 0 to the handler again after 100 ms. A back press removes pending message 0.
 */
package com.selravan.kids.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.PrefsStore;
import com.selravan.kids.extra.dialog.UpdateAppDialog;
import com.selravan.kids.extra.login.LoginActivity;
import com.selravan.kids.extra.net.GetNewAppParams;
import com.selravan.kids.extra.net.GetNewAppResult;
import com.selravan.kids.extra.net.LoginParams;
import com.selravan.kids.ibk.R;

/**
 * 描述：启动界面
 */
public class SplashActivity extends Activity {
    
    /**
     * Set to 2 here when no credentials are saved. checkUpdate acts only on 1 and 2; the default 0
     * makes it wait.
     */
    int state;
    GetNewAppResult newAppResult;
    boolean hasUpdate;

	final void gotoMain() {
        Intent intent = new Intent(SplashActivity.this,
                MyMainActivity.class);
        startActivity(intent);
        finish();
    }

    final void gotoLogin() {
        // The "showguide" preference defaults to true, so the guide opens instead of login until
        // that preference is stored as false.
        Intent intent = new Intent(SplashActivity.this, PrefsStore.getBoolean(this, "showguide", true)
                ? GuideActivity.class : LoginActivity.class);
        startActivity(intent);
        finish();
    }
    
    private void autoLogin() {
        String username = PrefsStore.getString(this, "username", null);
        String password = PrefsStore.getString(this, "password", null);

        // Both the saved username and the saved password must be non-empty; otherwise no login is
        // sent and state becomes 2 at once.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            LoginParams params = new LoginParams(username, password);
            NetClient.dispatchRequest(callback, params, this);
        } else {
            state = 2;
        }
    }

	final void checkUpdate() {
		// An available update takes precedence over the state; newAppResult supplies the dialog's
		// content.
		if (hasUpdate) {
			final UpdateAppDialog dialog = new UpdateAppDialog(this,
					newAppResult, new SplashUpdateCallback(this));
			dialog.show();
			dialog.setOnDismissListener(new SplashDismissListener(this));
		} else if (state == 1) {
            this.gotoMain();
        } else if (state == 2) {
            this.gotoLogin();
        } else {
        	// Neither an update nor a decided state yet, so message 0 is posted to the handler
        	// again 100 ms later.
        	callback.sendEmptyMessageDelayed(0, 100);
        }
	}
	
	CancellableHandler callback = new SplashHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_activity);
        // The version check is sent only when external storage is mounted; when pi cannot be read,
        // it is skipped as well.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
        	PackageInfo pi = null;
        	try {
                pi =getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if(pi != null){
            	// Sends the installed versionCode as a string, together with the channel string
            	// resource.
            	GetNewAppParams params = new GetNewAppParams(1, pi.versionCode+"", getResources().getString(R.string.channel));
            	NetClient.dispatchRequest(callback, params, this);
            }
        }
        autoLogin();
        // The first message 0 is posted 1000 ms after start, while the requests may still be
        // pending.
        callback.sendEmptyMessageDelayed(0, 1000);
    }

    @Override  
    protected void onDestroy() {  
        super.onDestroy();
        callback.cancelled = true;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if(keyCode == KeyEvent.KEYCODE_BACK){
    		// On back, the pending message 0 is removed, so no delayed step follows the back
    		// press.
    		callback.removeMessages(0);
    	}
    	return super.onKeyDown(keyCode, event);
    }
}
