/*
 * Handles server replies for SafeCommitActivity. Two of the replies close the wait dialog and,
 * when the code is 0, end the activity through finishWithResult. The third parses the fence's
 * current terminal links, merges them into activity.selectedTerminalIds and then refreshes the
 * summary text and the check list. In all three cases a null reply shows the no-connection toast.
 */
package com.selravan.kids.activity;

import android.os.Message;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.net.QueryFencingRelationResult;
import com.selravan.kids.ibk.R;

import java.lang.reflect.Type;
import java.util.List;

class SafeCommitHandler extends CancellableHandler {
	final SafeCommitActivity activity;
	
	SafeCommitHandler(SafeCommitActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1011: {
			activity.waitDialog.dismiss();
			String result = (String)msg.obj;
			if(result != null){
				int code = NetClient.parseCode(result);
				if(code == 0){
					activity.finishWithResult();
				}
			}else{
				ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.app_no_connection));
			}
		} break;
		// Unlike the other two replies, this one leaves the wait dialog as it is.
		case 1013: {
			String result = (String)msg.obj;
			if(result != null){
				int code = NetClient.parseCode(result);
				if(code == 0){
					Type type = new QueryFencingTypeToken(this).getType();
					List<QueryFencingRelationResult> list = (List<QueryFencingRelationResult>) NetClient.parseResult(type, result);
					for(QueryFencingRelationResult item : list){
						// Only terminals held in AppState.userInfoCache are selected; an id
						// missing from the cache is skipped.
						if(AppState.userInfoCache.keySet().contains(item.terminalId)){
							activity.selectedTerminalIds.add(item.terminalId);
						}
					}
					activity.terminalListText.setText(activity.getTerminalNames());
					// The adapter may not exist yet when this reply arrives, so it is refreshed
					// only if it has been set.
					if(activity.terminalAdapter != null){
						activity.terminalAdapter.notifyDataSetChanged();
					}
				}
			}else{
				ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.app_no_connection));
			}
		} break;
		case 1052: {
			activity.waitDialog.dismiss();
			String result = (String)msg.obj;
			if(result != null){
				int code = NetClient.parseCode(result);
				if(code == 0){
					activity.finishWithResult();
				}
			}else{
				ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.app_no_connection));
			}
		} break;
		default:
			break;
		}
	}
}
