/*
 * Shows the system settings screen: a collapsible choice of notification mode, links to offline
 * maps and the about page, and logout. The mode is an int from 1 to 4 stored under
 * "notify_setting" in PrefsStore. loadNotifySetting shows the stored value in the radio group and
 * description text, and onCheckedChanged writes each new pick back and updates that text. Logging
 * out clears the in-memory session in AppState and the saved credentials, starts MainService with
 * a type extra, and opens the login screen.
 */
package com.selravan.kids.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.MarkerAnimations;
import com.selravan.kids.extra.PrefsStore;
import com.selravan.kids.extra.login.LoginActivity;
import com.selravan.kids.extra.push.MainService;
import com.selravan.kids.ibk.R;

public class SettingActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener
{
    private ImageView notifyArrow;
    private RadioGroup notifyGroup;
    private TextView notifyDescView;


    private void initViews()
    {
        findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_bar_title_tv)).setText(getString(R.string.system_settings));
        findViewById(R.id.exit_account).setOnClickListener(this);
        findViewById(R.id.Offline_maps_layout).setOnClickListener(this);
        findViewById(R.id.about_layout).setOnClickListener(this);
        notifyGroup = (RadioGroup) findViewById(R.id.notify_detail_group);
        notifyArrow = (ImageView) findViewById(R.id.notify_right_iv);
        notifyDescView = (TextView) findViewById(R.id.notify_desc_tv);
        findViewById(R.id.show_notify_detail_rl).setOnClickListener(this);
        // The saved mode is applied before the listener is attached, so checking it here does not
        // call onCheckedChanged and write the preference back.
        loadNotifySetting();
        notifyGroup.setOnCheckedChangeListener(this);
    }

    private void loadNotifySetting()
    {
        // Defaults to 1 (sound) when nothing is stored. A value outside 1–4 leaves buttonId at 0
        // and the description text untouched.
        int type = PrefsStore.getInt(getApplicationContext(), "notify_setting", 1);
        int buttonId = 0;
        switch (type)
        {
            case 1:
                buttonId = R.id.notify_radioBtn1;
                notifyDescView.setText(getString(R.string.sound));
                break;
            case 2:
                buttonId = R.id.notify_radioBtn2;
                notifyDescView.setText(getString(R.string.vibration));
                break;
            case 3:
                buttonId = R.id.notify_radioBtn3;
                notifyDescView.setText(getString(R.string.sound_and_vibration));
                break;
            case 4:
                buttonId = R.id.notify_radioBtn4;
                notifyDescView.setText(getString(R.string.mute));
                break;
        }
        notifyGroup.check(buttonId);
    }


    private void closePage()
    {
        finish();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {

        // Each radio button stores its number with putInt2 and updates the description, the
        // reverse of the mapping in loadNotifySetting.
        switch (checkedId)
        {
            case R.id.notify_radioBtn1:
                PrefsStore.putInt2(getApplicationContext(), "notify_setting", 1);
                notifyDescView.setText(getString(R.string.sound));
                break;
            case R.id.notify_radioBtn2:
                PrefsStore.putInt2(getApplicationContext(), "notify_setting", 2);
                notifyDescView.setText(getString(R.string.vibration));
                break;
            case R.id.notify_radioBtn3:
                PrefsStore.putInt2(getApplicationContext(), "notify_setting", 3);
                notifyDescView.setText(getString(R.string.sound_and_vibration));
                break;
            case R.id.notify_radioBtn4:
                PrefsStore.putInt2(getApplicationContext(), "notify_setting", 4);
                notifyDescView.setText(getString(R.string.mute));
                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.title_bar_left_iv:
                closePage();
                break;
            case R.id.show_notify_detail_rl:
                // Toggles the option list: hiding rotates the arrow from 90 to 0 degrees and
                // showing rotates it back to 90, each over 200 ms.
                if (notifyGroup.getVisibility() == View.VISIBLE)
                {
                    notifyGroup.setVisibility(View.GONE);
                    MarkerAnimations.rotateAnimate(notifyArrow, 90f, 0f, 200);
                }
                else
                {
                    notifyGroup.setVisibility(View.VISIBLE);
                    MarkerAnimations.rotateAnimate(notifyArrow, 0f, 90f, 200);
                }
                break;
            case R.id.Offline_maps_layout:
                startActivity(new Intent(SettingActivity.this, MapOfflineActivity.class));
                break;
            case R.id.about_layout:
                startActivity(new Intent(SettingActivity.this, AlterActivity.class));
                break;

            //退出登入
            case R.id.exit_account:
                // Session fields and cached user data are cleared, and the saved username and
                // password are overwritten with empty strings.
                AppState.isRecording = false;
                AppState.currentUserId = null;
                AppState.sessionToken = null;
                PrefsStore.putString2(getApplicationContext(), "username", "");
                PrefsStore.putString2(getApplicationContext(), "password", "");
                AppState.userInfoCache.clear();
                AppState.terminalList = null;

                Intent intent1 = new Intent(SettingActivity.this, MainService.class);
                // MainService is started with type 2 as part of the logout.
                intent1.putExtra("type", 2);
                startService(intent1);
                startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                // This screen finishes after the login screen is started, and LogoutManager.logout
                // runs last.
                finish();
                LogoutManager.getInstance().logout();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is consumed and routed through closePage; every other key goes to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            closePage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
