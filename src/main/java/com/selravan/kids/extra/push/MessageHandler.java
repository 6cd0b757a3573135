/*
 * Main-thread handler for MessageFragment. Message 1 ends the pull-to-refresh with a time label.
 * Messages 1035 and 1045 carry a server reply as JSON in msg.obj, where null shows a network
 * toast. A 1035 reply sets the auth status of pressedItem through SecurityActivity, and a 1045
 * reply deletes longPressedItem from the provider and from the list.
 */
package com.selravan.kids.extra.push;

import android.os.Message;

import com.selravan.kids.activity.SecurityActivity;
import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.ibk.R;

import java.text.SimpleDateFormat;
import java.util.Date;

class MessageHandler extends CancellableHandler {

	final MessageFragment fragment;

	MessageHandler(MessageFragment messageFragment) {
		this.fragment=messageFragment;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
			case 1: { // refresh finished
				// The label is the refresh_time string followed by the current time in "MM-dd
				// HH:mm:ss" form.
				String lastTime = fragment.getString(R.string.refresh_time) + new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date());
				fragment.listView.onRefreshComplete(lastTime);
				break;
			}
			case 1035: {
				((SecurityActivity) fragment.getActivity()).dismissWaitDialog();
				String jsonData = (String) msg.obj;
				if (null != jsonData) {
					int code = NetClient.parseCode(jsonData);
					// On success the status becomes fragment.position; code 7 and every other
					// non-zero code set status 3 instead.
					if (code == 0) {
						ToastUtil.showShort(fragment.getActivity(), "操作成功");
						((SecurityActivity) fragment.getActivity()).updateAuthStatus(fragment.pressedItem.logId, fragment.pressedItem.imei, fragment.pressedItem.phone, fragment.position);
					} else if (code == 7) {
						// Only code 7 gets a toast; other failure codes change the status without
						// one.
						ToastUtil.showShort(fragment.getActivity(), "操作失败,该消息已超时");
						((SecurityActivity) fragment.getActivity()).updateAuthStatus(fragment.pressedItem.logId, fragment.pressedItem.imei, fragment.pressedItem.phone, 3);
					} else {
						((SecurityActivity) fragment.getActivity()).updateAuthStatus(fragment.pressedItem.logId, fragment.pressedItem.imei, fragment.pressedItem.phone, 3);
					}
				} else {
					ToastUtil.showShort(fragment.getActivity(), "请检查网络连接");
				}
				break;
			}
			case 1045: {
				((SecurityActivity) fragment.getActivity()).dismissWaitDialog();
				String jsonData = (String) msg.obj;
				if (null != jsonData) {
					int code = NetClient.parseCode(jsonData);
					if (code == 0) {
						ToastUtil.showShort(fragment.getActivity(), "操作成功");
						// Always deletes from authPhoneUri, matching ConfirmTouchListener, which
						// sends this request only for type 2 items.
						fragment.getActivity().getContentResolver().delete(MyContentProvider.authPhoneUri, "_id = ?", new String[]{fragment.longPressedItem.id});
						// A non-zero code leaves both the provider row and the list entry in
						// place, with no toast.
						fragment.items.remove(fragment.longPressedItem);
						fragment.adapter.notifyDataSetChanged();
					}
				} else {
					ToastUtil.showShort(fragment.getActivity(), "请检查网络连接");
				}
				break;
			}
			default:
				break;
		}
	}

}
