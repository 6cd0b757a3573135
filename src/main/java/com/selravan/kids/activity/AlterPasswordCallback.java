/*
 * Handles the reply to a password change, carried in message 1003 as the server's response string.
 * A null string gives a no-connection toast. Otherwise the parsed code chooses between saving the
 * new password and closing, or showing an old-password error.
 */
package com.selravan.kids.activity;

import android.os.Message;

import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.DebugLog;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.PrefsStore;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.ibk.R;

class AlterPasswordCallback extends CancellableHandler {
	final AlterActivity activity;
	AlterPasswordCallback(final AlterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1003:
			String str = (String) msg.obj;
			if (str != null) {
				// Codes other than 0 and 1 show nothing and leave the screen open.
				int code = NetClient.parseCode(str);
				DebugLog.getInstance().info(code);
				if (code == 0) {
					ToastUtil.showShort(activity.context, activity.getString(R.string.password_modified));
					// The new password is read from the edit field when the reply arrives and is
					// stored in preferences under "password".
					PrefsStore.putString2(activity.getApplicationContext(), "password", activity.newPasswordEdit
							.getText().toString());
					activity.finish();
					// 提示密码修改
				} else if (code == 1) {
					// 原密码错误
					ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.old_password_wrong));

				}
			} else // (str=null)
			{
				// 网络不通
				ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.app_no_connection));

			}
			break;
		default:
			break;
		}

	}

}
