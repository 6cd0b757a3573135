/*
 * Holds process-wide mutable state as public static fields that the listeners and helpers read and
 * write directly, with no accessors or synchronization. The two caches are created once in the
 * static initializer, so callers can use them without null checks.
 */
package com.selravan.kids.extra;

import com.baidu.mapapi.model.LatLng;
import com.selravan.kids.extra.net.QueryUserTerminalInfoResult;
import com.selravan.kids.extra.net.TerminalConfigResult;
import com.selravan.kids.extra.net.TerminalListResult;

import java.util.LinkedHashMap;
import java.util.List;

public class AppState {

	public static String serverHost = "203.0.113.10";
	public static int serverPort = 11645;
	public static boolean debugMode = true;
	public static String sessionToken;
	public static String accountName;
	public static boolean loggedIn;
	public static int screenWidth;
	public static int screenHeight;
	public static int dialogWidth;
	public static boolean isNetworkAvailable;
	public static boolean isTracking;
	public static boolean isRecording;
	public static String userId;
	public static String terminalId;
	public static String currentUserId;
	public static String currentTerminalName;
	public static List<TerminalListResult> terminalList; // all terminal(s)
	/**
	 * When this is null, the geocode listener treats the first entry of terminalList as the
	 * selected terminal.
	 */
	public static TerminalListResult selectedTerminal; // currently selected terminal
	/**
	 * Keyed by terminal id; TerminalUtils reads name and gender from the cached entries.
	 */
	public static LinkedHashMap<String, QueryUserTerminalInfoResult> userInfoCache;
	public static LinkedHashMap<String, TerminalConfigResult> terminalConfigCache;
	public static String currentAddress;
	public static LatLng currentLatLng;
	public static String city;

	static {
		userInfoCache = new LinkedHashMap<>();
		terminalConfigCache = new LinkedHashMap<>();
	}
}
