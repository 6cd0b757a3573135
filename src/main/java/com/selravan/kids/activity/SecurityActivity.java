/*
 * Shows the message center for one terminal in two tabs: tab 1 collects charge, low-battery,
 * fence, SOS and detach notices, and tab 2 collects phone-authorisation logs and owner-change
 * notices. Each query method reads one content-provider table filtered by the terminal id and
 * AppState.currentUserId, and builds MessageItem rows with a numeric type code that later selects
 * the same table again for updates and deletes. The load methods merge these rows and sort them
 * newest first. switchTab marks the shown list read and hands it to the MessageFragment, and both
 * clicks and horizontal swipes call it. onCreate must set terminalId and terminalName before
 * loading, and the first onResume binds the first tab and registers the observer.
 */
package com.selravan.kids.activity;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.PrefsStore;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.chooseterminalgallery.IconLoader;
import com.selravan.kids.extra.net.TerminalConfigResult;
import com.selravan.kids.extra.push.MainService;
import com.selravan.kids.extra.push.MessageFragment;
import com.selravan.kids.extra.push.MessageQuery;
import com.selravan.kids.extra.push.MyContentProvider;
import com.selravan.kids.extra.push.RefreshCallback2;
import com.selravan.kids.ibk.R;
import com.selravan.kids.view.WaitDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SecurityActivity extends FragmentActivity implements
		OnClickListener {

	TextView terminalReadCountText;
	TextView userReadCountText;
	View terminalReadCountLayout;
	View userReadCountLayout;
	ImageView deleteButton;
	View terminalReadButton;
	View userReadButton;
	/**
	 * 1 means the terminal-notice tab and 2 the user-log tab; deleteMessage, deleteReadMessages
	 * and updateAuthStatus read it to decide which list they work on.
	 */
	int tabIndex;

	/**
	 * The load methods replace these with new lists, so anything holding an old list must be
	 * handed the new one, as updateAuthStatus does through switchTab.
	 */
	List<MessageItem> terminalMessages;
	List<MessageItem> userMessages;

	ImageView noMessageImage;
	TextView noMessageText;

	MessageFragment messageFragment;

	private ContentObserver observer;
	private String terminalId;

	private WaitDialog waitDialog;
	private NotificationManager notificationManager;

	/**
	 * Set in onCreate and cleared on the first onResume, so the observer registration and the
	 * first binding happen once per instance, not on every resume.
	 */
	private boolean needsRefresh = false;
	private String terminalName;

	View contentView;

	/**
	 * Starts as NOMOVE (4). dispatchTouchEvent moves it to PRE_MOVING on a qualifying down, then
	 * to HORIZONTAL_MOVING or VERTICAL_MOVING once a move passes the threshold, and back to NOMOVE
	 * on up.
	 */
	private int touchState = 4;
	private static final int HORIZONTAL_MOVING = 2;
	private static final int VERTICAL_MOVING = 5;
	private static final int PRE_MOVING = 3;
	private static final int NOMOVE = 4;

	/**
	 * Touch-down position, used as the origin for the move deltas.
	 */
	private float downX;
	private float downY;
	private TerminalConfigResult terminalConfig;
	/**
	 * Field initializers run before the constructor body, so this handler already exists when the
	 * constructor passes it to the observer.
	 */
	private CancellableHandler handler = new SecurityMessageHandler(this);

	public SecurityActivity() {
		observer = new ProviderObserver(this, handler);
	}

	/**
	 * Counts items whose isRead is 0; any other value counts as read.
	 */
	private int countUnread(List<MessageItem> messages) {
		int count = 0;
		for (MessageItem message : messages) {
			if (message.isRead == 0)
				count++;
		}
		return count;
	}

	/**
	 * A negative diffX (finger moved left) on tab 1 opens tab 2, and a positive one on tab 2 opens
	 * tab 1; any other combination does nothing. The button states mirror onClick: the button of
	 * the tab now shown is disabled, and that tab's badge is cleared.
	 */
	private void onHorizontalSwipe(float diffX) {
		if (diffX < 0 && tabIndex == 1) {
			terminalReadButton.setEnabled(true);
			userReadButton.setEnabled(false);
			updateUserBadge(0);
			switchTab(2);
		} else if (diffX > 0 && tabIndex == 2) {
			terminalReadButton.setEnabled(false);
			userReadButton.setEnabled(true);
			updateTerminalBadge(0);
			switchTab(1);
		}
	}

	/**
	 * 0 hides the badge, 1 to 99 show the number, and 100 or more shows fixed text; for example,
	 * 150 shows 99+.
	 */
	private void updateTerminalBadge(int count) {
		if (count == 0)
			terminalReadCountLayout.setVisibility(View.GONE);
		else {
			terminalReadCountLayout.setVisibility(View.VISIBLE);
			if (count < 100)
				terminalReadCountText.setText("" + count);
			else
				terminalReadCountText.setText("99+");
		}
	}

	/**
	 * Tests the event's x and y, truncated to int, against the content view's global visible
	 * rectangle.
	 */
	private boolean isTouchInsideContent(MotionEvent event) {
		Rect rect = new Rect();
		contentView.getGlobalVisibleRect(rect);
		return rect.contains((int) event.getX(), (int) event.getY());
	}

	private boolean isLater(MessageItem item1, MessageItem item2) {
		return item1.date > item2.date;
	}

	/**
	 * Selection sort on date, newest first: each pass scans for the item with the largest date,
	 * appends it and removes it from the input. It empties the list passed in, so callers must use
	 * the returned list. Only a strictly later date replaces the current pick, so equal dates keep
	 * their input order. Example: dates 5, 9, 7 come out as 9, 7, 5.
	 */
	List<MessageItem> sortByTime(List<MessageItem> messages) {
		List<MessageItem> sorted = new ArrayList<MessageItem>();
		while (!messages.isEmpty()) {
			MessageItem min = messages.get(0);

			for (int i = 1; i < messages.size(); i++) {
				MessageItem cur = messages.get(i);
				if (isLater(cur, min))
					min = cur;
			}

			sorted.add(min);
			messages.remove(min);
		}
		return sorted;
	}

	/**
	 * Same rule as updateTerminalBadge, applied to the user tab's badge.
	 */
	private void updateUserBadge(int count) {
		if (count == 0)
			userReadCountLayout.setVisibility(View.GONE);
		else {
			userReadCountLayout.setVisibility(View.VISIBLE);
			if (count < 100)
				userReadCountText.setText("" + count);
			else
				userReadCountText.setText("99+");
		}
	}

	/**
	 * Both loads need terminalId and terminalName already set, because the queries filter on the
	 * id and the texts embed the name.
	 */
	final void loadMessages() {
		loadTerminalMessages();
		loadUserMessages();
	}

	/**
	 * Any value other than 1 is treated as the user tab. markAsRead changes only the provider
	 * rows, not isRead in the in-memory items handed to the fragment.
	 */
	void switchTab(int tab) {
		tabIndex = tab;

		if (tab == 1) {
			markAsRead(terminalMessages);

			messageFragment.setMessages(terminalMessages);

			// An empty list shows the placeholder and hides delete; otherwise the placeholder
			// becomes INVISIBLE (it still takes space) and delete is shown.
			if (terminalMessages.isEmpty()) {
				noMessageImage.setVisibility(View.VISIBLE);
				noMessageText.setVisibility(View.VISIBLE);
				deleteButton.setVisibility(View.GONE);
			} else {
				noMessageImage.setVisibility(View.INVISIBLE);
				noMessageText.setVisibility(View.INVISIBLE);
				deleteButton.setVisibility(View.VISIBLE);
			}

		} else {
			markAsRead(userMessages);
			messageFragment.setMessages(userMessages);

			if (userMessages.isEmpty()) {
				noMessageImage.setVisibility(View.VISIBLE);
				noMessageText.setVisibility(View.VISIBLE);
				deleteButton.setVisibility(View.GONE);
			} else {
				noMessageImage.setVisibility(View.INVISIBLE);
				noMessageText.setVisibility(View.INVISIBLE);
				deleteButton.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Deletes every item of the given list from the provider table chosen by its type. It then
	 * clears the list of the current tab, chosen by tabIndex rather than by the argument, and
	 * shows the empty placeholder. An empty list does nothing.
	 */
	void deleteReadMessages(List<MessageItem> messages) {
		if (!messages.isEmpty()) {

			List<MessageItem> deleteMessages = new ArrayList<MessageItem>();
			deleteMessages.addAll(messages);
			for (MessageItem item : deleteMessages) {
				String id = item.id;
				// Types 1 to 7 map to their own tables; any other type, including 9, falls through
				// to the detach-notice table.
				Uri uri = item.type == 1 ? MyContentProvider.authPassUri
						: item.type == 2 ? MyContentProvider.authPhoneUri
								: item.type == 3 ? MyContentProvider.ownerChangeUri
										: item.type == 4 ? MyContentProvider.chargerUri
												: item.type == 5 ? MyContentProvider.lowBatteryUri
														: item.type == 6 ? MyContentProvider.pushFencingUri
																: item.type == 7 ? MyContentProvider.sosUri
																		: MyContentProvider.detachNoticeUri;
				this.getContentResolver().delete(uri, "_id = ?",
						new String[] { id });
			}

			deleteButton.setVisibility(View.GONE);

			noMessageText.setVisibility(View.VISIBLE);
			noMessageImage.setVisibility(View.VISIBLE);

			if (tabIndex == 1) {
				terminalMessages.clear();
				messageFragment.setMessages(terminalMessages);
			} else {
				userMessages.clear();
				messageFragment.setMessages(userMessages);
			}
		}

	}

	/**
	 * Merges charge (4), low-battery (5), fence (6), SOS (7) and detach notices into one list,
	 * then sorts it newest first. The isEmpty guards only skip addAll calls that would add
	 * nothing.
	 */
	private void loadTerminalMessages() {
		terminalMessages = new ArrayList<MessageItem>();

		List<MessageItem> charges = queryChargeMessages();
		if (!charges.isEmpty())
			terminalMessages.addAll(charges);

		List<MessageItem> lowbattery = queryLowBatteryMessages();
		if (!lowbattery.isEmpty())
			terminalMessages.addAll(lowbattery);

		List<MessageItem> arrivals = queryArrivalMessages();
		if (!arrivals.isEmpty())
			terminalMessages.addAll(arrivals);

		List<MessageItem> soss = querySosMessages();
		if (!soss.isEmpty())
			terminalMessages.addAll(soss);

		// Unlike the other sources, detach notices come from MessageQuery rather than from a query
		// method here.
		List<MessageItem> detachNotices = MessageQuery.getDetachNotices(
				this.getContentResolver(), AppState.currentUserId, terminalId);

		this.terminalMessages.addAll(detachNotices);

		terminalMessages = sortByTime(terminalMessages);
	}

	/**
	 * Writes isread = 1 to the table of each unread item's type, one update per row by _id. Types
	 * without a case, such as 8, are skipped.
	 */
	void markAsRead(List<MessageItem> messages) {
		ContentValues readValues = new ContentValues();
		readValues.put("isread", 1);
		for (MessageItem item : messages) {
			if (item.isRead == 0) {
				switch (item.type) {
				case 1:
					this.getContentResolver()
							.update(MyContentProvider.authPassUri, readValues,
									"_id = ?", new String[] { item.id });
					break;
				case 2:
					this.getContentResolver()
							.update(MyContentProvider.authPhoneUri,
									readValues, "_id = ?",
									new String[] { item.id });
					break;
				case 3:
					this.getContentResolver().update(
							MyContentProvider.ownerChangeUri, readValues,
							"_id = ?", new String[] { item.id });
					break;
				case 4:
					this.getContentResolver().update(
							MyContentProvider.chargerUri, readValues,
							"_id = ?", new String[] { item.id });
					break;
				case 5:
					this.getContentResolver().update(
							MyContentProvider.lowBatteryUri, readValues,
							"_id = ?", new String[] { item.id });
					break;
				case 6:
					this.getContentResolver().update(
							MyContentProvider.pushFencingUri, readValues,
							"_id = ?", new String[] { item.id });
					break;
				case 7:
					this.getContentResolver().update(MyContentProvider.sosUri,
							readValues, "_id = ?", new String[] { item.id });
					break;
				case 9:
					this.getContentResolver().update(
							MyContentProvider.detachNoticeUri, readValues,
							"_id = ?", new String[] { item.id });
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * User tab: authorisation logs (type 2) and owner-change notices (type 3), re-sorted newest
	 * first.
	 */
	private void loadUserMessages() {
		userMessages = new ArrayList<MessageItem>();

		List<MessageItem> logs = queryLogMessages();
		if (!logs.isEmpty())
			userMessages.addAll(logs);

		List<MessageItem> notices = queryUserNotifications();
		if (!notices.isEmpty())
			userMessages.addAll(notices);

		userMessages = sortByTime(userMessages);
	}

	/**
	 * The phone column (index 6) both starts the display text and fills item.phone. logId, imei
	 * and phone are kept so updateAuthStatus can address the row later. The _id desc order is
	 * overridden by sortByTime.
	 */
	private List<MessageItem> queryLogMessages() {
		Cursor cursor = this.getContentResolver().query(
				MyContentProvider.authPhoneUri,
				new String[] { "_id", "isread", "isauth", "imei", "time",
						"logid", "phone", "date" }, "terminalid = ? and userid = ?",
				new String[] { terminalId, AppState.currentUserId }, "_id desc");

		List<MessageItem> logs = new ArrayList<MessageItem>();
		// A null cursor yields an empty list.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				MessageItem item = new MessageItem();
				item.type = 2;
				item.id = cursor.getString(0);
				item.isRead = cursor.getInt(1);
				item.isAuth = cursor.getInt(2);
				item.content = cursor.getString(6) + SecurityActivity.this.getString(R.string.followed)
						+ terminalName;
				item.time = cursor.getString(4);
				item.date = cursor.getLong(7);
				item.logId = cursor.getString(5);
				item.imei = cursor.getString(3);
				item.phone = cursor.getString(6);

				logs.add(item);
			}
			cursor.close();
		}

		return logs;
	}

	/**
	 * Owner-change rows carry no text of their own; the message is the terminal name between two
	 * string resources.
	 */
	private List<MessageItem> queryUserNotifications() {
		Cursor cursor = this.getContentResolver().query(
				MyContentProvider.ownerChangeUri,
				new String[] { "_id", "isread", "imei", "time", "date" },
				"terminalid = ? and userid = ?",
				new String[] { terminalId, AppState.currentUserId }, null);

		List<MessageItem> notices = new ArrayList<MessageItem>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				MessageItem item = new MessageItem();
				item.type = 3;
				item.id = cursor.getString(0);
				item.isRead = cursor.getInt(1);
				item.content = SecurityActivity.this.getString(R.string.appointed_amin1) + terminalName
						+ SecurityActivity.this.getString(R.string.appointed_admin2);
				item.time = cursor.getString(3);
				item.date = cursor.getLong(4);
				notices.add(item);
			}
			cursor.close();
		}
		return notices;
	}

	/**
	 * Only the id, read flag, time and date columns are used; the text is built from the terminal
	 * name and a string resource.
	 */
	private List<MessageItem> queryChargeMessages() {
		Cursor cursor = this.getContentResolver().query(
				MyContentProvider.chargerUri,
				new String[] { "_id", "isread", "userterminalname", "ischager",
						"time", "date" }, "terminalid = ? and userid = ?",
				new String[] { terminalId, AppState.currentUserId }, null);

		List<MessageItem> charges = new ArrayList<MessageItem>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				MessageItem item = new MessageItem();
				item.type = 4;
				item.id = cursor.getString(0);
				item.isRead = cursor.getInt(1);
				item.content = terminalName + SecurityActivity.this.getString(R.string.need_chager);
				item.time = cursor.getString(4);
				item.date = cursor.getLong(5);
				charges.add(item);
			}
			cursor.close();
		}
		return charges;
	}

	private List<MessageItem> queryLowBatteryMessages() {
		Cursor cursor = this.getContentResolver().query(
				MyContentProvider.lowBatteryUri,
				new String[] { "_id", "isread", "userterminalname", "islowbat",
						"time", "date" },
				"terminalid = ? and userid = ?",
				new String[] { terminalId, AppState.currentUserId }, null);

		List<MessageItem> lowbattery = new ArrayList<MessageItem>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				MessageItem item = new MessageItem();
				item.type = 5;
				item.id = cursor.getString(0);
				item.isRead = cursor.getInt(1);
				item.content = terminalName + SecurityActivity.this.getString(R.string.lowbattery);
				item.time = cursor.getString(4);
				item.date = cursor.getLong(5);
				lowbattery.add(item);
			}
			cursor.close();
		}
		return lowbattery;
	}

	/**
	 * Coordinates are read with getInt from columns 10 and 9 into latitude and longitude.
	 */
	private List<MessageItem> queryArrivalMessages() {
		Cursor cursor = this.getContentResolver().query(
				MyContentProvider.pushFencingUri,
				new String[] { "_id", "isread", "userterminalname", "notice",
						"time", "pushdesc", "fencingid", "fencingname", "date" ,"origilng","origilat"},
				"terminalid = ? and userid = ?",
				new String[] { terminalId, AppState.currentUserId }, null);

		List<MessageItem> arrivals = new ArrayList<MessageItem>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				MessageItem item = new MessageItem();
				item.type = 6;
				item.id = cursor.getString(0);
				item.isRead = cursor.getInt(1);
				item.fencingId = cursor.getString(6);
				item.latitude = cursor.getInt(10);
				item.longitude = cursor.getInt(9);
				item.notice = cursor.getInt(3);

				// A notice value of 1 selects the arrived text and any other value the left text,
				// each followed by the fence name from column 7.
				if (cursor.getInt(3) == 1)
					item.content = terminalName + SecurityActivity.this.getString(R.string.arrived)
							+ cursor.getString(7);
				else
					item.content = terminalName + SecurityActivity.this.getString(R.string.leaved)
							+ cursor.getString(7);
				item.time = cursor.getString(4);
				item.date = cursor.getLong(8);
				arrivals.add(item);
			}
			cursor.close();
		}
		return arrivals;
	}

	private List<MessageItem> querySosMessages() {
		Cursor cursor = this.getContentResolver().query(
				MyContentProvider.sosUri,
				new String[] { "_id", "isread", "userterminalname", "origilng",
						"origilat", "pushdesc", "time", "date" },
				"terminalid = ? and userid = ?",
				new String[] { terminalId, AppState.currentUserId }, null);

		List<MessageItem> soss = new ArrayList<MessageItem>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				MessageItem item = new MessageItem();
				item.type = 7;
				item.id = cursor.getString(0);
				item.isRead = cursor.getInt(1);
				item.content = terminalName + SecurityActivity.this.getString(R.string.sos_notice_desc);
				item.time = cursor.getString(6);
				item.date = cursor.getLong(7);
				// Latitude comes from column 4 (origilat) and longitude from column 3 (origilng),
				// read as ints.
				item.latitude = cursor.getInt(4);
				item.longitude = cursor.getInt(3);

				soss.add(item);
			}
			cursor.close();
		}
		return soss;
	}

	private void initViews() {
		// Runs first because it assigns deleteButton, which later code toggles.
		initTitleBar();

		terminalReadButton = findViewById(R.id.security_terminalread_btn);
		terminalReadButton.setOnClickListener(this);

		userReadButton = findViewById(R.id.security_userread_btn);
		userReadButton.setOnClickListener(this);

		terminalReadCountLayout = findViewById(R.id.security_terminalread_count_rl);
		userReadCountLayout = findViewById(R.id.security_userread_count_rl);

		terminalReadCountText = (TextView) findViewById(R.id.security_terminalread_count_tv);
		userReadCountText = (TextView) findViewById(R.id.security_userread_count_tv);

		noMessageImage = (ImageView) findViewById(R.id.no_message_iv);
		noMessageText = (TextView) findViewById(R.id.no_message_tv);
		contentView = findViewById(R.id.content);

		// The wait dialog cannot be closed by touching outside it; dismissWaitDialog closes it.
		waitDialog = new WaitDialog(this, R.style.wait_dialog);
		waitDialog.setCanceledOnTouchOutside(false);

	}

	private void initTitleBar() {
		View leftButton = findViewById(R.id.title_bar_left_iv);
		leftButton.setOnClickListener(this);

		deleteButton = (ImageView) findViewById(R.id.title_bar_right_iv);
		deleteButton.setVisibility(View.VISIBLE);
		deleteButton.setBackgroundResource(R.drawable.select_delete_log);
		deleteButton.setOnClickListener(this);

		TextView nameTextView = (TextView) findViewById(R.id.title_bar_title_tv);
		nameTextView.setText(SecurityActivity.this.getString(R.string.msg_center));

		ImageView iconview = (ImageView) findViewById(R.id.title_bar_terminal_icon_iv);
		iconview.setVisibility(View.VISIBLE);

		// The icon and name are looked up through TerminalUtils from terminalId, so it must be set
		// before initViews runs.
		Bitmap image = IconLoader.loadIcon(this,
				TerminalUtils.getUserTerminalId(terminalId),
				TerminalUtils.getTerminalGender(terminalId));

		iconview.setImageBitmap(image);

		TextView nameText = (TextView) findViewById(R.id.title_bar_terminal_name_tv);
		nameText.setVisibility(View.VISIBLE);
		nameText.setText(TerminalUtils.getTerminalName(terminalId));

	}

	private void showDeleteDialog() {
		// The dialog receives this activity twice, as context and as the object it calls back
		// into.
		DeleteLogDialog dialog = new DeleteLogDialog(this, this);

		dialog.show();
	}

	public String getTerminalId() {
		return terminalId;
	}

	/**
	 * Deletes the row by id from the given table, then removes the item from the current tab's
	 * list; the fragment is not rebound here.
	 */
	public void deleteMessage(Uri uri, String id, MessageItem item) {
		this.getContentResolver().delete(uri, "_id = ?", new String[] { id });

		if (tabIndex == 1) {
			terminalMessages.remove(item);
		} else {
			userMessages.remove(item);
		}
	}

	/**
	 * Asks MainService for action 1044, then posts DelayedRefreshTask with the callback to run 1.5
	 * s later on the handler whose cancelled flag onDestroy sets.
	 */
	public void requestRefresh(RefreshCallback2 callback) {
		Intent intent = new Intent(this, MainService.class);
		intent.putExtra("type", 1044);
		startService(intent);
		handler.postDelayed(new DelayedRefreshTask(this, callback), 1500);
	}

	/**
	 * isauth 3 deletes the log row with this logid; any other value is written to the row, with 0
	 * stored as 2 (isauth 1 stays 1). Afterwards every row still at isauth 0 for the same imei and
	 * phone is deleted, the user list is reloaded, and the user tab is redrawn if it is showing.
	 */
	public void updateAuthStatus(String logid, String imei, String phone,
			int isauth) {
		if (isauth == 3) {
			this.getContentResolver().delete(MyContentProvider.authPhoneUri,
					"logid = ?", new String[] { logid });
		} else {
			ContentValues logValues2 = new ContentValues();
			logValues2.put("isauth", isauth == 0 ? 2
					: isauth);
			this.getContentResolver().update(MyContentProvider.authPhoneUri,
					logValues2, "logid = ?", new String[] { logid });
		}
		this.getContentResolver().delete(MyContentProvider.authPhoneUri,
				"isauth = ? and imei = ? and phone = ?",
				new String[] { "0", imei, phone });
		loadUserMessages();

		if (tabIndex == 2) {
			switchTab(2);
		}
	}

	public void dismissWaitDialog() {
		waitDialog.dismiss();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A down inside the content area arms swipe detection only when x is beyond 40 px;
			// otherwise the state stays unchanged.
			if (isTouchInsideContent(event)) {
				downX = event.getX();
				downY = event.getY();
				if (downX > 40) {
					touchState = PRE_MOVING;
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			// Up always resets the state, which ends any gesture.
			touchState = NOMOVE;
			break;

		case MotionEvent.ACTION_MOVE:
			if (touchState == PRE_MOVING) {
				float moveX = event.getX();
				float moveY = event.getY();
				float diffX = moveX - downX;
				float diffY = moveY - downY;
				int threshold = 120;

				// Vertical movement is checked first, so a move over 120 px on both axes counts as
				// vertical. Example: a down at x=200 and a move to x=60 with dy=30 gives diffX
				// -140, a left swipe.
				if (diffY > threshold || diffY < -threshold) {
					touchState = VERTICAL_MOVING;
				} else if (diffX > threshold || diffX < -threshold) {
					touchState = HORIZONTAL_MOVING;
					// The event is rewritten as a cancel before it reaches the children. The state
					// leaves PRE_MOVING, so each gesture switches tabs at most once.
					event.setAction(MotionEvent.ACTION_CANCEL);
					onHorizontalSwipe(diffX);
				}
			}
			break;

		default:
			break;
		}

		// Every event, including a rewritten cancel, is still passed on.
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_bar_left_iv:
			finish();
			break;

		case R.id.title_bar_right_iv:
			showDeleteDialog();
			break;

		// Each tab button is disabled while its tab is shown and clears that tab's badge.
		case R.id.security_terminalread_btn:
			terminalReadButton.setEnabled(false);
			userReadButton.setEnabled(true);
			updateTerminalBadge(0);

			switchTab(1);

			break;

		case R.id.security_userread_btn: {

			terminalReadButton.setEnabled(true);
			userReadButton.setEnabled(false);

			updateUserBadge(0);
			switchTab(2);

			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_security);

		// terminalId and terminalName must be set before initViews and loadMessages, which both
		// use them.
		terminalId = getIntent().getStringExtra("terminalid");
		terminalConfig = AppState.terminalConfigCache.get(terminalId);

		terminalName = TerminalUtils.getTerminalName(terminalId);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		initViews();
		loadMessages();
		// The first tab's list is bound in onResume rather than here, right after the fragment
		// transaction is committed.
		needsRefresh = true;
		tabIndex = 1;
		messageFragment = new MessageFragment();
		this.getSupportFragmentManager().beginTransaction()
				.replace(R.id.security_listview_frame, messageFragment).commit();

		// Only the user badge is filled at startup; the terminal badge is not set here.
		updateUserBadge(countUnread(userMessages));

		// This repeats switchTab's empty-list handling for the first tab, because switchTab is not
		// called here.
		if (terminalMessages.size() == 0) {
			deleteButton.setVisibility(View.GONE);
			noMessageImage.setVisibility(View.VISIBLE);
			noMessageText.setVisibility(View.VISIBLE);
		}

		terminalReadButton.setEnabled(false);
		userReadButton.setEnabled(true);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the observer added in onResume and sets the handler's cancelled flag.
		this.getContentResolver().unregisterContentObserver(observer);

		handler.cancelled = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// After a state restore, the activity reloads stored values from PrefsStore into AppState,
		// sets isRecording, and restarts at MyMainActivity instead of rebuilding this screen.
		AppState.sessionToken = PrefsStore.getString(this,
				"username", null);
		AppState.currentUserId = PrefsStore.getString(this,
				"password", null);
		AppState.isRecording = true;
		Intent intent = new Intent(SecurityActivity.this, MyMainActivity.class);
		startActivity(intent);
		this.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		// Runs once per instance: marks the first tab read, binds it, watches baseUri without
		// descendants, and asks MainService for action 1044.
		if (needsRefresh) {

			needsRefresh = false;
			markAsRead(terminalMessages);
			messageFragment.setMessages(terminalMessages);

			this.getContentResolver().registerContentObserver(
					MyContentProvider.baseUri, false, observer);

			Intent intent = new Intent(this, MainService.class);
			intent.putExtra("type", 1044);
			startService(intent);
		}
	}
}
