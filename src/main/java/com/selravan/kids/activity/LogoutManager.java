package com.selravan.kids.activity;

import android.app.Activity;

import com.selravan.kids.extra.PrefsStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open screens that must close when the user logs out. The logout screen itself clears
 * the name and password and opens the login screen, then calls logout to close the rest.
 */
public class LogoutManager {
	/**
	 * Created lazily without locking, so getInstance and the list methods belong on the main
	 * thread.
	 */
	private static LogoutManager instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static LogoutManager getInstance() {
		if (instance == null) {
			instance = new LogoutManager();
		}
		return instance;
	}

	/**
	 * An activity registered twice is held twice, and unregister removes one entry per call.
	 */
	public void register(Activity activity) {
		activities.add(activity);
	}

	public void unregister(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * Forgets the saved session (userkey and userid), so no screen restores it, and finishes every
	 * registered screen.
	 */
	public void logout() {
		// Looping over a copy means a screen that calls unregister while it finishes cannot cause
		// a ConcurrentModificationException.
		List<Activity> open = new ArrayList<Activity>(activities);
		activities.clear();
		// The preferences are open by now: the logout screen has just cleared the password.
		if (PrefsStore.preferences != null) {
			PrefsStore.preferences.edit().remove("userkey").remove("userid").apply();
		}
		for (Activity activity : open) {
			activity.finish();
		}
	}
}
