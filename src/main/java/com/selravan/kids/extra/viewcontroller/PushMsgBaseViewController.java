/*
 * Serves as the base for the push-message detail screen controllers, each tied to a
 * PushMsgDetailActivity. Its lifecycle and fencing hooks do nothing by default, so a subclass
 * overrides only the ones it uses. sendFencingListRequest and getHandler hand their work to the
 * activity.
 */
package com.selravan.kids.extra.viewcontroller;

import android.os.Bundle;
import android.os.Handler;

import com.selravan.kids.activity.PushMsgDetailActivity;
import com.selravan.kids.extra.net.FencingListParams;
import com.selravan.kids.extra.net.FencingListResult;

import java.util.List;

public class PushMsgBaseViewController extends ActivityViewController {
    public PushMsgBaseViewController(PushMsgDetailActivity activity, int layoutId) {
        super(activity, layoutId);
    }

    public void onResume() {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    /**
     * Casts the inherited activity to PushMsgDetailActivity, the type this class's constructor
     * requires.
     */
    protected void sendFencingListRequest(FencingListParams params) {
        ((PushMsgDetailActivity) activity).requestFencingList(params);
    }

    /**
     * The Baidu and Google controllers override this to draw the fence that matches the message's
     * fencingId.
     */
    public void onFencingListLoaded(List<FencingListResult> fencingList) {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }

    protected Handler getHandler() {
        // The GPMD controller uses this handler to deliver address results on the activity's
        // thread.
        return ((PushMsgDetailActivity) activity).getHandler();
    }

    public void onLowMemory() {
    }

    public void onStart() {
    }

    public void onStop() {
    }
}
