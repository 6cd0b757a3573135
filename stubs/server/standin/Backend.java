/*
 * Stand-in for the app's backend (the server that commands the watches): the command handlers.
 * It keeps, in memory, the accounts, the watches and everything the app saves about them (see
 * Model), and answers each JSON command from that state in the envelope the app's readers cut:
 * {"code":0,"desc":"..","result":...} with "result" last, every non-ASCII character as \\uXXXX.
 * The watch's side (positions, tracks, steps, alerts, voice, pictures, bill SMS) comes in through
 * the report* methods, which StandInServer exposes to a test or to the start; the SMS gateway is
 * part of it too (validation codes and reset passwords are kept per phone number).
 * Everything is guarded by this object's lock; StandInServer only moves bytes.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import standin.Model.Fence;
import standin.Model.Inbox;
import standin.Model.Media;
import standin.Model.OwnerLog;
import standin.Model.Position;
import standin.Model.Relation;
import standin.Model.User;
import standin.Model.Watch;

final class Backend {

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	/** Followers plus white-list numbers a watch takes (the app shows at most 16). */
	static final int FAMILY_LIMIT = 16;

	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, User> usersByName = new LinkedHashMap<String, User>();
	private final Map<String, String> keys = new LinkedHashMap<String, String>();
	private final Map<String, Watch> watches = new LinkedHashMap<String, Watch>();
	private final Map<String, String> utids = new LinkedHashMap<String, String>();
	private final Map<String, Fence> fences = new LinkedHashMap<String, Fence>();
	private final Map<String, Media> media = new LinkedHashMap<String, Media>();
	private final Map<String, OwnerLog> ownerLogs = new LinkedHashMap<String, OwnerLog>();
	private final Map<String, String> validCodes = new LinkedHashMap<String, String>();
	private final Map<String, String> smsOut = new LinkedHashMap<String, String>();
	private final Random random = new Random();
	private int seq;
	private int userSeq = 10000;

	String products = "1";
	int jsonPort;
	String httpBase = "";
	private int updateVer;
	private byte[] updateApk;
	private String updateContent;
	private long updateTime;

	// ------------------------------------------------------------------ JSON channel

	/** Answers one request text with one reply text (never null). */
	synchronized String handle(String text) {
		JsonObject req;
		try {
			req = JsonParser.parseString(text).getAsJsonObject();
		} catch (Exception e) {
			return fail(400, "bad request");
		}
		try {
			return dispatch(str(req, "cmd"), req);
		} catch (RuntimeException e) {
			return fail(500, "server error " + e);
		}
	}

	private String dispatch(String cmd, JsonObject req) {
		switch (cmd) {
		// accounts
		case "getserviceip": return getServiceIp();
		case "getvalidcode": return getValidCode(req);
		case "register": return register(req);
		case "login": return login(req);
		case "forgetpass": return forgetPass(req);
		case "updateuser": return updateUser(req);
		// watches and followers
		case "terminallist": return terminalList(req);
		case "queryuserterminainfolist": return userTerminalInfoList(req);
		case "queryuserterminainfo": return userTerminalInfo(req);
		case "updateuserterminalinfo": return updateUserTerminalInfo(req);
		case "updateuserterminalinfo2": return updateRelation(req);
		case "terminalconfig": return terminalConfig(req);
		case "addterminal": return addTerminal(req);
		case "deleteterminal": return deleteTerminal(req);
		case "changeterminalowner": return changeOwner(req);
		case "kicktermimaluser": return kickUser(req);
		case "updateconfirmstate": return setting(req, "confirmstate");
		case "getuserterminallist": return followerNames(req, false);
		case "getalluserterminal": return followerNames(req, true);
		case "querywatcherlist": return watcherList(req);
		case "authphone": return authPhone(req);
		case "getownerlog": return ownerLogList(req);
		case "deleteownerlog": return deleteOwnerLog(req);
		// numbers and friends
		case "querywhitelist": return list(req, "whitelist");
		case "savewhitelist": return saveWhiteList(req);
		case "updatewhitelist": return updateWhiteList(req);
		case "deletewhitelist": return deleteItem(req, "whitelist", "phoneid", "phoneid");
		case "savefamily": return saveNumbers(req, "family");
		case "savesos": return saveNumbers(req, "sos");
		case "savemonitornumber": return saveNumbers(req, "monitor");
		case "queryfriend": return friendList(req);
		case "updatefriend": return updateFriend(req);
		case "deletefriend": return deleteItem(req, "friends", "friendid", "friendid");
		// positions, tracks, steps
		case "location": return location(req);
		case "locationplus": return locationPlus(req);
		case "locationactive":
		case "synctime": return locateFrame(str(req, "terminalid"), cmd, false);
		case "heart": return ok(new JsonObject());
		case "locus": return locus(req);
		case "querystepcount": return stepCount(req);
		case "querystephourlist": return stepList(req, Calendar.HOUR_OF_DAY);
		case "querystepdaylist": return stepList(req, Calendar.DAY_OF_MONTH);
		// fences
		case "getfencinglist": return fencingList(req);
		case "savefencing": return saveFencing(req, null);
		case "updatefencing": return saveFencing(req, str(req, "fencingid"));
		case "queryfencingrelation": return fencingRelation(req);
		case "deletefencingrelation": return deleteFencingRelation(req);
		// alarms, quiet hours, detach notices
		case "queryalarm": return list(req, "alarms");
		case "savealarm": return saveTimed(req, "alarms", "alarmid", null);
		case "updatealarm": return saveTimed(req, "alarms", "alarmid", str(req, "alarmid"));
		case "deletealarm": return deleteItem(req, "alarms", "alarmid", "alarmid");
		case "querysilence": return list(req, "silences");
		case "savesilence": return saveTimed(req, "silences", "silenceid", null);
		case "updatesilence": return saveTimed(req, "silences", "silenceid", str(req, "silenceid"));
		case "deletesilence": return deleteItem(req, "silences", "silenceid", "silenceid");
		case "querydetachnotice": return detachList(req);
		case "savedetachnotice": return saveTimed(req, "detaches", "detachnoticeid", null);
		case "updatedetachnotice": return saveTimed(req, "detaches", "detachnoticeid", str(req, "detachnoticeid"));
		case "deletedetachnotice": return deleteItem(req, "detaches", "detachnoticeid", "detachnoticeid");
		// commands to the watch
		case "setmonitor": return setMonitor(req);
		case "setworkmode": return setting(req, "workmode");
		case "setvolume": return setting(req, "volume");
		case "setsmsopen": return setting(req, "smsopen");
		case "setdatetime": return setting(req, "datetime");
		case "schedulepower": return setting(req, "schedulepower");
		case "search":
		case "reset":
		case "takepicture": return command(req, cmd);
		case "shutdown": return shutdown(req);
		case "checkbill": return checkBill(req);
		case "getbill": return getBill(req);
		// push records
		case "updatepushnotification": return updatePush(req);
		case "getpushnotification": return pushCounts(req);
		case "userread": return userRead(req);
		case "terminalread": return terminalRead(req);
		case "querychatmsg": return chatMessages(req);
		// app downloads
		case "getdownloadurl": return downloadUrl();
		case "getnewapp": return newApp(req);
		default:
			return fail(404, "unknown cmd " + cmd);
		}
	}

	// ------------------------------------------------------------------ accounts

	private String getServiceIp() {
		JsonObject r = new JsonObject();
		r.addProperty("ip", "127.0.0.1");
		r.addProperty("port", jsonPort);
		return ok(r);
	}

	private String getValidCode(JsonObject req) {
		String phone = str(req, "username");
		if (phone.isEmpty()) {
			return fail(3, "no phone number");
		}
		if (usersByName.containsKey(phone)) {
			return fail(2, "username exists");
		}
		String code = digits(6);
		validCodes.put(phone, code);
		smsOut.put(phone, "验证码：" + code);
		return ok(new JsonObject());
	}

	private String register(JsonObject req) {
		String phone = str(req, "username");
		if (usersByName.containsKey(phone)) {
			return fail(2, "username exists");
		}
		String code = validCodes.get(phone);
		if (code == null || !code.equals(str(req, "validcode"))) {
			return fail(6, "wrong valid code");
		}
		validCodes.remove(phone);
		addUser(phone, str(req, "userpwd"));
		return ok(new JsonObject());
	}

	private String login(JsonObject req) {
		User u = usersByName.get(str(req, "username"));
		if (u == null || !u.password.equals(str(req, "userpwd"))) {
			return fail(1, "wrong username or password");
		}
		String key = UUID.randomUUID().toString().replace("-", "");
		keys.put(key, u.userid);
		JsonObject r = new JsonObject();
		r.addProperty("userkey", key);
		r.addProperty("userid", u.userid);
		r.addProperty("products", products);
		return ok(r);
	}

	private String forgetPass(JsonObject req) {
		User u = usersByName.get(str(req, "phone"));
		if (u == null) {
			return fail(3, "unknown phone number");
		}
		u.password = digits(6);
		smsOut.put(u.username, "新密码：" + u.password);
		return ok(new JsonObject());
	}

	private String updateUser(JsonObject req) {
		User u = user(req);
		if (u == null) {
			u = usersByName.get(str(req, "username"));
		}
		if (u == null) {
			return fail(3, "unknown user");
		}
		if (!u.password.equals(str(req, "oldpwd"))) {
			return fail(1, "old password wrong");
		}
		u.password = str(req, "newpwd");
		return ok(new JsonObject());
	}

	// ------------------------------------------------------------------ watches and followers

	private String terminalList(JsonObject req) {
		User u = user(req);
		JsonArray list = new JsonArray();
		if (u != null) {
			for (Watch w : watches.values()) {
				Relation rel = w.relations.get(u.userid);
				if (rel == null) {
					continue;
				}
				JsonObject o = new JsonObject();
				o.addProperty("terminalid", w.terminalid);
				o.addProperty("userterminalid", rel.utid);
				o.addProperty("isowner", u.userid.equals(w.ownerId) ? 1 : 0);
				JsonObject icon = new JsonObject();
				icon.addProperty("fencing", String.valueOf(fencesOf(w).size()));
				icon.addProperty("alarm", String.valueOf(w.alarms.size()));
				icon.addProperty("silence", String.valueOf(w.silences.size()));
				o.add("icon", icon);
				list.add(o);
			}
		}
		return ok(list);
	}

	private JsonObject profile(String utid) {
		JsonObject o = new JsonObject();
		Watch w = watchByUtid(utid);
		if (w == null) {
			return o;
		}
		Relation rel = relationByUtid(w, utid);
		o.addProperty("name", w.name);
		o.addProperty("relation", rel.relation);
		o.addProperty("mobile", w.mobile);
		o.addProperty("birthday", w.birthday);
		o.addProperty("grade", w.grade);
		o.addProperty("expire", w.expire);
		o.addProperty("gender", w.gender);
		o.addProperty("height", w.height);
		o.addProperty("weight", w.weight);
		return o;
	}

	private String userTerminalInfoList(JsonObject req) {
		JsonArray list = new JsonArray();
		for (String utid : str(req, "userterminalid").split(",")) {
			list.add(profile(utid.trim()));
		}
		return ok(list);
	}

	private String userTerminalInfo(JsonObject req) {
		String utid = str(req, "userterminalid");
		if (watchByUtid(utid) == null) {
			return fail(300, "unknown userterminalid");
		}
		return ok(profile(utid));
	}

	private String updateUserTerminalInfo(JsonObject req) {
		String utid = str(req, "userterminalid");
		Watch w = watchByUtid(utid);
		if (w == null) {
			return fail(300, "unknown userterminalid");
		}
		w.birthday = str(req, "birthday");
		w.grade = str(req, "grade");
		w.mobile = str(req, "mobile");
		w.name = str(req, "name");
		w.height = num(req, "height", w.height);
		w.weight = num(req, "weight", w.weight);
		w.gender = num(req, "gender", w.gender);
		relationByUtid(w, utid).relation = str(req, "relation");
		return ok(new JsonObject());
	}

	private String updateRelation(JsonObject req) {
		Watch w = watch(req);
		User target = usersByName.get(str(req, "phonenumber"));
		if (w == null || target == null || !w.relations.containsKey(target.userid)) {
			return fail(1, "not a follower");
		}
		w.relations.get(target.userid).relation = str(req, "relation");
		return ok(new JsonObject());
	}

	private String terminalConfig(JsonObject req) {
		Watch w = watch(req);
		if (w == null) {
			return fail(300, "unknown terminal");
		}
		JsonObject o = new JsonObject();
		o.addProperty("mobile", w.mobile);
		o.addProperty("emergencynum", w.emergencynum);
		o.addProperty("monitornum", w.monitornum);
		o.addProperty("whitenum", w.whitenum);
		o.addProperty("keynum", w.keynum);
		o.addProperty("terminalname", w.name);
		o.addProperty("imei", w.imei);
		o.addProperty("volume", w.volume);
		o.addProperty("qrcode", "1".equals(products) || w.cid.isEmpty() ? w.imei : w.cid);
		o.addProperty("machinetype", w.machinetype);
		o.addProperty("camera", w.camera);
		o.addProperty("shake", w.shake);
		o.addProperty("interval", w.interval);
		o.addProperty("wechat", w.wechat);
		o.addProperty("pedometer", w.pedometer);
		o.addProperty("wifi", w.wifi);
		o.addProperty("language", w.language);
		o.addProperty("workmode", w.workmode);
		o.addProperty("call_vol", w.callVol);
		o.addProperty("ring_vol", w.ringVol);
		o.addProperty("smsopen", w.smsopen);
		o.addProperty("antioff", w.antioff);
		o.addProperty("confirmstate", w.confirmstate);
		o.addProperty("check_bill", w.checkBill);
		o.addProperty("schpower", w.schpower);
		o.addProperty("time_set", w.timeSet);
		o.addProperty("end_call", w.endCall);
		return ok(o);
	}

	private String addTerminal(JsonObject req) {
		User u = user(req);
		if (u == null) {
			return fail(401, "unknown user");
		}
		String imei = str(req, "imei");
		String cid = str(req, "cid");
		Watch w = null;
		for (Watch each : watches.values()) {
			if ((!imei.isEmpty() && imei.equals(each.imei)) || (!cid.isEmpty() && cid.equalsIgnoreCase(each.cid))) {
				w = each;
				break;
			}
		}
		if (w == null) {
			return fail(300, "unknown imei or cid");
		}
		if (w.relations.containsKey(u.userid)) {
			return fail(5, "already added");
		}
		JsonObject r = new JsonObject();
		r.addProperty("terminalid", w.terminalid);
		if (w.ownerId == null) {
			w.ownerId = u.userid;
			if (!str(req, "terminalname").isEmpty()) {
				w.name = str(req, "terminalname");
			}
			if (!str(req, "mobile").isEmpty()) {
				w.mobile = str(req, "mobile");
			}
			w.expire = day(System.currentTimeMillis() + 365L * 24 * 3600 * 1000);
			r.addProperty("userterminalid", bind(w, u).utid);
			r.addProperty("confirmstate", 1);
			r.addProperty("isOwner", 1);
			r.addProperty("ownerphone", u.username);
			return ok(r);
		}
		if (w.relations.size() + w.whitelist.size() >= FAMILY_LIMIT) {
			return fail(101, "family limit");
		}
		String ownerPhone = users.get(w.ownerId).username;
		if (w.confirmstate == 1) {
			r.addProperty("userterminalid", bind(w, u).utid);
			r.addProperty("confirmstate", 1);
		} else {
			// the owner has to let this number in (authphone)
			OwnerLog log = new OwnerLog(nextId("L"), w.terminalid, u.userid, u.username, System.currentTimeMillis());
			ownerLogs.put(log.logid, log);
			JsonObject rec = new JsonObject();
			rec.addProperty("imei", w.imei);
			rec.addProperty("time", stamp(log.time));
			rec.addProperty("logid", log.logid);
			rec.addProperty("phone", u.username);
			users.get(w.ownerId).inbox(w.terminalid).authphone.add(rec);
			r.addProperty("userterminalid", "");
			r.addProperty("confirmstate", 0);
		}
		r.addProperty("isOwner", 0);
		r.addProperty("ownerphone", ownerPhone);
		return ok(r);
	}

	private String deleteTerminal(JsonObject req) {
		User u = user(req);
		Watch w = watch(req);
		if (u == null || w == null || !w.relations.containsKey(u.userid)) {
			return fail(1, "not following this terminal");
		}
		if (u.userid.equals(w.ownerId)) {
			for (Relation rel : w.relations.values()) {
				utids.remove(rel.utid);
			}
			w.relations.clear();
			w.ownerId = null;
		} else {
			utids.remove(w.relations.remove(u.userid).utid);
		}
		return ok(new JsonObject());
	}

	private String changeOwner(JsonObject req) {
		Watch w = watch(req);
		User target = usersByName.get(str(req, "username"));
		if (w == null || target == null || !w.relations.containsKey(target.userid)) {
			return fail(1, "new owner is not a follower");
		}
		w.ownerId = target.userid;
		JsonObject rec = new JsonObject();
		rec.addProperty("imei", w.imei);
		rec.addProperty("time", stamp(System.currentTimeMillis()));
		target.inbox(w.terminalid).ownerchange.add(rec);
		return ok(new JsonObject());
	}

	private String kickUser(JsonObject req) {
		Watch w = watch(req);
		User target = usersByName.get(str(req, "phonenumber"));
		if (w == null || target == null || !w.relations.containsKey(target.userid)
				|| target.userid.equals(w.ownerId)) {
			return fail(1, "not a follower");
		}
		utids.remove(w.relations.remove(target.userid).utid);
		JsonObject rec = new JsonObject();
		rec.addProperty("terminalid", w.terminalid);
		rec.addProperty("imei", w.imei);
		rec.addProperty("time", stamp(System.currentTimeMillis()));
		target.inbox(w.terminalid).kickuser.add(rec);
		return ok(new JsonObject());
	}

	private String followerNames(JsonObject req, boolean withSelf) {
		Watch w = watch(req);
		User u = user(req);
		JsonArray names = new JsonArray();
		if (w != null) {
			for (Relation rel : w.relations.values()) {
				if (withSelf || u == null || !rel.userid.equals(u.userid)) {
					names.add(users.get(rel.userid).username);
				}
			}
		}
		JsonObject r = new JsonObject();
		r.add("terminaluserlist", names);
		return ok(r);
	}

	private String watcherList(JsonObject req) {
		Watch w = watch(req);
		JsonArray list = new JsonArray();
		if (w != null) {
			// owner first, then the followers in the order they joined
			List<Relation> rels = new ArrayList<Relation>();
			if (w.ownerId != null && w.relations.containsKey(w.ownerId)) {
				rels.add(w.relations.get(w.ownerId));
			}
			for (Relation rel : w.relations.values()) {
				if (!rel.userid.equals(w.ownerId)) {
					rels.add(rel);
				}
			}
			for (Relation rel : rels) {
				JsonObject phone = new JsonObject();
				phone.addProperty("phonename", rel.relation);
				phone.addProperty("phonenumber", users.get(rel.userid).username);
				JsonObject o = new JsonObject();
				o.addProperty("isowner", rel.userid.equals(w.ownerId) ? 1 : 0);
				o.add("phone", phone);
				list.add(o);
			}
		}
		return ok(list);
	}

	private String authPhone(JsonObject req) {
		OwnerLog log = ownerLogs.get(str(req, "logid"));
		if (log == null || log.handled) {
			return fail(7, "request timed out");
		}
		Watch w = watches.get(log.terminalid);
		User asker = users.get(log.userid);
		if (num(req, "ispass", 0) == 1 && w != null && asker != null && !w.relations.containsKey(asker.userid)) {
			if (w.relations.size() + w.whitelist.size() >= FAMILY_LIMIT) {
				return fail(101, "family limit");
			}
			bind(w, asker);
		}
		log.handled = true;
		return ok(new JsonObject());
	}

	private String ownerLogList(JsonObject req) {
		Watch w = watch(req);
		JsonArray list = new JsonArray();
		for (OwnerLog log : ownerLogs.values()) {
			if (w != null && log.terminalid.equals(w.terminalid)) {
				JsonObject o = new JsonObject();
				o.addProperty("logid", log.logid);
				o.addProperty("imei", w.imei);
				o.addProperty("phone", log.phone);
				o.addProperty("time", stamp(log.time));
				o.addProperty("ishandled", log.handled ? 1 : 0);
				list.add(o);
			}
		}
		return ok(list);
	}

	private String deleteOwnerLog(JsonObject req) {
		if (ownerLogs.remove(str(req, "logid")) == null) {
			return fail(1, "unknown logid");
		}
		return ok(new JsonObject());
	}

	// ------------------------------------------------------------------ numbers, friends, timed lists

	private List<JsonObject> items(Watch w, String name) {
		if ("whitelist".equals(name)) return w.whitelist;
		if ("friends".equals(name)) return w.friends;
		if ("alarms".equals(name)) return w.alarms;
		if ("silences".equals(name)) return w.silences;
		return w.detaches;
	}

	private String list(JsonObject req, String name) {
		Watch w = watch(req);
		JsonArray list = new JsonArray();
		if (w != null) {
			for (JsonObject o : items(w, name)) {
				list.add(o.deepCopy());
			}
		}
		return ok(list);
	}

	private String deleteItem(JsonObject req, String name, String reqKey, String idKey) {
		Watch w = watch(req);
		String id = str(req, reqKey);
		if (w != null) {
			for (Iterator<JsonObject> it = items(w, name).iterator(); it.hasNext();) {
				if (id.equals(str(it.next(), idKey))) {
					it.remove();
					w.commands.add("delete" + name + " " + idKey + "=" + id);
					return ok(new JsonObject());
				}
			}
		}
		return fail(1, "unknown " + idKey);
	}

	private static JsonObject phoneEntry(JsonObject req) {
		JsonObject in = req.has("phone") && req.get("phone").isJsonObject() ? req.getAsJsonObject("phone") : req;
		JsonObject phone = new JsonObject();
		phone.addProperty("phonename", str(in, "phonename"));
		phone.addProperty("phonenumber", str(in, "phonenumber"));
		return phone;
	}

	private String saveWhiteList(JsonObject req) {
		Watch w = watch(req);
		if (w == null) {
			return fail(300, "unknown terminal");
		}
		if (w.relations.size() + w.whitelist.size() >= FAMILY_LIMIT) {
			return fail(101, "family limit");
		}
		JsonObject o = new JsonObject();
		o.addProperty("phoneid", nextId("P"));
		o.add("phone", phoneEntry(req));
		w.whitelist.add(o);
		w.commands.add("whitelist " + GSON.toJson(o));
		return ok(new JsonObject());
	}

	private String updateWhiteList(JsonObject req) {
		Watch w = watch(req);
		if (w != null) {
			for (JsonObject o : w.whitelist) {
				if (str(o, "phoneid").equals(str(req, "phoneid"))) {
					o.add("phone", phoneEntry(req));
					w.commands.add("whitelist " + GSON.toJson(o));
					return ok(new JsonObject());
				}
			}
		}
		return fail(1, "unknown phoneid");
	}

	private String saveNumbers(JsonObject req, String key) {
		Watch w = watch(req);
		if (w == null || !req.has(key) || !req.get(key).isJsonArray()) {
			return fail(1, "bad request");
		}
		List<JsonObject> numbers = new ArrayList<JsonObject>();
		for (JsonElement e : req.getAsJsonArray(key)) {
			numbers.add(e.getAsJsonObject().deepCopy());
		}
		w.numbers.put(key, numbers);
		w.commands.add(key + " " + GSON.toJson(req.get(key)));
		return ok(new JsonObject());
	}

	private String friendList(JsonObject req) {
		Watch w = watch(req);
		JsonArray friends = new JsonArray();
		if (w != null) {
			for (JsonObject o : w.friends) {
				friends.add(o.deepCopy());
			}
		}
		JsonObject r = new JsonObject();
		r.add("friends", friends);
		return ok(r);
	}

	private String updateFriend(JsonObject req) {
		Watch w = watch(req);
		if (w != null) {
			for (JsonObject o : w.friends) {
				if (str(o, "friendid").equals(str(req, "friendid"))) {
					o.addProperty("relation", str(req, "relation"));
					return ok(new JsonObject());
				}
			}
		}
		return fail(1, "unknown friendid");
	}

	/** Alarms, quiet hours and detach notices: saved with a new id or updated by id. */
	private String saveTimed(JsonObject req, String name, String idKey, String id) {
		Watch w = watch(req);
		if (w == null) {
			return fail(300, "unknown terminal");
		}
		JsonObject o = null;
		if (id != null) {
			for (JsonObject each : items(w, name)) {
				if (id.equals(str(each, idKey))) {
					o = each;
				}
			}
			if (o == null) {
				return fail(1, "unknown " + idKey);
			}
		} else {
			o = new JsonObject();
			o.addProperty(idKey, nextId(name.substring(0, 1).toUpperCase(Locale.US)));
			items(w, name).add(o);
		}
		if ("alarms".equals(name)) {
			o.addProperty("time", str(req, "time"));
			o.addProperty("ringid", num(req, "ringid", 1));
			o.addProperty("name", str(req, "name"));
		} else {
			o.addProperty("begintime", str(req, "begintime"));
			o.addProperty("endtime", str(req, "endtime"));
		}
		o.addProperty("isopen", num(req, "isopen", 0));
		o.addProperty("week", num(req, "week", 0));
		w.commands.add(name + " " + GSON.toJson(o));
		return ok(new JsonObject());
	}

	/** Detach notices go out under both spellings (the app's class reads camelCase names). */
	private String detachList(JsonObject req) {
		Watch w = watch(req);
		JsonArray list = new JsonArray();
		if (w != null) {
			for (JsonObject o : w.detaches) {
				JsonObject d = o.deepCopy();
				d.addProperty("detachId", str(o, "detachnoticeid"));
				d.addProperty("beginTime", str(o, "begintime"));
				d.addProperty("endTime", str(o, "endtime"));
				d.addProperty("isOpen", num(o, "isopen", 0));
				list.add(d);
			}
		}
		return ok(list);
	}

	// ------------------------------------------------------------------ positions, tracks, steps

	static int micro(double degrees) {
		return (int) Math.round(degrees * 1e6);
	}

	private static void putFix(JsonObject o, Position p, int battery) {
		int lat = p == null ? 0 : micro(p.lat);
		int lng = p == null ? 0 : micro(p.lng);
		// the stand-in map draws the coordinates it is given, so all three systems carry the same fix
		o.addProperty("baidulat", lat);
		o.addProperty("baidulng", lng);
		o.addProperty("googlelat", lat);
		o.addProperty("googlelng", lng);
		o.addProperty("origilat", lat);
		o.addProperty("origilng", lng);
		o.addProperty("battery", battery);
		o.addProperty("batteryBar", battery <= 0 ? 0 : Math.min(5, (battery + 19) / 20));
		o.addProperty("positiontype", p == null ? 0 : p.positiontype);
		if (p != null && p.address != null) {
			o.addProperty("address", p.address);
		}
	}

	/** The watch's latest fix as a LocationResult; curdatetime is its last report (or now). */
	private JsonObject locationJson(Watch w) {
		JsonObject o = new JsonObject();
		o.addProperty("terminalid", w.terminalid);
		putFix(o, w.last, w.last == null ? w.battery : w.last.battery);
		long contact = w.lastContact == 0 ? System.currentTimeMillis() : w.lastContact;
		o.addProperty("datetime", compact(w.last == null ? contact : w.last.time));
		o.addProperty("curdatetime", compact(contact));
		return o;
	}

	private String location(JsonObject req) {
		Watch w = watch(req);
		if (w == null) {
			return fail(300, "unknown terminal");
		}
		JsonArray one = new JsonArray();
		one.add(locationJson(w));
		return ok(one);
	}

	private String locationPlus(JsonObject req) {
		JsonArray list = new JsonArray();
		for (String tid : str(req, "terminalid").split(",")) {
			Watch w = watches.get(tid.trim());
			if (w != null) {
				list.add(locationJson(w));
			}
		}
		return ok(list);
	}

	/**
	 * One frame of the long-lived locate exchange: first a state-2 frame (the watch has been asked),
	 * then the answer: state 0 with the latest fix, or state 3 when the watch is off or has no fix.
	 */
	synchronized String locateFrame(String terminalid, String cmd, boolean first) {
		Watch w = watches.get(terminalid);
		if (w == null) {
			return fail(300, "unknown terminal");
		}
		if (first) {
			w.commands.add(cmd);
		}
		JsonObject r = new JsonObject();
		r.addProperty("state", first ? 2 : (w.online && w.last != null ? 0 : 3));
		r.add("content", locationJson(w));
		return ok(r);
	}

	private String locus(JsonObject req) {
		Watch w = watch(req);
		JsonArray list = new JsonArray();
		if (w != null) {
			long begin = parseTime(str(req, "begintime"));
			long end = parseTime(str(req, "endtime"));
			for (Position p : w.track) {
				if (p.time >= begin && p.time <= end) {
					JsonObject o = new JsonObject();
					o.addProperty("terminalid", w.terminalid);
					putFix(o, p, p.battery);
					o.addProperty("movetype", p.movetype);
					o.addProperty("dateTime", compact(p.time));
					o.addProperty("datetime", compact(p.time));
					list.add(o);
				}
			}
		}
		return ok(list);
	}

	private static long startOf(long time, int field) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		if (field == Calendar.DAY_OF_MONTH) {
			c.set(Calendar.HOUR_OF_DAY, 0);
		}
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	private static int sum(Watch w, long from, long to) {
		int total = 0;
		for (int n : w.steps.subMap(from, true, to, false).values()) {
			total += n;
		}
		return total;
	}

	private String stepCount(JsonObject req) {
		Watch w = watch(req);
		if (w == null) {
			return fail(300, "unknown terminal");
		}
		long today = startOf(System.currentTimeMillis(), Calendar.DAY_OF_MONTH);
		JsonObject r = new JsonObject();
		r.addProperty("stepcount", sum(w, today, today + 24L * 3600 * 1000));
		return ok(r);
	}

	/** {"list":[{"time":"yyyy-MM-dd HH:mm:ss","stepcount":n}]}: one entry per hour or day of the range. */
	private String stepList(JsonObject req, int field) {
		Watch w = watch(req);
		if (w == null) {
			return fail(300, "unknown terminal");
		}
		long end = parseTime(str(req, "endtime"));
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(startOf(parseTime(str(req, "begintime")), field));
		JsonArray list = new JsonArray();
		while (c.getTimeInMillis() <= end && list.size() < 1000) {
			long from = c.getTimeInMillis();
			c.add(field, 1);
			JsonObject o = new JsonObject();
			o.addProperty("time", stamp(from));
			o.addProperty("stepcount", sum(w, from, c.getTimeInMillis()));
			list.add(o);
		}
		JsonObject r = new JsonObject();
		r.add("list", list);
		return ok(r);
	}

	// ------------------------------------------------------------------ fences

	private List<Fence> fencesOf(Watch w) {
		List<Fence> list = new ArrayList<Fence>();
		for (Fence f : fences.values()) {
			if (f.links.containsKey(w.terminalid)) {
				list.add(f);
			}
		}
		return list;
	}

	private String fencingList(JsonObject req) {
		Watch w = watch(req);
		JsonArray list = new JsonArray();
		if (w != null) {
			for (Fence f : fencesOf(w)) {
				JsonObject o = new JsonObject();
				o.addProperty("fencingid", f.fencingid);
				o.addProperty("fencingname", f.name);
				o.addProperty("fencingdesc", f.desc);
				o.addProperty("fencingtype", f.type);
				o.addProperty("maptype", f.maptype);
				o.addProperty("notice", f.notice);
				o.addProperty("relationId", f.links.get(w.terminalid));
				list.add(o);
			}
		}
		return ok(list);
	}

	private String saveFencing(JsonObject req, String fencingid) {
		Fence f;
		if (fencingid == null) {
			f = new Fence(nextId("G"));
		} else {
			f = fences.get(fencingid);
			if (f == null) {
				return fail(1, "unknown fencingid");
			}
		}
		List<String> tids = new ArrayList<String>();
		for (String tid : str(req, "terminalid").split(",")) {
			if (watches.containsKey(tid.trim())) {
				tids.add(tid.trim());
			}
		}
		if (tids.isEmpty()) {
			return fail(300, "unknown terminal");
		}
		f.name = str(req, "fencingname");
		f.desc = str(req, "fencingdesc");
		f.type = num(req, "fencingtype", 1);
		f.maptype = num(req, "maptype", 0);
		f.notice = num(req, "notice", 3);
		f.links.keySet().retainAll(tids);
		for (String tid : tids) {
			if (!f.links.containsKey(tid)) {
				f.links.put(tid, nextId("R"));
			}
			// the next fix that crosses the edge is an alert
			Watch tw = watches.get(tid);
			if (tw.last != null) {
				tw.insideFence.put(f.fencingid, inside(f, tw.last.lat, tw.last.lng));
			} else {
				tw.insideFence.remove(f.fencingid);
			}
			tw.commands.add("fencing " + f.fencingid);
		}
		fences.put(f.fencingid, f);
		JsonObject r = new JsonObject();
		r.addProperty("fencingid", f.fencingid);
		return ok(r);
	}

	private String fencingRelation(JsonObject req) {
		Fence f = fences.get(str(req, "fencingid"));
		JsonArray list = new JsonArray();
		if (f != null) {
			for (String tid : f.links.keySet()) {
				JsonObject o = new JsonObject();
				o.addProperty("terminalId", tid);
				list.add(o);
			}
		}
		return ok(list);
	}

	private String deleteFencingRelation(JsonObject req) {
		String relationId = str(req, "relationId");
		for (Iterator<Fence> it = fences.values().iterator(); it.hasNext();) {
			Fence f = it.next();
			for (Map.Entry<String, String> link : f.links.entrySet()) {
				if (link.getValue().equals(relationId)) {
					f.links.remove(link.getKey());
					watches.get(link.getKey()).insideFence.remove(f.fencingid);
					if (f.links.isEmpty()) {
						it.remove();
					}
					return ok(new JsonObject());
				}
			}
		}
		return fail(1, "unknown relationId");
	}

	/** Inside a circle "latµ,lngµ,radius metres" (type 1) or a polygon "latµ,lngµ;latµ,lngµ;...". */
	static boolean inside(Fence f, double lat, double lng) {
		try {
			if (f.type == 1) {
				String[] v = f.desc.split(",");
				return distance(lat, lng, Double.parseDouble(v[0]) / 1e6, Double.parseDouble(v[1]) / 1e6) <= Double.parseDouble(v[2]);
			}
			String[] pts = f.desc.split(";");
			boolean in = false;
			for (int i = 0, j = pts.length - 1; i < pts.length; j = i++) {
				String[] a = pts[i].split(",");
				String[] b = pts[j].split(",");
				double ay = Double.parseDouble(a[0]) / 1e6, ax = Double.parseDouble(a[1]) / 1e6;
				double by = Double.parseDouble(b[0]) / 1e6, bx = Double.parseDouble(b[1]) / 1e6;
				if ((ay > lat) != (by > lat) && lng < (bx - ax) * (lat - ay) / (by - ay) + ax) {
					in = !in;
				}
			}
			return in;
		} catch (RuntimeException e) {
			return false;
		}
	}

	/** Great-circle distance in metres. */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	// ------------------------------------------------------------------ commands to the watch

	private String setMonitor(JsonObject req) {
		Watch w = watch(req);
		if (w == null) {
			return fail(300, "unknown terminal");
		}
		w.commands.add("setmonitor phonenumber=" + str(req, "phonenumber"));
		JsonObject r = new JsonObject();
		r.addProperty("state", w.online ? 0 : 1);
		return ok(r);
	}

	private String setting(JsonObject req, String what) {
		Watch w = watch(req);
		if (w == null) {
			return fail(300, "unknown terminal");
		}
		if ("confirmstate".equals(what)) {
			w.confirmstate = num(req, "confirmstate", w.confirmstate);
			return ok(new JsonObject());
		}
		if ("workmode".equals(what)) {
			w.workmode = str(req, "workmode");
		} else if ("volume".equals(what)) {
			w.ringVol = num(req, "ring", w.ringVol);
			w.callVol = num(req, "call", w.callVol);
		} else if ("smsopen".equals(what)) {
			w.smsopen = num(req, "smsopen", w.smsopen);
		} else if ("datetime".equals(what)) {
			w.datetime = str(req, "datetime");
		} else if ("schedulepower".equals(what)) {
			w.powerSchedule.clear();
			if (req.has("list") && req.get("list").isJsonArray()) {
				for (JsonElement e : req.getAsJsonArray("list")) {
					w.powerSchedule.add(e.getAsJsonObject().deepCopy());
				}
			}
		}
		JsonObject sent = req.deepCopy();
		sent.remove("cmd");
		sent.remove("userkey");
		sent.remove("userid");
		sent.remove("terminalid");
		w.commands.add(str(req, "cmd") + " " + GSON.toJson(sent));
		return ok(new JsonObject());
	}

	private String command(JsonObject req, String cmd) {
		Watch w = watch(req);
		if (w == null) {
			return fail(300, "unknown terminal");
		}
		w.commands.add(cmd);
		return ok(new JsonObject());
	}

	private String shutdown(JsonObject req) {
		Watch w = watch(req);
		if (w == null) {
			return fail(300, "unknown terminal");
		}
		String at = str(req, "datetime");
		w.commands.add(at.isEmpty() ? "shutdown" : "shutdown datetime=" + at);
		if (at.isEmpty()) {
			w.online = false;
		}
		return ok(new JsonObject());
	}

	private String checkBill(JsonObject req) {
		Watch w = watch(req);
		if (w == null) {
			return fail(300, "unknown terminal");
		}
		User u = user(req);
		if (u != null && w.relations.containsKey(u.userid)) {
			w.relations.get(u.userid).lastCheckBill = System.currentTimeMillis();
		}
		w.commands.add("checkbill traffic=" + num(req, "traffic", 0) + " username=" + str(req, "username"));
		return ok(new JsonObject());
	}

	/** The carrier's SMS replies since this user's last checkbill (all of them if it never asked). */
	private String getBill(JsonObject req) {
		Watch w = watch(req);
		User u = user(req);
		JsonArray sms = new JsonArray();
		if (w != null) {
			Relation rel = u == null ? null : w.relations.get(u.userid);
			long since = rel == null ? 0 : rel.lastCheckBill;
			for (Object[] bill : w.bills) {
				if ((Long) bill[0] >= since) {
					JsonObject o = new JsonObject();
					o.addProperty("smsbody", (String) bill[1]);
					sms.add(o);
				}
			}
		}
		JsonObject r = new JsonObject();
		r.add("sms", sms);
		return ok(r);
	}

	// ------------------------------------------------------------------ push records

	private String updatePush(JsonObject req) {
		User u = user(req);
		if (u == null) {
			return fail(401, "unknown user");
		}
		u.session = str(req, "session");
		u.clientid = str(req, "clientid");
		u.pushStatus = num(req, "status", 0);
		return ok(new JsonObject());
	}

	private String pushCounts(JsonObject req) {
		User u = user(req);
		JsonArray list = new JsonArray();
		if (u != null) {
			List<String> tids = new ArrayList<String>();
			for (Watch w : watches.values()) {
				if (w.relations.containsKey(u.userid)) {
					tids.add(w.terminalid);
				}
			}
			for (String tid : u.inbox.keySet()) {
				if (!tids.contains(tid)) {
					tids.add(tid);
				}
			}
			for (String tid : tids) {
				Inbox box = u.inbox(tid);
				JsonObject o = new JsonObject();
				o.addProperty("terminalid", tid);
				o.addProperty("usercount", box.userCount());
				o.addProperty("terminalcount", box.terminalCount());
				o.addProperty("chatcount", box.voice.size());
				o.addProperty("imgcount", box.img.size());
				list.add(o);
			}
		}
		JsonObject r = new JsonObject();
		r.add("terminallist", list);
		return ok(r);
	}

	/** Moves the records out of a list into a JSON array. */
	private static JsonArray drain(List<JsonObject> records) {
		JsonArray a = new JsonArray();
		for (JsonObject o : records) {
			a.add(o);
		}
		records.clear();
		return a;
	}

	private String userRead(JsonObject req) {
		User u = user(req);
		if (u == null) {
			return fail(401, "unknown user");
		}
		String tid = str(req, "terminalid");
		Inbox box = u.inbox(tid);
		JsonObject r = new JsonObject();
		r.addProperty("terminalid", tid);
		r.add("authphone", drain(box.authphone));
		r.add("ownerchange", drain(box.ownerchange));
		r.add("kickuser", drain(box.kickuser));
		return ok(r);
	}

	private String terminalRead(JsonObject req) {
		User u = user(req);
		if (u == null) {
			return fail(401, "unknown user");
		}
		String tid = str(req, "terminalid");
		Watch w = watches.get(tid);
		Inbox box = u.inbox(tid);
		JsonObject r = new JsonObject();
		r.addProperty("terminalid", tid);
		r.addProperty("userterminalname", w == null ? "" : w.name);
		r.add("ischager", drain(box.ischager));
		r.add("islowbat", drain(box.islowbat));
		r.add("pushfencing", drain(box.pushfencing));
		r.add("sosmsg", drain(box.sosmsg));
		r.add("isdetached", drain(box.isdetached));
		return ok(r);
	}

	private String chatMessages(JsonObject req) {
		User u = user(req);
		if (u == null) {
			return fail(401, "unknown user");
		}
		String tid = str(req, "terminalid");
		Inbox box = u.inbox(tid);
		JsonObject r = new JsonObject();
		r.addProperty("terminalid", tid);
		r.add("voice", drain(box.voice));
		r.add("img", drain(box.img));
		return ok(r);
	}

	/** Puts a record into the inbox of every user following the watch. */
	private void deliver(Watch w, String list, JsonObject record) {
		for (Relation rel : w.relations.values()) {
			Inbox box = users.get(rel.userid).inbox(w.terminalid);
			List<JsonObject> target;
			if ("ischager".equals(list)) target = box.ischager;
			else if ("islowbat".equals(list)) target = box.islowbat;
			else if ("pushfencing".equals(list)) target = box.pushfencing;
			else if ("sosmsg".equals(list)) target = box.sosmsg;
			else if ("isdetached".equals(list)) target = box.isdetached;
			else if ("voice".equals(list)) target = box.voice;
			else target = box.img;
			target.add(record.deepCopy());
		}
	}

	// ------------------------------------------------------------------ app downloads

	private String downloadUrl() {
		JsonObject r = new JsonObject();
		r.addProperty("url", httpBase + "/download");
		return ok(r);
	}

	private String newApp(JsonObject req) {
		int ver;
		try {
			ver = Integer.parseInt(str(req, "ver").trim());
		} catch (NumberFormatException e) {
			ver = 0;
		}
		JsonObject r = new JsonObject();
		if (updateApk != null && updateVer > ver) {
			r.addProperty("url", httpBase + "/apk/" + updateVer + ".apk");
			r.addProperty("ver", String.valueOf(updateVer));
			r.addProperty("size", String.valueOf(updateApk.length));
			r.addProperty("time", day(updateTime));
			r.addProperty("content", updateContent);
		}
		return ok(r);
	}

	synchronized void offerUpdate(int ver, byte[] apk, String content) {
		updateVer = ver;
		updateApk = apk.clone();
		updateContent = content;
		updateTime = System.currentTimeMillis();
	}

	/** The offered apk for an HTTP path ("/download" or "/apk/<ver>.apk"), or null. */
	synchronized byte[] apkFor(String path) {
		if (updateApk != null && ("/download".equals(path) || ("/apk/" + updateVer + ".apk").equals(path))) {
			return updateApk.clone();
		}
		return null;
	}

	// ------------------------------------------------------------------ file channel

	synchronized boolean saveAvatar(String utid, String name, byte[] data) {
		Watch w = watchByUtid(utid);
		if (w == null) {
			return false;
		}
		w.avatar = data;
		w.avatarName = name;
		return true;
	}

	/** {file name, bytes} of the avatar of the watch behind utid, or null. */
	synchronized Object[] avatar(String utid) {
		Watch w = watchByUtid(utid);
		return w == null || w.avatar == null ? null : new Object[] { w.avatarName, w.avatar };
	}

	/** Voice sent from the app to a watch; header is {"userkey","userid","terminalid","time"}. */
	synchronized boolean saveChatFromApp(String header, byte[] data) {
		JsonObject h;
		try {
			h = JsonParser.parseString(header).getAsJsonObject();
		} catch (RuntimeException e) {
			return false;
		}
		Watch w = watches.get(str(h, "terminalid"));
		if (w == null) {
			return false;
		}
		User u = user(h);
		// the app sends the recording's time as epoch milliseconds (a JSON number)
		long time = h.has("time") && h.get("time").getAsJsonPrimitive().isNumber() ? h.get("time").getAsLong() : parseTime(str(h, "time"));
		Media m = new Media(nextId("M"), w.terminalid, u == null ? str(h, "userid") : u.userid,
				time, 0, 0, data);
		w.chatFromApp.add(m);
		media.put(m.msgid, m);
		w.commands.add("voice msgid=" + m.msgid);
		return true;
	}

	synchronized byte[] media(String msgid) {
		Media m = media.get(msgid);
		return m == null ? null : m.data;
	}

	// ------------------------------------------------------------------ seeding and the watch side

	synchronized User addUser(String phone, String password) {
		User u = usersByName.get(phone);
		if (u == null) {
			u = new User(String.valueOf(++userSeq), phone, password);
			users.put(u.userid, u);
			usersByName.put(phone, u);
		}
		return u;
	}

	synchronized String registerWatch(String imei, String cid, String mobile) {
		Watch w = watchByImei(imei);
		if (w == null) {
			String tid = imei != null && imei.length() == 15 ? "T" + imei : String.format(Locale.US, "T%015d", ++seq);
			w = new Watch(tid, imei == null ? "" : imei, cid == null ? "" : cid);
			watches.put(tid, w);
		}
		if (mobile != null) {
			w.mobile = mobile;
		}
		return w.terminalid;
	}

	/** Binds a watch to a user directly (owner when it has none), as a finished addterminal would. */
	synchronized String bindWatch(String phone, String imei, String childName, String relation) {
		User u = usersByName.get(phone);
		Watch w = watchByImei(imei);
		if (u == null || w == null) {
			throw new IllegalArgumentException("unknown user or watch " + phone + " " + imei);
		}
		Relation rel = w.relations.get(u.userid);
		if (rel == null) {
			rel = bind(w, u);
		}
		if (w.ownerId == null) {
			w.ownerId = u.userid;
			w.expire = day(System.currentTimeMillis() + 365L * 24 * 3600 * 1000);
		}
		if (childName != null) {
			w.name = childName;
		}
		if (relation != null) {
			rel.relation = relation;
		}
		return rel.utid;
	}

	private Watch reporter(String imei) {
		Watch w = watchByImei(imei);
		if (w == null) {
			w = watches.get(registerWatch(imei, "", null));
		}
		return w;
	}

	private void contact(Watch w, long time) {
		w.lastContact = Math.max(w.lastContact, time);
	}

	synchronized void reportPosition(String imei, double lat, double lng, int battery, String datetime,
			int positiontype, int movetype, String address) {
		Watch w = reporter(imei);
		Position p = new Position();
		p.time = parseTime(datetime);
		p.lat = lat;
		p.lng = lng;
		p.battery = battery;
		p.positiontype = positiontype;
		p.movetype = movetype;
		p.address = address;
		w.track.add(p);
		Collections.sort(w.track, new Comparator<Position>() {
			@Override
			public int compare(Position a, Position b) {
				return Long.compare(a.time, b.time);
			}
		});
		contact(w, p.time);
		if (w.last == null || p.time >= w.last.time) {
			w.last = p;
			w.battery = battery;
			checkFences(w, p);
		}
	}

	/** Fence alerts: a fix that crosses a zone's edge is pushed as arrive (notice 1) or leave (2). */
	private void checkFences(Watch w, Position p) {
		for (Fence f : fencesOf(w)) {
			boolean in = inside(f, p.lat, p.lng);
			Boolean was = w.insideFence.put(f.fencingid, in);
			if (was == null || was == in || f.notice == 0 || (f.notice == 1 && !in) || (f.notice == 2 && in)) {
				continue;
			}
			JsonObject rec = new JsonObject();
			rec.addProperty("time", stamp(p.time));
			rec.addProperty("origilat", micro(p.lat));
			rec.addProperty("origilng", micro(p.lng));
			rec.addProperty("fencingid", f.fencingid);
			rec.addProperty("fencingname", f.name);
			rec.addProperty("notice", in ? 1 : 2);
			rec.addProperty("pushdesc", w.name + (in ? "到达" : "离开") + f.name);
			deliver(w, "pushfencing", rec);
		}
	}

	synchronized void reportSteps(String imei, String datetime, int steps) {
		Watch w = reporter(imei);
		long t = parseTime(datetime);
		Integer had = w.steps.get(t);
		w.steps.put(t, (had == null ? 0 : had) + steps);
		contact(w, t);
	}

	synchronized void reportCharger(String imei, boolean charging, String datetime) {
		Watch w = reporter(imei);
		long t = parseTime(datetime);
		contact(w, t);
		JsonObject rec = new JsonObject();
		rec.addProperty("ischager", charging);
		rec.addProperty("time", stamp(t));
		deliver(w, "ischager", rec);
	}

	synchronized void reportLowBattery(String imei, int battery, String datetime) {
		Watch w = reporter(imei);
		long t = parseTime(datetime);
		contact(w, t);
		w.battery = battery;
		JsonObject rec = new JsonObject();
		rec.addProperty("islowbat", true);
		rec.addProperty("time", stamp(t));
		deliver(w, "islowbat", rec);
	}

	/** SOS or detach alert at the given place (the latest fix when lat/lng are NaN). */
	synchronized void reportPlaceAlert(String imei, String kind, String datetime, double lat, double lng, String desc) {
		Watch w = reporter(imei);
		long t = parseTime(datetime);
		contact(w, t);
		if (Double.isNaN(lat) && w.last != null) {
			lat = w.last.lat;
			lng = w.last.lng;
		}
		JsonObject rec = new JsonObject();
		rec.addProperty("time", stamp(t));
		rec.addProperty("origilat", Double.isNaN(lat) ? 0 : micro(lat));
		rec.addProperty("origilng", Double.isNaN(lng) ? 0 : micro(lng));
		if ("sos".equals(kind)) {
			rec.addProperty("pushdesc", desc != null ? desc : w.name + "发出求救");
			deliver(w, "sosmsg", rec);
		} else {
			rec.addProperty("isdetached", 1);
			deliver(w, "isdetached", rec);
		}
	}

	/** Voice (kind 0, with its category) or picture (kind 1) from the watch; returns the msgid. */
	synchronized String reportMedia(String imei, int kind, int category, byte[] data, String datetime) {
		Watch w = reporter(imei);
		long t = parseTime(datetime);
		contact(w, t);
		Media m = new Media(nextId("M"), w.terminalid, null, t, kind, category, data.clone());
		media.put(m.msgid, m);
		JsonObject rec = new JsonObject();
		rec.addProperty("msgid", m.msgid);
		// chat times are epoch milliseconds, as the app keeps its own (ChatDao reads them as long)
		rec.addProperty("time", String.valueOf(t));
		if (kind == 0) {
			rec.addProperty("category", category);
		}
		deliver(w, kind == 0 ? "voice" : "img", rec);
		return m.msgid;
	}

	synchronized void reportBillSms(String imei, String text, String datetime) {
		Watch w = reporter(imei);
		long t = parseTime(datetime);
		contact(w, t);
		w.bills.add(new Object[] { t, text });
	}

	synchronized String addFriend(String imei, String phonenumber, String relation) {
		Watch w = reporter(imei);
		JsonObject o = new JsonObject();
		o.addProperty("friendid", nextId("F"));
		o.addProperty("relation", relation);
		o.addProperty("phonenumber", phonenumber);
		w.friends.add(o);
		return str(o, "friendid");
	}

	synchronized void setOnline(String imei, boolean online) {
		reporter(imei).online = online;
	}

	synchronized void setFeature(String imei, String key, String value) {
		Watch w = reporter(imei);
		switch (key) {
		case "workmode": w.workmode = value; break;
		case "volume": w.volume = Integer.parseInt(value); break;
		case "antioff": w.antioff = Integer.parseInt(value); break;
		case "check_bill": w.checkBill = Integer.parseInt(value); break;
		case "time_set": w.timeSet = Integer.parseInt(value); break;
		case "end_call": w.endCall = Integer.parseInt(value); break;
		case "schpower": w.schpower = Integer.parseInt(value); break;
		default: throw new IllegalArgumentException(key);
		}
	}

	// ------------------------------------------------------------------ reads for tests

	synchronized String lastValidCode(String phone) {
		return validCodes.get(phone);
	}

	/** "clientid status" of the account's push registration (updatepushnotification), or null. */
	synchronized String pushClientOf(String phone) {
		User u = usersByName.get(phone);
		return u == null ? null : u.clientid + " " + u.pushStatus;
	}

	synchronized String lastSms(String phone) {
		return smsOut.get(phone);
	}

	synchronized List<String> commands(String imei) {
		Watch w = watchByImei(imei);
		return w == null ? new ArrayList<String>() : new ArrayList<String>(w.commands);
	}

	synchronized List<byte[]> chatFromApp(String imei) {
		List<byte[]> list = new ArrayList<byte[]>();
		Watch w = watchByImei(imei);
		if (w != null) {
			for (Media m : w.chatFromApp) {
				list.add(m.data.clone());
			}
		}
		return list;
	}

	synchronized byte[] avatarOf(String imei) {
		Watch w = watchByImei(imei);
		return w == null || w.avatar == null ? null : w.avatar.clone();
	}

	synchronized String terminalIdOf(String imei) {
		Watch w = watchByImei(imei);
		return w == null ? null : w.terminalid;
	}

	// ------------------------------------------------------------------ helpers

	private Relation bind(Watch w, User u) {
		String utid = String.format(Locale.US, "U%015d", ++seq);
		Relation rel = new Relation(utid, u.userid);
		w.relations.put(u.userid, rel);
		utids.put(utid, w.terminalid);
		return rel;
	}

	/** The user behind userkey, or behind userid when the key is unknown (some screens send the host). */
	private User user(JsonObject req) {
		String userid = keys.get(str(req, "userkey"));
		return users.get(userid != null ? userid : str(req, "userid"));
	}

	private Watch watch(JsonObject req) {
		Watch w = watches.get(str(req, "terminalid"));
		return w != null ? w : watchByImei(str(req, "imei"));
	}

	private Watch watchByImei(String imei) {
		if (imei == null || imei.isEmpty()) {
			return null;
		}
		for (Watch w : watches.values()) {
			if (imei.equals(w.imei)) {
				return w;
			}
		}
		return null;
	}

	private Watch watchByUtid(String utid) {
		String tid = utids.get(utid);
		return tid == null ? null : watches.get(tid);
	}

	private static Relation relationByUtid(Watch w, String utid) {
		for (Relation rel : w.relations.values()) {
			if (rel.utid.equals(utid)) {
				return rel;
			}
		}
		return null;
	}

	private String nextId(String prefix) {
		return prefix + (++seq);
	}

	private String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	/** A string value; JSON null and the text "null" (what the app writes for null) give "". */
	static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		if (e == null || e.isJsonNull()) {
			return "";
		}
		String s = e.isJsonPrimitive() ? e.getAsString() : e.toString();
		return "null".equals(s) ? "" : s;
	}

	static int num(JsonObject o, String key, int def) {
		try {
			return o.get(key).getAsInt();
		} catch (RuntimeException e) {
			return def;
		}
	}

	static String stamp(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
	}

	static String compact(long time) {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(time));
	}

	static String day(long time) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
	}

	/** "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyyMMddHHmmss", "yyyy-MM-dd"; empty = now. */
	static long parseTime(String s) {
		if (s == null || s.trim().isEmpty()) {
			return System.currentTimeMillis();
		}
		for (String pattern : new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyyMMddHHmmss", "yyyy-MM-dd" }) {
			SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
			f.setLenient(false);
			try {
				Date d = f.parse(s.trim());
				if (f.format(d).length() == s.trim().length()) {
					return d.getTime();
				}
			} catch (ParseException e) {
				// try the next form
			}
		}
		throw new IllegalArgumentException("bad time " + s);
	}

	private static String ok(JsonElement result) {
		return envelope(0, "ok", result);
	}

	private static String fail(int code, String desc) {
		return envelope(code, desc, null);
	}

	/** {"code":..,"desc":"..","result":..} with result last; non-ASCII written as \\uXXXX. */
	static String envelope(int code, String desc, JsonElement result) {
		StringBuilder sb = new StringBuilder("{\"code\":").append(code).append(",\"desc\":").append(GSON.toJson(desc));
		if (result != null) {
			sb.append(",\"result\":").append(GSON.toJson(result));
		}
		return ascii(sb.append('}').toString());
	}

	static String ascii(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < 0x80) {
				sb.append(c);
			} else {
				sb.append(String.format(Locale.US, "\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}
}
