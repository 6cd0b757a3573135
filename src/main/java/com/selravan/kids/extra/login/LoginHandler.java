/*
 * Handles the reply to a login request sent from LoginActivity. It closes the wait dialog, and
 * shows a toast when the reply has no body or a non-zero server code. On code 0 it parses a
 * LoginResult, fills AppState and saves the credentials and account values before moving to the
 * main screen. It reads username, password and waitDialog from the activity it was built with, so
 * those must be set before the request goes out.
 */
package com.selravan.kids.extra.login;

import android.os.Message;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.PrefsStore;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.net.LoginResult;
import com.selravan.kids.ibk.R;

class LoginHandler extends CancellableHandler {
    final LoginActivity activity;

    LoginHandler(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Dismissed before the switch, so the dialog closes on every message, including what
        // values the switch does not handle.
        activity.waitDialog.dismiss();
        switch (msg.what) {
            case 1002:
                String json = (String) msg.obj;
                // A null body is treated as no connection.
                if (json == null) {
                    ToastUtil.showShort(activity.getApplicationContext(),
                            activity.getString(R.string.app_no_connection));
                } else {
                    // Only code 0 counts as success. Any other code shows the
                    // wrong-account-or-password toast.
                    int code = NetClient.parseCode(json);
                    if (code == 0) {
                        // 登录成功，保存关键信息
                        LoginResult r = NetClient.parseResult(LoginResult.class,
                                json);
                        AppState.isRecording = true;
                        AppState.currentUserId = r.userid;
                        AppState.sessionToken = r.userkey;
                        // 保存用户名（手机号）、密码、userkey、userid、产品类型
                        PrefsStore.putString2(
                                activity.getApplicationContext(), "username",
                                activity.username);
                        PrefsStore.putString2(
                                activity.getApplicationContext(), "password",
                                activity.password);
                        PrefsStore.putString2(
                                activity.getApplicationContext(), "userkey",
                                r.userkey);
                        PrefsStore.putString2(
                                activity.getApplicationContext(), "userid",
                                r.userid);
                        // products is read back by LoginActivity.goToAddDevice to choose the
                        // add-device screen.
                        PrefsStore.putString2(activity.getApplication(),
                                "products", r.products);
                        activity.goToMain();
                    } else {
                        ToastUtil.showShort(activity.getApplicationContext(),
                                activity.getString(R.string.account_password_wrong));
                    }
                }
                break;
        }
    }
}
