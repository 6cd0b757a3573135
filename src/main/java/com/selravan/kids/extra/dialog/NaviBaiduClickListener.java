/*
 * On click, submits the package name com.baidu.BaiduMap to the dialog's listener, then dismisses
 * the dialog.
 */
package com.selravan.kids.extra.dialog;

import android.view.View;

class NaviBaiduClickListener implements View.OnClickListener
{
	final NaviDialog dialog;

	NaviBaiduClickListener(NaviDialog dialog2)
	{
		dialog = dialog2;
	}

	public void onClick(View v)
	{
        dialog.navigator.onTextSubmitted("com.baidu.BaiduMap");
        dialog.dismiss();
	}
}
