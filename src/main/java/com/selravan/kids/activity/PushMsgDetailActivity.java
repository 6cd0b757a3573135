/*
 * Hosts the push-message detail screen and hands all of its work to a view controller chosen by
 * MapFragment.mapType: 1 picks BaiduPushMsgDetailController, and any other value picks
 * GPMDViewController. Each lifecycle callback calls super first and then forwards to the
 * controller. The controller can use getHandler and requestFencingList to send requests whose
 * responses arrive on this activity's handler.
 */
package com.selravan.kids.activity;

import android.os.Bundle;
import android.os.Handler;

import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.net.FencingListParams;
import com.selravan.kids.extra.viewcontroller.BaiduPushMsgDetailController;
import com.selravan.kids.extra.viewcontroller.GPMDViewController;
import com.selravan.kids.extra.viewcontroller.PushMsgBaseViewController;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.fragment.MapFragment;

public class PushMsgDetailActivity extends BaseActivity {
    PushMsgBaseViewController controller;

    /**
     * The responses of requestFencingList are delivered here.
     */
    private CancellableHandler handler = new PushMsgDetailHandler(this);

    public Handler getHandler() {
        return handler;
    }

    public void requestFencingList(FencingListParams params) {
        NetClient.dispatchRequest(handler, params, PushMsgDetailActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(MapFragment.mapType == 1)
            controller = new BaiduPushMsgDetailController(this);
        else
            controller = new GPMDViewController(this);

        controller.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler is marked cancelled before the controller is torn down.
        handler.cancelled = true;
        controller.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        controller.onLowMemory();
    }

    @Override
    protected void onPause() {
        super.onPause();
        controller.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        controller.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        controller.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        controller.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        controller.onStop();
    }
}
