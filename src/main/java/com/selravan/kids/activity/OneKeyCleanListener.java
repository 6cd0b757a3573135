/*
 * Confirm callback that opens a second, reset-specific confirmation dialog. Only confirming that
 * second dialog, through ResetTerminalConfirmListener, sends the reset request, so a reset needs
 * two confirmations.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.dialog.CancelTerminalDialog;
import com.selravan.kids.extra.dialog.DialogActionCallback;
import com.selravan.kids.ibk.R;

class OneKeyCleanListener implements DialogActionCallback
{
	final NewTerminalSettingActivity activity;

	OneKeyCleanListener(NewTerminalSettingActivity activity)
	{
		this.activity = activity;
	}

	@Override public void onConfirm()
	{
		CancelTerminalDialog dialog = new CancelTerminalDialog(activity, activity.getString(R.string.one_key_clean), activity.getString(R.string.confirm_clean),
				new ResetTerminalConfirmListener(OneKeyCleanListener.this));
		dialog.show();
	}

	@Override public void onCancel()
	{

	}
}
