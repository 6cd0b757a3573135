/*
 * Base for controllers that drive an Activity from outside it. The constructor sets the layout,
 * and the protected helpers forward to the held Activity so subclass code can call them as if it
 * were that Activity.
 */
package com.selravan.kids.extra.viewcontroller;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

public abstract class ActivityViewController {
	public Activity activity;
	
	/**
	 * The content view is set here, so findViewById returns views for subclasses only after this
	 * super call returns.
	 */
	public ActivityViewController(Activity activity, int layoutId) {
		this.activity = activity;
		activity.setContentView(layoutId);
	}
	
	protected void startService(Intent intent) {
		activity.startService(intent);
	}
	
	protected void startActivityForResult(Intent intent, int requestCode) {
		activity.startActivityForResult(intent, requestCode);
	}
	
	protected void startActivity(Intent intent) {
		activity.startActivity(intent);
	}
	
	protected View findViewById(int id) {
		return activity.findViewById(id);
	}
	
	protected String getString(int resId) {
		return activity.getString(resId);
	}
	
	protected Intent getIntent() {
		return activity.getIntent();
	}
	
	protected void finish() {
		activity.finish();
	}
	
	protected Resources getResources() {
		return activity.getResources();
	}
}
