/*
 * Static helpers that answer terminal questions from AppState. They count unread messages through
 * a content provider, label terminal types, and look up name, gender or user-terminal id in
 * userInfoCache and terminalList.
 */
package com.selravan.kids.extra;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.selravan.kids.extra.net.TerminalListResult;

public class TerminalUtils {

	public static int countUnreadTerminalMessages(Context context, String terminalId, Uri contentUri) {
		// Counts rows for this terminal and AppState.currentUserId with isread 0; the row count is
		// the result, so only _id is fetched.
		Cursor cursor = context.getContentResolver().query(contentUri, new String[]{"_id"}, "terminalid = ? and userid = ? and isread = 0", new String[]{terminalId, AppState.currentUserId}, null);
		int count = 0;
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}
		return count;
	}

	/**
	 * Types 1 to 4 get fixed labels; any other value gets a generic label.
	 */
	public static String getTerminalTypeName(int type) {
		switch (type) {
			case 1:
				return "学生卡";
			case 2:
				return "手表";
			case 3:
				return "物流跟踪器";
			case 4:
				return "宠物跟踪器";
		}
		return "终端";
	}

	/**
	 * Wraps the cached name in double quotes; any failure, such as a missing cache entry, yields
	 * an empty string.
	 */
	public static String getQuotedTerminalName(String terminalId) {
		try {
			return "\"" + AppState.userInfoCache.get(terminalId).name + "\"";
		} catch (Exception e) {
		}
		return "";
	}

	public static String getTerminalName(String terminalId) {
		try {
			return AppState.userInfoCache.get(terminalId).name;
		} catch (Exception e) {
		}
		return "";
	}

	public static int getTerminalGender(String terminalId) {
		try {
			return AppState.userInfoCache.get(terminalId).gender;
		} catch (Exception e) {
		}
		return 0;
	}

	public static String getUserTerminalId(String terminalId) {
		for (TerminalListResult r : AppState.terminalList) {
			if (r.terminalid.equals(terminalId)) {
				return r.userterminalid;
			}
		}
		return "";
	}

	public static int getGenderByUserTerminalId(String userTerminalId) {
		String terminalId = null;
		for (TerminalListResult r : AppState.terminalList) {
			if (r.userterminalid.equals(userTerminalId)) {
				terminalId = r.terminalid;
				break;
			}
		}
		// With no matching user-terminal id the gender is 0, the same default that
		// getTerminalGender uses.
		return terminalId != null ? AppState.userInfoCache.get(terminalId).gender : 0;
	}
}
