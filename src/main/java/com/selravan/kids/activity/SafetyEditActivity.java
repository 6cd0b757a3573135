/*
 * Hosts the fencing editor. Its UI and logic live in a SafetyEditViewController chosen by
 * MapFragment.mapType: FencingEditController for 1, GSEViewController otherwise. The activity
 * forwards each lifecycle callback and saved state to that controller. Location requests go
 * through NetClient to a cancellable LocationResultHandler, which getHandler exposes.
 */
package com.selravan.kids.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.net.LocationParams;
import com.selravan.kids.extra.viewcontroller.FencingEditController;
import com.selravan.kids.extra.viewcontroller.GSEViewController;
import com.selravan.kids.extra.viewcontroller.SafetyEditViewController;
import com.selravan.kids.fragment.MapFragment;

public class SafetyEditActivity extends BaseActivity {

	private CancellableHandler callback = new LocationResultHandler(this);
	SafetyEditViewController viewController;

	public Handler getHandler() {
		return callback;
	}

	public void sendLocationParams(LocationParams locationParams) {
		NetClient.dispatchRequest(callback, locationParams, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When the child started with 10087 finishes with 10088
		// (SafeCommitActivity.finishWithResult), this screen passes 10087 to SafetyActivity, which
		// then reloads.
		if (requestCode == 10087
				&& resultCode == 10088) {
			setResult(10087);
			finish();
		}
		// A pick returning on request 100 with result code 0 carries coordinates. Absent keys read
		// as 0.0 from the bundle.
		if (resultCode == 0 && requestCode == 100 && data != null) {
			
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				double latitude = bundle.getDouble("latitude");
				double longitude = bundle.getDouble("longitude");
				viewController.onLocationChanged(latitude, longitude);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MapFragment.mapType == 1) {
			viewController = new FencingEditController(this);
		} else {
			viewController = new GSEViewController(this);
		}
		// The bundle is null on a first launch, so the controller must accept null.
		viewController.onRestoreState(savedInstanceState);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The handler is cancelled before the controller is torn down, so late location replies
		// are not acted on.
		callback.cancelled = true;
		viewController.onDestroy();

	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		viewController.onLowMemory();
	}

	@Override
	protected void onPause() {
		super.onPause();
		viewController.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		viewController.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		viewController.onSaveState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		viewController.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		viewController.onStop();
	}

}
