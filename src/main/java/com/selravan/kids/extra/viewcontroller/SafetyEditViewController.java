/*
 * Base controller for the safety area edit screen. It resolves its labels and messages from
 * resources once, at construction, and offers lifecycle and location hooks for subclasses to
 * override. It requires its Activity to be a SafetyEditActivity, to which location requests and
 * handler access are delegated.
 */
package com.selravan.kids.extra.viewcontroller;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.selravan.kids.activity.SafetyEditActivity;
import com.selravan.kids.extra.net.LocationParams;
import com.selravan.kids.extra.net.LocationResult;
import com.selravan.kids.ibk.R;

public class SafetyEditViewController extends ActivityViewController{
	/**
	 * Literal metre suffix for displayed sizes; unlike the labels below, it is not looked up from
	 * resources.
	 */
	protected final String unitCode = "m";
	protected final String diameterLabel;
	protected final String lengthLabel;
	protected final String widthLabel;
	protected final String locationSuccessMsg;
	protected final String watchLocationSuccessMsg;
	protected final String loadingAddressMsg; 
	protected final String openWatchMsg;

	public SafetyEditViewController(Activity activity, int layoutId) {
		super(activity, layoutId);
		// These strings are read after super has set the layout and are fixed in final fields, so
		// they reflect the resources at construction time only.
		diameterLabel = activity.getString(R.string.diameter);
		lengthLabel = activity.getString(R.string.length);
		widthLabel = activity.getString(R.string.width);
		locationSuccessMsg = activity.getString(R.string.get_location_success);
		watchLocationSuccessMsg = activity.getString(R.string.get_watch_location_success);
		loadingAddressMsg = activity.getString(R.string.loading_address);
		openWatchMsg = activity.getString(R.string.open_watch);
	}
	
	/**
	 * Casts to SafetyEditActivity, so a controller built on any other Activity fails here with
	 * ClassCastException.
	 */
	protected void sendLocationParams(LocationParams locationParams) {
		((SafetyEditActivity)activity).sendLocationParams(locationParams);
	}

	/**
	 * Uses the same cast as above; the Handler comes from the Activity rather than from this
	 * controller.
	 */
	protected Handler getHandler() {
		return ((SafetyEditActivity)activity).getHandler();
	}

	// Hooks below do nothing by default; subclasses override them.
	public void onSaveState(Bundle outState) {}
	
	public void onResume() {}

	public void onPause() {}
	
	public void onStart() {}
	
	public void onStop() {}

	public void onDestroy() {}
	
	public void onLowMemory() {}
	
	public void refresh() {}
	
	public void onLoadingChanged(boolean isLoading) {}
	
	public void onLocationChanged(double lat, double lng) {}
	
	public void onLocationResult(LocationResult result) {}

	public void onRestoreState(Bundle savedInstanceState) {}
	
}
