/*
 * Stand-in for the app's backend (the server that commands the watches): the records it keeps in
 * memory. Accounts, watches (imei, terminalid, owner, followers, child profile, settings, avatar),
 * positions and tracks, steps, fences, numbers, alarms, quiet hours, detach notices, bills, the
 * commands sent to each watch, chat media and each user's unread push records.
 * Nothing here talks to a socket: Backend changes these records when a command or a watch report
 * comes in, and StandInServer (started by a test or by the start) drives Backend.
 */
package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Model {

	private Model() {
	}

	/** An account: username is the phone number. */
	static final class User {
		final String userid;
		final String username;
		String password;
		String clientid = "";
		String session = "";
		int pushStatus;
		/** Unread push records, by terminalid (kept even after the user stops following). */
		final Map<String, Inbox> inbox = new LinkedHashMap<String, Inbox>();

		User(String userid, String username, String password) {
			this.userid = userid;
			this.username = username;
			this.password = password;
		}

		Inbox inbox(String terminalid) {
			Inbox box = inbox.get(terminalid);
			if (box == null) {
				box = new Inbox();
				inbox.put(terminalid, box);
			}
			return box;
		}
	}

	/** One user's unread records for one watch, in the shapes userread/terminalread/querychatmsg send. */
	static final class Inbox {
		final List<JsonObject> authphone = new ArrayList<JsonObject>();
		final List<JsonObject> ownerchange = new ArrayList<JsonObject>();
		final List<JsonObject> kickuser = new ArrayList<JsonObject>();
		final List<JsonObject> ischager = new ArrayList<JsonObject>();
		final List<JsonObject> islowbat = new ArrayList<JsonObject>();
		final List<JsonObject> pushfencing = new ArrayList<JsonObject>();
		final List<JsonObject> sosmsg = new ArrayList<JsonObject>();
		final List<JsonObject> isdetached = new ArrayList<JsonObject>();
		final List<JsonObject> voice = new ArrayList<JsonObject>();
		final List<JsonObject> img = new ArrayList<JsonObject>();

		int userCount() {
			return authphone.size() + ownerchange.size() + kickuser.size();
		}

		int terminalCount() {
			return ischager.size() + islowbat.size() + pushfencing.size() + sosmsg.size() + isdetached.size();
		}
	}

	/** A user following a watch; utid is the 16-character userterminalid. */
	static final class Relation {
		final String utid;
		final String userid;
		String relation = "";
		long lastCheckBill;

		Relation(String utid, String userid) {
			this.utid = utid;
			this.userid = userid;
		}
	}

	/** One fix reported by a watch (degrees; times in epoch milliseconds). */
	static final class Position {
		long time;
		double lat;
		double lng;
		int battery;
		int positiontype = 1;
		int movetype;
		String address;
	}

	/** Voice or picture sent by a watch (kind 0 voice, 1 picture), or voice sent to it by a user. */
	static final class Media {
		final String msgid;
		final String terminalid;
		final String fromUserid;
		final long time;
		final int kind;
		final int category;
		final byte[] data;

		Media(String msgid, String terminalid, String fromUserid, long time, int kind, int category, byte[] data) {
			this.msgid = msgid;
			this.terminalid = terminalid;
			this.fromUserid = fromUserid;
			this.time = time;
			this.kind = kind;
			this.category = category;
			this.data = data;
		}
	}

	/** A safe zone; links maps each watch sharing it to its relationId. */
	static final class Fence {
		final String fencingid;
		String name = "";
		String desc = "";
		int type;
		int maptype;
		int notice;
		final Map<String, String> links = new LinkedHashMap<String, String>();

		Fence(String fencingid) {
			this.fencingid = fencingid;
		}
	}

	/** A follow request waiting for the owner's answer (authphone). */
	static final class OwnerLog {
		final String logid;
		final String terminalid;
		final String userid;
		final String phone;
		final long time;
		boolean handled;

		OwnerLog(String logid, String terminalid, String userid, String phone, long time) {
			this.logid = logid;
			this.terminalid = terminalid;
			this.userid = userid;
			this.phone = phone;
			this.time = time;
		}
	}

	static final class Watch {
		final String terminalid;
		final String imei;
		final String cid;
		String mobile = "";
		String ownerId;
		/** Followers by userid, the owner included, in the order they joined. */
		final Map<String, Relation> relations = new LinkedHashMap<String, Relation>();

		// the child's profile, shared by all followers
		String name = "";
		String birthday = "";
		String grade = "";
		String expire = "";
		int gender = 1;
		int height;
		int weight;

		// settings (terminalconfig)
		String workmode = "1@1";
		String camera = "1@1";
		String language = "zh";
		int machinetype = 2;
		int emergencynum = 3;
		int monitornum = 1;
		int whitenum = 16;
		int keynum = 2;
		int volume = 1;
		int shake = 1;
		int interval = 60;
		int wechat = 1;
		int pedometer = 1;
		int wifi = 1;
		int callVol = 1;
		int ringVol = 1;
		int smsopen;
		int antioff = 1;
		int confirmstate = 1;
		int checkBill = 1;
		int schpower = 2;
		int timeSet = 1;
		int endCall = 1;
		String datetime = "";
		List<JsonObject> powerSchedule = new ArrayList<JsonObject>();

		boolean online = true;
		int battery;
		Position last;
		final List<Position> track = new ArrayList<Position>();
		long lastContact;
		/** Steps counted in the period ending at each time. */
		final TreeMap<Long, Integer> steps = new TreeMap<Long, Integer>();
		final Map<String, Boolean> insideFence = new LinkedHashMap<String, Boolean>();

		final List<JsonObject> whitelist = new ArrayList<JsonObject>();
		final List<JsonObject> friends = new ArrayList<JsonObject>();
		final List<JsonObject> alarms = new ArrayList<JsonObject>();
		final List<JsonObject> silences = new ArrayList<JsonObject>();
		final List<JsonObject> detaches = new ArrayList<JsonObject>();
		final Map<String, List<JsonObject>> numbers = new LinkedHashMap<String, List<JsonObject>>();
		/** SMS replies from the carrier, each {time (millis), smsbody}. */
		final List<Object[]> bills = new ArrayList<Object[]>();
		/** Commands sent to the watch, as "cmd key=value ..." lines. */
		final List<String> commands = new ArrayList<String>();
		/** Voice sent to the watch from the app. */
		final List<Media> chatFromApp = new ArrayList<Media>();

		byte[] avatar;
		String avatarName;

		Watch(String terminalid, String imei, String cid) {
			this.terminalid = terminalid;
			this.imei = imei;
			this.cid = cid;
		}
	}
}
