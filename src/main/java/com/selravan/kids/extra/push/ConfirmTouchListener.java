/*
 * Confirms a delete from DeleteDialog: on finger-up it dismisses the dialog and asks
 * SecurityActivity to delete the item from the provider that matches its type. It also tells the
 * server about type 2 items, removes the item and any header left empty from the fragment's list,
 * and refreshes the adapter.
 */
package com.selravan.kids.extra.push;

import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.selravan.kids.activity.MessageItem;
import com.selravan.kids.activity.SecurityActivity;
import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.net.DeleteOwnerLogParams;

class ConfirmTouchListener implements View.OnTouchListener {

	final DeleteDialog dialog;

	ConfirmTouchListener(DeleteDialog dialog) {
		this.dialog=dialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			dialog.dismiss();

			// Types 1 to 7 each pick their own URI; any other type, such as 0 or 8, falls through
			// to detachNoticeUri.
			Uri provider = dialog.item.type == 1 ? MyContentProvider.authPassUri
					: dialog.item.type == 2 ? MyContentProvider.authPhoneUri
					: dialog.item.type == 3 ? MyContentProvider.ownerChangeUri
					: dialog.item.type == 4 ? MyContentProvider.chargerUri
					: dialog.item.type == 5 ? MyContentProvider.lowBatteryUri
					: dialog.item.type == 6 ? MyContentProvider.pushFencingUri
					: dialog.item.type == 7 ? MyContentProvider.sosUri : MyContentProvider.detachNoticeUri;
			((SecurityActivity) dialog.fragment.getActivity()).deleteMessage(provider, dialog.item.id, dialog.item);
			// a follow request is also dropped from the server's log (reply 1045)
			if (dialog.item.type == 2)
				NetClient.dispatchRequest(dialog.fragment.refreshState, new DeleteOwnerLogParams(AppState.sessionToken, AppState.currentUserId, dialog.item.logId), dialog.fragment.getActivity());

			// drop the date header if it no longer has any items under it
			int pos = dialog.fragment.items.indexOf(dialog.item);
			// A pos of 0 has no row above it to check, and -1 means the item is not in the list.
			if (pos > 0) {
				MessageItem preItem = (MessageItem) dialog.fragment.items.get(pos - 1);
				if (pos < dialog.fragment.items.size() - 1){
					MessageItem nextItem = (MessageItem) dialog.fragment.items.get(pos + 1);
					// Two headers around the item mean it was the only entry for its date; [H, A,
					// H] with A at 1 loses the first H.
					if (preItem.type == 8 && nextItem.type == 8) {
						dialog.fragment.items.remove(preItem);
					}
				}else if(preItem.type == 8) {
					dialog.fragment.items.remove(preItem);
				}
			}

			// Removal is by object, so dropping the header first does not change which entry goes
			// here.
			dialog.fragment.items.remove(dialog.item);
			dialog.fragment.adapter.notifyDataSetChanged();
		}
		return false;
	}

}
