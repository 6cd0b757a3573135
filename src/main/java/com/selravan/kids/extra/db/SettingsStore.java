package com.selravan.kids.extra.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.net.QueryStepDayListResult;
import com.selravan.kids.extra.net.QueryStepHourListResult;

/**
 * Per-user settings kept in the "settings" preferences file: the map mode ("2D", "3D" or
 * "SATELLITE") of each user, and the last step data of each user's watch.
 */
public class SettingsStore {

	private static SharedPreferences prefs(Context context) {
		// Mode 0 is MODE_PRIVATE, so only this app reads the file.
		return context.getSharedPreferences("settings", 0);
	}

	/**
	 * Null when this user never chose a mode.
	 */
	public static String getMapType(Context context, String userId) {
		return prefs(context).getString("maptype" + userId, null);
	}

	public static void saveMapType(Context context, String userId, String type) {
		// apply writes to disk in the background, but a read right after already sees the new
		// value.
		prefs(context).edit().putString("maptype" + userId, type).apply();
	}

	/**
	 * The last count read for the watch, "0" before the first one.
	 */
	public static String getStepCount(Context context, String userId, String terminalId) {
		// userId and terminalId are joined with no separator. User "12" with watch "3" and user
		// "1" with watch "23" share one key.
		return prefs(context).getString("stepcount" + userId + terminalId, "0");
	}

	public static void saveStepCount(Context context, String userId, String terminalId, int stepCount) {
		// Stored as text so that getStepCount can return it with its String default.
		prefs(context).edit().putString("stepcount" + userId + terminalId, String.valueOf(stepCount)).apply();
	}

	/**
	 * The whole reply text is kept, so it is read back with the same parsing as a fresh reply.
	 */
	public static void saveStepHourList(Context context, String userId, String terminalId, String response) {
		prefs(context).edit().putString("stephour" + userId + terminalId, response).apply();
	}

	public static void saveStepDayList(Context context, String userId, String terminalId, String response) {
		prefs(context).edit().putString("stepday" + userId + terminalId, response).apply();
	}

	/**
	 * Null when nothing was saved for this watch.
	 */
	public static QueryStepHourListResult loadStepHourList(Context context, String userId, String terminalId) {
		String response = prefs(context).getString("stephour" + userId + terminalId, null);
		// The saved text is parsed again on every load, so it must still fit the result class.
		return response == null ? null : NetClient.parseResult(QueryStepHourListResult.class, response);
	}

	public static QueryStepDayListResult loadStepDayList(Context context, String userId, String terminalId) {
		String response = prefs(context).getString("stepday" + userId + terminalId, null);
		return response == null ? null : NetClient.parseResult(QueryStepDayListResult.class, response);
	}
}
