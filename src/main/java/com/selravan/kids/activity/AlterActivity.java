/*
 * Lets the signed-in user change their password. onCreate inflates the layout, creates a wait
 * dialog, wires the title-bar back icon and the submit button to onClick, and focuses the
 * old-password field. On submit, onClick reads the three fields and checks them in a fixed order,
 * showing a short toast for the first rule that fails. Only input that passes every check is sent
 * through NetClient.dispatchRequest with the AlterPasswordCallback handler. onDestroy sets that
 * handler's cancelled flag.
 */
package com.selravan.kids.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.PrefsStore;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.net.UpdateUserParams;
import com.selravan.kids.ibk.R;
import com.selravan.kids.view.WaitDialog;

/**
 * 功能说明：修改用户密码；
 */
public class AlterActivity extends BaseActivity implements View.OnClickListener
{
	// 更改密码请求回调;
	private CancellableHandler callback = new AlterPasswordCallback(this);
	// 原用户密码编辑框;
	EditText oldPasswordEdit;
	// 新用户密码编辑框;
	EditText newPasswordEdit;
	// 确认密码编辑框;
	EditText confirmPasswordEdit;
	// 输入提交按钮;
	Button submitButton;
	// 原用户密码内容;
	String oldPassword;
	// 新用户密码内容;
	String newPassword;
	// 确认密码内容;
	String confirmPassword;

	/**
	 * Holds the activity itself and is set in onCreate; the toasts in onClick use it, so onClick
	 * depends on onCreate having run first.
	 */
	Context context;
	WaitDialog waitDialog;

	/**
	 * 聚焦原密码编辑框；
	 */
	private void focusOldPassword()
	{
		// 原密码编辑框获取焦点;
		oldPasswordEdit.requestFocus();
	}

	/**
	 * 功能说明：初始化用户界面；
	 */
	private void initViews()
	{
		// 绑定标题栏点击事件;
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		((TextView) findViewById(R.id.title_bar_title_tv)).setText(getString(R.string.alter_password_title));

		// These lookups need activity_alterpassword, which onCreate sets before it calls
		// initViews; if an ID were missing, findViewById would return null and the next call on
		// that field would throw.
		oldPasswordEdit = (EditText) findViewById(R.id.alter_oldpwd_edittext);
		newPasswordEdit = (EditText) findViewById(R.id.alter_newpwd_edittext);
		confirmPasswordEdit = (EditText) findViewById(R.id.alter_confirmpwd_edittext);
		submitButton = (Button) findViewById(R.id.alter_button_textview);
		submitButton.setOnClickListener(this);
	}

	/**
	 * 功能说明：处理用户界面控件事件；
	 */
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.title_bar_left_iv:
				this.finish();
				break;
			case R.id.alter_button_textview:
				// 获取原密码;
				oldPassword = oldPasswordEdit.getText().toString().trim();
				// 获取新密码;
				newPassword = newPasswordEdit.getText().toString().trim();
				// 获取确认密码;
				confirmPassword = confirmPasswordEdit.getText().toString();
				// The old and new passwords are trimmed but the confirmation is not. A
				// confirmation of "   " passes this empty check, and a new password "abcdef" with
				// confirmation "abcdef " fails the later equality check.
				if (oldPassword.equals("") || newPassword.equals("") || confirmPassword.equals(""))
				{
					ToastUtil.showShort(context, getString(R.string.input_empty));
				}
				// 新密码至少 6 位;
				else if (newPassword.length() < 6)
				{
					// The length is taken after trimming, so "  abc  " counts as 3 characters and
					// is rejected.
					ToastUtil.showShort(getApplicationContext(), getString(R.string.alter_password_error1));
				}
				else if (oldPassword.equals(newPassword))
				{
					// The comparison uses the trimmed values, so " abcdef" and "abcdef" count as
					// the same password here.
					ToastUtil.showShort(context, getString(R.string.alter_password_error2));
				}
				else if (!newPassword.equals(confirmPassword))
				{
					ToastUtil.showShort(context, getString(R.string.alter_password_error3));
				}
				else
				{
					// Falls back to an empty username if none is saved; the request pairs it with
					// the session token and user id held in AppState.
					String username = PrefsStore.getString(this, "username", "");
					NetClient.dispatchRequest(callback, new UpdateUserParams(AppState.sessionToken, AppState.currentUserId, username, oldPassword, newPassword), getApplicationContext());
				}

				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alterpassword);
		context = this;
		waitDialog = new WaitDialog(this, R.style.wait_dialog);
		initViews();
		focusOldPassword();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Marks the shared callback as cancelled so the handler can tell that the activity is
		// gone.
		callback.cancelled = true;
	}
}
