package com.selravan.kids.extra;

import android.content.Context;
import android.widget.Toast;

import com.selravan.kids.extra.view.ToastView;

/**
 * Shows the text in a custom ToastView. Toast needs a Looper thread, normally the main thread.
 */
public class ToastUtil {

	public static void showShort(Context context, String msg) {
		ToastView toastView = new ToastView(context);
		toastView.setText(msg);
		Toast toast = new Toast(context);
		toast.setView(toastView);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void showLong(Context context, String msg) {
		ToastView toastView = new ToastView(context);
		toastView.setText(msg);
		Toast toast = new Toast(context);
		toast.setView(toastView);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}
}
