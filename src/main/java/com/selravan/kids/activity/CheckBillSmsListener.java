package com.selravan.kids.activity;

import com.android.volley.VolleyError;
import com.selravan.kids.entity.AllBillResult;
import com.selravan.kids.network.NetWorkListener;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Appends received SMS bodies and their arrival times to the activity's lists, keeping the two
 * lists the same length.
 */
class CheckBillSmsListener implements NetWorkListener {

	final CheckBillActivity activity;

	CheckBillSmsListener(CheckBillActivity activity) {
		this.activity = activity;
	}

	public void appendBillMessages(AllBillResult r) {
		int prevSize, newSize;
		newSize = r.result.sms.size();
		if (newSize != 0) {
			prevSize = activity.highList.size();
			SimpleDateFormat df;
			for (int i = 0; i < newSize; i++) {
				String content = r.result.sms.get(i).smsbody;
				// Inserting at prevSize + i puts every message of the batch at the old end, so the
				// batch keeps its order after earlier items.
				if (prevSize == 0) {
					activity.highList.add(content);
				} else {
					activity.highList.add(prevSize + i, content);
				}
				// The time shown is when the message was received here, not when it was sent.
				df = new SimpleDateFormat("HH:mm:ss");
				String time = df.format(new Date());
				if (prevSize == 0) {
					activity.lowList.add(time);
				} else {
					activity.lowList.add(prevSize + i, time);
				}
			}
			// a new adapter is set for every batch of messages
			CheckBillListAdapter adapter = null;
			// adapter is always null here, so the else branch never runs and the list does not
			// scroll to the end.
			if (adapter == null) {
				adapter = new CheckBillListAdapter(activity);
				activity.listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
				activity.listView.setSelection(activity.highList.size() - 1);
			}
			// Receiving messages stops the poll loop; it runs only on non-empty batches.
			activity.handler.removeMessages(1);
		}

	}

	@Override
	public void onSuccess(Object result) {
		appendBillMessages((AllBillResult) result);
	}

	@Override
	public void onError(VolleyError error) {

	}

}
