/*
 * On click, re-enables bLayout, submits the package name com.autonavi.minimap to the dialog's
 * listener, and dismisses the dialog.
 */
package com.selravan.kids.extra.dialog;

import android.view.View;

class NaviAutonaviClickListener implements View.OnClickListener
{
	final NaviDialog dialog;

	NaviAutonaviClickListener(NaviDialog dialog2)
	{
		dialog = dialog2;
	}

	public void onClick(View v)
	{
		dialog.bLayout.setEnabled(true);
		dialog.navigator.onTextSubmitted("com.autonavi.minimap");
		dialog.dismiss();
	}
}
