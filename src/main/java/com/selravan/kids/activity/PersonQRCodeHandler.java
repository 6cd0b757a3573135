/*
 * Handles server replies for PersonQRCodeActivity on the main thread. One reply closes the screen
 * with result 300 when its code is 0. Another calls activity.deleteTerminal when its code is 0. A
 * third fills activity.contactNames, which SureTouchListener and OwnerItemClickListener2 read.
 */
package com.selravan.kids.activity;

import android.os.Message;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.net.GetUserTerminalListResult;

import java.util.ArrayList;

class PersonQRCodeHandler extends CancellableHandler {
	final PersonQRCodeActivity activity;
	
	PersonQRCodeHandler(PersonQRCodeActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1007: {
			activity.waitDialog.dismiss();
			String result = (String)msg.obj;
			if(result == null){
				// A null reply is taken as no network, and a toast asks the user to check the
				// connection.
				ToastUtil.showShort(activity.getApplicationContext(), "请检查网络连接");
			}else{
				int code = NetClient.parseCode(result);
				if(code == 0){
					AppState.isTracking = true;
					// Result 300 goes back to the activity that started this screen.
					activity.setResult(300);
					activity.finish();
				}
			}
			
		} break;
		case 1038: {
			String result = (String)msg.obj;
			if(result != null){
				int code = NetClient.parseCode(result);
				if(code == 0){
					activity.deleteTerminal();
				}
			}
		} break;
		case 1046: {
			String result = (String)msg.obj;
			if(result != null){
				int code = NetClient.parseCode(result);
				if(code == 0){
					GetUserTerminalListResult contactList = NetClient.parseResult(GetUserTerminalListResult.class, result);
					// A missing terminaluserlist is replaced by an empty list. After a successful
					// reply contactNames is non-null, so SureTouchListener can tell "no other
					// followers" apart from "not loaded yet".
					activity.contactNames = contactList.terminaluserlist;
					if(activity.contactNames == null){
						activity.contactNames = new ArrayList<String>();
					}
				}
			}
			
		} break;
		default:
			break;
		}
	}
}
