/*
 * Receives the fence-list reply for PushMsgDetailActivity, parses it into a list of
 * FencingListResult through PushMsgFencingTypeToken and passes the list to
 * activity.controller.onFencingListLoaded. A null reply shows the no-connection toast, and a
 * non-zero code is ignored.
 */
package com.selravan.kids.activity;

import android.os.Message;

import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.net.FencingListResult;
import com.selravan.kids.ibk.R;

import java.lang.reflect.Type;
import java.util.List;

class PushMsgDetailHandler extends CancellableHandler {
	final PushMsgDetailActivity activity;
	
	PushMsgDetailHandler(PushMsgDetailActivity a){
		this.activity = a;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1010: {
			String result = (String)msg.obj;
			if(result != null){
				int code = NetClient.parseCode(result);
				if(code == 0){
					// The TypeToken subclass keeps the generic List<FencingListResult> type, which
					// a plain class literal would lose to erasure.
					Type type = new PushMsgFencingTypeToken(this).getType();
					List<FencingListResult> fencingList = (List<FencingListResult>) NetClient.parseResult(type, result);
					activity.controller.onFencingListLoaded(fencingList);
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
