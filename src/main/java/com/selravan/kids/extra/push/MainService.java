package com.selravan.kids.extra.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.PrefsStore;
import com.selravan.kids.extra.StoragePaths;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.chat.ChatDao;
import com.selravan.kids.extra.net.GetPushNotificationParams;
import com.selravan.kids.extra.net.GetServiceIPParams;
import com.selravan.kids.extra.net.QueryChatMsgResult;
import com.selravan.kids.extra.net.TerminalListResult;
import com.selravan.kids.extra.net.TerminalReadResult;
import com.selravan.kids.extra.net.UpdatePushNotificationParams;
import com.selravan.kids.extra.net.UserReadResult;
import com.selravan.kids.ibk.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainService extends Service {
	CancellableHandler handler = new ServiceHandler(this);
	String userKey;
	String userId;
	int badgeCount;
	PushListener kickListener;
	String pushSession;
	String targetUserId;
	boolean pushEnabled;
	int pushStatus;
	static int pendingCount;
	NotificationManager nm;
	private Notification downloadProgressNotification;

	final void downloadIcon(String aUrl) {
		ApkDownloadTask task = new ApkDownloadTask(this);
		task.execute(aUrl);
	}

	final void cleanOrphanIcons() {
		List<TerminalListResult> terminalList = AppState.terminalList;
		// Returns early when no terminal list is loaded yet, so icons are never deleted against an
		// unknown set of terminals.
		if (terminalList == null) {
			return;
		}
		File iconFolder = new File(StoragePaths.iconDir);
		File[] listFiles = iconFolder.listFiles();
		// listFiles() returns null when the folder does not exist or cannot be read.
		if (listFiles == null) {
			return;
		}
		// If the number of icon files equals the number of terminals, the folder is assumed to be
		// in sync and nothing is scanned. Cleanup only runs when the two counts differ.
		if (terminalList.size() == listFiles.length) {
			return;
		}
		// Holds the icon paths saved in preferences under "<userterminalid>icon". Any file in the
		// icon folder whose absolute path is not in this list gets deleted.
		List<String> iconPaths = new ArrayList<String>();
		for (TerminalListResult item : terminalList) {
			String pathFound = PrefsStore.getString(this, item.userterminalid
					+ "icon", null);
			if (pathFound != null) {
				iconPaths.add(pathFound);
			}
		}
		for (File file : listFiles) {
			String path = file.getAbsolutePath();
			if (!iconPaths.contains(path)) {
				file.delete();
			}
		}
	}

	final void showDownloadNotification() {
		// Also stores the manager in the nm field, which updateDownloadProgress and
		// setNotificationIntent rely on. This method must run before either of them.
		nm = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		RemoteViews views = new RemoteViews(this.getPackageName(),
				R.layout.notification_progress);
		downloadProgressNotification = new NotificationCompat.Builder(this)
				.setAutoCancel(true)
				.setContent(views)
				.setTicker(this.getString(R.string.downloading))
				.setSmallIcon(R.drawable.ic_launcher).getNotification();
		// All download notifications share id 8899, so progress updates and the final intent
		// replace this one entry instead of stacking.
		nm.notify(8899, this.downloadProgressNotification);
	}

	void updateDownloadProgress(long aProgress) {
		downloadProgressNotification.contentView.setProgressBar(
				R.id.notification_progress, 100, (int) aProgress, false);
		if (aProgress == 100) {
			downloadProgressNotification.contentView.setTextViewText(
					R.id.notification_tv,
					getString(R.string.click_to_setup));
		} else {
			downloadProgressNotification.contentView.setTextViewText(
					R.id.notification_tv,
					getString(R.string.downloading_progress) + aProgress
							+ "%");
		}
		nm.notify(8899, downloadProgressNotification);
	}

	void setNotificationIntent(Intent aIntent) {
		this.downloadProgressNotification.contentIntent = PendingIntent
				.getActivity(this, 0, aIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Reposts the notification so the new content intent takes effect. FLAG_UPDATE_CURRENT
		// replaces the extras of an existing PendingIntent with request code 0.
		nm.notify(8899, this.downloadProgressNotification);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new ServiceBinder(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Requests the service address only while not logged in, keyed by the current terminal
		// name.
		if (!AppState.loggedIn) {
			NetClient.dispatchServiceIpRequest(handler,
					new GetServiceIPParams(AppState.currentTerminalName), this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system can restart a sticky service with a null intent, so there is no "type" extra
		// to dispatch on.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		switch (intent.getIntExtra("type", 0)) {
		case 2015:
			// Schedules message 2015 on the handler one minute (60000 ms) from now.
			handler.sendEmptyMessageDelayed(2015, 60000);
			break;
		case 2016:
			String url = intent.getStringExtra("url");
			downloadIcon(url);
			break;
		case 1040:
			targetUserId = intent.getStringExtra("userId");
			// The session is reset to empty before sending the update with status 1.
			pushSession = "";
			userKey = PrefsStore.getString(getApplicationContext(), "userkey",
					null);
			userId = PrefsStore.getString(getApplicationContext(), "userid",
					null);
			// Requests are sent only when a user key is stored, meaning the user has logged in at
			// least once.
			if (userKey != null) {
				NetClient.dispatchRequest(handler,
						new UpdatePushNotificationParams(userKey, userId,
								pushSession, targetUserId, 1), this);
			}
			break;
		case 1044:
			userKey = PrefsStore.getString(getApplicationContext(), "userkey",
					null);
			userId = PrefsStore.getString(getApplicationContext(), "userid",
					null);
			if (userKey != null) {
				NetClient.dispatchRequest(handler, new GetPushNotificationParams(
						userKey, userId), getApplicationContext());
			}
			break;
		case 2:
			handler.removeMessages(1);
			// The status 2 update is sent only when pushStatus is 1. Any pending message 1 is
			// cancelled regardless.
			if (pushStatus == 1) {
				NetClient.dispatchRequest(handler,
						new UpdatePushNotificationParams(userKey, userId,
								pushSession, targetUserId, 2), this);
			}
			break;
		}
		return super.onStartCommand(intent, flags, startId);
	}

	void insertChatMessages(QueryChatMsgResult r) {
		if (r.voice != null)
			this.insertVoiceMessages(r);
		if (r.img != null)
			this.insertImageMessages(r);
	}

	void insertTerminalRecords(TerminalReadResult r) {
		ContentResolver resolver = this.getContentResolver();
		if (r.ischager.size() > 0) {
			ContentValues[] values = new ContentValues[r.ischager.size()];
			for (int i = 0; i < r.ischager.size(); i++) {
				TerminalReadResult.IsChager item = r.ischager.get(i);
				values[i] = new ContentValues();
				values[i].put("isread", 0);
				values[i].put("userterminalname", r.userterminalname);
				values[i].put("ischager", item.ischager ? 1 : 0);
				values[i].put("time", item.time);
				values[i].put("userid", this.userId);
				values[i].put("terminalid", r.terminalid);
				// Strips the separators from the timestamp to make a sortable digit string. For
				// example, "2015-06-01 12:30:45" becomes "20150601123045". The same transformation
				// is repeated for every record type below.
				String date = item.time.replaceAll("-", "").replaceAll(" ", "")
						.replaceAll(":", "");
				values[i].put("date", date);
			}
			resolver.bulkInsert(MyContentProvider.chargerUri, values);
		}
		if (r.islowbat.size() > 0) {
			ContentValues[] values = new ContentValues[r.islowbat.size()];
			for (int i = 0; i < r.islowbat.size(); i++) {
				TerminalReadResult.IsLowbat item = r.islowbat.get(i);
				values[i] = new ContentValues();
				values[i].put("isread", 0);
				values[i].put("userterminalname", r.userterminalname);
				values[i].put("islowbat", item.islowbat ? 1 : 0);
				values[i].put("time", item.time);
				values[i].put("userid", this.userId);
				values[i].put("terminalid", r.terminalid);
				String date = item.time.replaceAll("-", "").replaceAll(" ", "")
						.replaceAll(":", "");
				values[i].put("date", date);
			}
			resolver.bulkInsert(MyContentProvider.lowBatteryUri, values);
		}
		if (r.pushfencing.size() > 0) {
			ContentValues[] values = new ContentValues[r.pushfencing.size()];
			for (int i = 0; i < r.pushfencing.size(); i++) {
				TerminalReadResult.PushFencing item = r.pushfencing.get(i);
				values[i] = new ContentValues();
				values[i].put("isread", 0);
				values[i].put("userterminalname", r.userterminalname);
				values[i].put("time", item.time);
				values[i].put("origilng", item.origilng);
				values[i].put("origilat", item.origilat);
				values[i].put("fencingid", item.fencingid);
				values[i].put("fencingname", item.fencingname);
				values[i].put("notice", item.notice);
				values[i].put("pushdesc", item.pushdesc);
				values[i].put("userid", this.userId);
				values[i].put("terminalid", r.terminalid);
				String date = item.time.replaceAll("-", "").replaceAll(" ", "")
						.replaceAll(":", "");
				values[i].put("date", date);
			}
			resolver.bulkInsert(MyContentProvider.pushFencingUri, values);
		}
		if (r.sosmsg.size() > 0) {
			ContentValues[] values = new ContentValues[r.sosmsg.size()];
			for (int i = 0; i < r.sosmsg.size(); i++) {
				TerminalReadResult.Sosmsg item = r.sosmsg.get(i);
				values[i] = new ContentValues();
				values[i].put("isread", 0);
				values[i].put("userterminalname", r.userterminalname);
				values[i].put("origilng", item.origilng);
				values[i].put("origilat", item.origilat);
				values[i].put("pushdesc", item.pushdesc);
				values[i].put("time", item.time);
				values[i].put("userid", this.userId);
				values[i].put("terminalid", r.terminalid);
				String date = item.time.replaceAll("-", "").replaceAll(" ", "")
						.replaceAll(":", "");
				values[i].put("date", date);
			}
			resolver.bulkInsert(MyContentProvider.sosUri, values);
		}
		// Unlike the lists above, isdetached is checked for null before use. The other lists are
		// assumed to be non-null.
		if (r.isdetached != null) {
			int size = r.isdetached.size();
			if (size > 0) {
				ContentValues[] values = new ContentValues[size];
				for (int i = 0; i < size; i++) {
					TerminalReadResult.IsDetached detached = r.isdetached
							.get(i);
					values[i] = new ContentValues();
					values[i].put("userid", this.userId);
					values[i].put("terminalid", r.terminalid);
					values[i].put("isread", 0);
					values[i].put("userterminalname", r.userterminalname);
					values[i].put("isdetached", detached.isdetached);
					values[i].put("time", detached.time);
					String date = detached.time.replaceAll("-", "")
							.replaceAll(" ", "").replaceAll(":", "");
					values[i].put("date", date);
					values[i].put("origilng", detached.origilng);
					values[i].put("origilat", detached.origilat);
				}
				resolver.bulkInsert(MyContentProvider.detachNoticeUri, values);
			}
		}
	}

	void insertUserRecords(UserReadResult r) {
		int i;
		ContentResolver resolver = this.getContentResolver();
		if (r.authphone.size() > 0) {
			ContentValues[] values = new ContentValues[r.authphone.size()];
			for (i = 0; i < r.authphone.size(); i++) {
				UserReadResult.AuthPhone authPhone = r.authphone.get(i);
				values[i] = new ContentValues();
				values[i].put("isread", 0);
				values[i].put("isauth", 0);
				values[i].put("imei", authPhone.imei);
				values[i].put("time", authPhone.time);
				values[i].put("logid", authPhone.logid);
				values[i].put("phone", authPhone.phone);
				values[i].put("userid", this.userId);
				values[i].put("terminalid", r.terminalid);
				String date = authPhone.time.replaceAll("-", "")
						.replaceAll(" ", "").replaceAll(":", "");
				values[i].put("date", date);
			}
			resolver.bulkInsert(MyContentProvider.authPhoneUri, values);
		}
		if (r.ownerchange.size() > 0) {
			ContentValues[] values = new ContentValues[r.ownerchange.size()];
			for (i = 0; i < r.ownerchange.size(); i++) {
				UserReadResult.OwnerChange oc = r.ownerchange.get(i);
				values[i] = new ContentValues();
				values[i].put("isread", 0);
				values[i].put("imei", oc.imei);
				values[i].put("time", oc.time);
				values[i].put("userid", this.userId);
				values[i].put("terminalid", r.terminalid);
				String date = oc.time.replaceAll("-", "").replaceAll(" ", "")
						.replaceAll(":", "");
				values[i].put("date", date);
			}
			resolver.bulkInsert(MyContentProvider.ownerChangeUri, values);
		}

		if (r.kickuser.size() > 0) {
			for (i = 0; i < r.kickuser.size(); i++) {
				// When a kick listener is registered, each kicked entry is forwarded to the
				// handler as message 8 instead of being stored. Otherwise it is written through
				// the provider one row at a time.
				if (this.kickListener != null) {
					UserReadResult.KickUser object = new UserReadResult.KickUser();
					object.terminalid = r.terminalid;
					object.imei = r.kickuser.get(i).imei;
					object.time = r.kickuser.get(i).time;
					Message msg = Message.obtain();
					msg.what = 8;
					msg.obj = object;
					this.handler.sendMessage(msg);
				} else {
					ContentValues value = new ContentValues();
					value.put("imei", r.kickuser.get(i).imei);
					value.put("userid", this.userId);
					value.put("terminalid", r.terminalid);
					value.put("time", r.kickuser.get(i).time);
					resolver.insert(MyContentProvider.kickUserUri, value);
				}
			}
		}
	}

	void doNothing(String tag) {
	}

	/**
	 * The total is the sum of unread counts across every message kind for the current user and the
	 * given terminal: authorization, charger, low battery, owner change, fencing, SOS, chat and
	 * detach.
	 */
	private int countUnreadMessages(String terminalId) {
		String userId = AppState.currentUserId;
		ContentResolver resolver = this.getContentResolver();
		int ret = 0;
		int thisBatch = 0;
		thisBatch = MessageQuery.countUnreadAuthPhone(resolver, userId,
				terminalId);
		ret += thisBatch;
		thisBatch = MessageQuery.countUnreadCharger(resolver, userId,
				terminalId);
		ret += thisBatch;
		thisBatch = MessageQuery.countUnreadLowBattery(resolver, userId,
				terminalId);
		ret += thisBatch;
		thisBatch = MessageQuery.countUnreadOwnerChange(resolver, userId,
				terminalId);
		ret += thisBatch;
		thisBatch = MessageQuery
				.countUnreadFencing(resolver, userId, terminalId);
		ret += thisBatch;
		thisBatch = MessageQuery.countUnreadSos(resolver, userId, terminalId);
		ret += thisBatch;
		thisBatch = ChatDao.countUnread(this, userId, terminalId);
		ret += thisBatch;
		thisBatch = MessageQuery
				.countUnreadDetach(resolver, userId, terminalId);
		ret += thisBatch;
		return ret;
	}

	private void insertVoiceMessages(QueryChatMsgResult r) {
		int size = r.voice.size();
		// A single item is written with insert. Two or more are written with one bulkInsert. An
		// empty list writes nothing.
		if (1 == size) {
			QueryChatMsgResult.Voice item = r.voice.get(0);
			ContentValues value = new ContentValues();
			value.put("fromid", r.terminalid);
			value.put("toid", this.userId);
			value.put("time", item.time);
			value.put("content", item.msgid);
			value.put("status", 0);
			value.put("isread", 0);
			// Voice category 0 is stored as chat type 0 and any other category as type 2. Images
			// below always use type 3. The message id goes into the content column.
			value.put("type", item.category == 0 ? 0 : 2);
			getContentResolver().insert(MyContentProvider.chatUri, value);
		} else if (size > 1) {
			ContentValues[] values = new ContentValues[size];
			for (int i = 0; i < size; i++) {
				QueryChatMsgResult.Voice item = r.voice.get(i);
				values[i] = new ContentValues();
				values[i].put("fromid", r.terminalid);
				values[i].put("toid", this.userId);
				values[i].put("time", item.time);
				values[i].put("content", item.msgid);
				values[i].put("status", 0);
				values[i].put("isread", 0);
				values[i].put("type", item.category == 0 ? 0 : 2);
			}
			getContentResolver().bulkInsert(MyContentProvider.chatUri, values);
		}
	}

	private boolean isAppForeground() {
		ActivityManager am = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Reads only the top running task. An empty task list means this app is not in front.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks.isEmpty()) {
			return false;
		}
		String front = tasks.get(0).topActivity
				.getPackageName();
		return !TextUtils.isEmpty(front) && front.equals(this.getPackageName());
	}

	TerminalListResult findTerminal(String aId) {
		// Returns null when no terminal in AppState.terminalList has this id. The list itself must
		// be non-null.
		for (TerminalListResult ret : AppState.terminalList) {
			if (ret.terminalid.equals(aId)) {
				return ret;
			}
		}
		return null;
	}

	@SuppressWarnings("deprecation")
	private void showUnreadNotifications() {
		// Notifications are suppressed while this app's package owns the top task.
		if (isAppForeground()) {
			return;
		}
		NotificationManager nm = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		int id = 0;
		// Notification style comes from this preference: 1 plays the sound, 2 vibrates, 3 does
		// both, and any other value is silent. The default is 1.
		int notiSetting = PrefsStore.getInt(this, "notify_setting", 1);
		int idx = 0;
		String appName = this.getResources().getString(R.string.app_name);
		Bitmap largeIcon = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.ic_launcher);
		String ticker = this.getString(R.string.new_message);
		// One notification is posted per terminal in userInfoCache that has unread items.
		// Terminals with zero unread items are skipped and do not consume a notification id.
		for (String terminalId : AppState.userInfoCache.keySet()) {
			int unread = countUnreadMessages(terminalId);
			if (unread > 0) {
				++idx;
				Intent intent = new Intent("android.intent.action.MAIN");
				intent.addCategory("android.intent.category.LAUNCHER");
				intent.setComponent(new ComponentName(getPackageName(),
						getPackageName() + ".activity.MyMainActivity"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				// The request code 100 + id differs for each notification. Without it,
				// FLAG_UPDATE_CURRENT would make all of them share and overwrite a single
				// PendingIntent.
				PendingIntent pendingIntent = PendingIntent.getActivity(
						getApplicationContext(), 100 + id, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				String content = TerminalUtils.getQuotedTerminalName(terminalId)
						+ this.getString(R.string.received_message1) + unread
						+ this.getString(R.string.received_message2);
				NotificationCompat.Builder builder = new NotificationCompat.Builder(
						this);
				Notification n;
				// only the first notification of a batch plays sound or vibrates
				if (idx != 1) {
					n = builder.setContentTitle(appName).setContentText(content)
							.setTicker(ticker).setAutoCancel(true)
							.setSmallIcon(R.drawable.notification_small)
							.setLargeIcon(largeIcon)
							.setContentIntent(pendingIntent).getNotification();
					// Ids start at 0 for each batch, so a new batch replaces the notifications
					// posted by the previous one with the same ids.
					nm.notify(id, n);
					++id;
					continue;
				}
				// Only the first notification of a batch (idx == 1) reaches this switch. Every
				// later one is posted silently by the branch above.
				switch (notiSetting) {
				case 1:
					n = builder
							.setContentTitle(appName)
							.setContentText(content)
							.setTicker(ticker)
							.setAutoCancel(true)
							.setSmallIcon(R.drawable.notification_small)
							.setLargeIcon(largeIcon)
							.setContentIntent(pendingIntent).getNotification();
					n.sound = RingtoneManager
							.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
					break;
				case 2:
					n = builder
							.setContentTitle(appName)
							.setContentText(content)
							.setTicker(ticker)
							.setAutoCancel(true)
							.setSmallIcon(R.drawable.notification_small)
							.setLargeIcon(largeIcon)
							.setContentIntent(pendingIntent)
							.setDefaults(Notification.DEFAULT_VIBRATE)
							.setVibrate(
									new long[] { 1000L, 1000L, 1000L, 1000L,
											1000L }).getNotification();
					break;
				default:
					n = builder
							.setContentTitle(appName)
							.setContentText(content)
							.setTicker(ticker)
							.setAutoCancel(true)
							.setSmallIcon(R.drawable.notification_small)
							.setLargeIcon(largeIcon)
							.setContentIntent(pendingIntent).getNotification();
					break;
				case 3:
					n = builder
							.setContentTitle(appName)
							.setContentText(content)
							.setTicker(ticker)
							.setAutoCancel(true)
							.setSmallIcon(R.drawable.notification_small)
							.setLargeIcon(largeIcon)
							.setContentIntent(pendingIntent)
							.setDefaults(Notification.DEFAULT_VIBRATE)
							.setVibrate(
									new long[] { 1000L, 1000L, 1000L, 1000L,
											1000L }).getNotification();
					n.sound = RingtoneManager
							.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
					break;
				}
				nm.notify(id, n);
				++id;
			}
		}
	}

	/**
	 * pendingCount is static, so it is shared by every instance of this service. Notifications are
	 * built only when a decrement lands on exactly zero. A count that is already zero or below
	 * goes negative and never triggers them.
	 */
	final synchronized void decrementAndNotify() {
		if (--pendingCount == 0) {
			this.showUnreadNotifications();
		}
	}

	private void insertImageMessages(QueryChatMsgResult r) {
		int size = r.img.size();
		if (1 == size) {
			QueryChatMsgResult.Img item = r.img.get(0);
			ContentValues value = new ContentValues();
			value.put("fromid", r.terminalid);
			value.put("toid", this.userId);
			value.put("time", item.time);
			value.put("content", item.msgid);
			value.put("status", 0);
			value.put("isread", 0);
			value.put("type", 3);
			getContentResolver().insert(MyContentProvider.chatUri, value);
		} else if (size > 1) {
			ContentValues[] values = new ContentValues[size];
			for (int i = 0; i < size; i++) {
				QueryChatMsgResult.Img item = r.img.get(i);
				values[i] = new ContentValues();
				values[i].put("fromid", r.terminalid);
				values[i].put("toid", this.userId);
				values[i].put("time", item.time);
				values[i].put("content", item.msgid);
				values[i].put("status", 0);
				values[i].put("isread", 0);
				values[i].put("type", 3);
			}
			getContentResolver().bulkInsert(MyContentProvider.chatUri, values);
		}
	}
}
