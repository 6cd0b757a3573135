/*
 * Handles the values chosen in an add-number dialog on the family settings screen. A phone number
 * not yet among the activity's members is sent to the server as a new white-list entry with its
 * nickname. A number that is already listed only shows a toast.
 */
package com.selravan.kids.activity;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.dialog.OnValuesChosenListener;
import com.selravan.kids.extra.net.SaveWhiteListParams;
import com.selravan.kids.ibk.R;

class AddWhiteListCallback implements OnValuesChosenListener
{
	final NewFamilySettingActivity activity;

	AddWhiteListCallback(NewFamilySettingActivity activity)
	{
		this.activity = activity;
	}

	@Override public void onValuesChosen(String nickname, String holder,
	                                     String phone)
	{
		// indexOfMember returns -1 when the number is not listed yet, and only then is a request
		// sent.
		if(activity.indexOfMember(phone) == -1)
		{
			activity.waitDialog.show();
			SaveWhiteListParams params = new SaveWhiteListParams(
					AppState.sessionToken, AppState.currentUserId,
					activity.terminal.terminalid, phone, nickname);
			NetClient.dispatchRequest(activity.requestCallback, params,
					activity.getApplicationContext());
		}
		else
		{
			ToastUtil.showShort(activity.getApplicationContext(),
					activity.getString(R.string.phonenumber_exists));
		}
	}
}
