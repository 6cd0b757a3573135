/*
 * Shows and edits the family members of one terminal, which arrives as the "terminal" Intent
 * extra. Watcher-list and white-list queries, plus a friend query when the cached config has shake
 * set to 1, all report to the shared requestCallback. pendingRequests counts the replies still
 * due, and when it reaches zero refreshList rebuilds memberGroups for the adapter. Taps on members
 * open category-specific dialogs. Title-bar buttons add a white-list number or open terminal
 * settings, whose result can drop admin status or close the screen.
 */
package com.selravan.kids.activity;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selravan.kids.entity.FamilyMember;
import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.ContactUtils;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.PrefsStore;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.chooseterminalgallery.IconLoader;
import com.selravan.kids.extra.dialog.CancelTerminalDialog;
import com.selravan.kids.extra.dialog.MultiButtonDialog;
import com.selravan.kids.extra.dialog.TwoInputDialog;
import com.selravan.kids.extra.net.QueryFriendParams;
import com.selravan.kids.extra.net.QueryFriendResult;
import com.selravan.kids.extra.net.QueryWatcherListParams;
import com.selravan.kids.extra.net.QueryWatcherListResult;
import com.selravan.kids.extra.net.QueryWhiteListParams;
import com.selravan.kids.extra.net.QueryWhiteListResult;
import com.selravan.kids.extra.net.TerminalConfigParams;
import com.selravan.kids.extra.net.TerminalConfigResult;
import com.selravan.kids.extra.net.TerminalListParams;
import com.selravan.kids.extra.net.TerminalListResult;
import com.selravan.kids.extra.net.UpdateUserTerminalInfo2Params;
import com.selravan.kids.extra.view.PullRefreshListView;
import com.selravan.kids.ibk.R;
import com.selravan.kids.view.WaitDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewFamilySettingActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Turns friend results into category-4 members and shows how many of 10 friend slots remain.
	 * With 3 friends the count shows 7. A null or empty friend list returns early and leaves the
	 * count labels untouched.
	 */
	void showFriends(QueryFriendResult friendResult) {
		if (friendResult.friends == null || friendResult.friends.isEmpty()) {
			return;
		}
		friendMembers = new ArrayList<FamilyMember>();

		for (QueryFriendResult.Friend friend : friendResult.friends) {
			FamilyMember member = new FamilyMember();
			member.category = 4;
			member.phoneid = friend.friendid;
			member.relation = friend.relation;
			member.phonename = buildRelationName(friend.relation);
			member.phonenumber = friend.phonenumber;
			member.displayName = ContactUtils.getContactName(this, member.phonenumber);
			friendMembers.add(member);
		}
		TextView prefix = (TextView) findViewById(R.id.friend_count_prefix);
		TextView count = (TextView) findViewById(R.id.friend_count_tv);
		TextView suffix = (TextView) findViewById(R.id.friend_count_suffix);
		prefix.setText(",");
		count.setText(String.valueOf(10 - friendMembers.size()));
		suffix.setText("\u4e2a\u5c0f\u4f19\u4f34");

		// If the list was already built (no requests pending), the friend group is appended
		// directly. Otherwise friendMembers waits and refreshList attaches it when the other
		// queries finish.
		if (pendingRequests == 0) {
			memberGroups.add(friendMembers);
			// Cleared so a later refreshList does not append the same group a second time.
			friendMembers = null;
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Transferring admin needs the terminal config. Without it the user is asked to retry while
	 * the config is fetched again.
	 */
	void confirmTransferAdmin(String name) {
		if (terminalConfig != null) {
			new CancelTerminalDialog(this, getString(R.string.transfer_admin),
					getString(R.string.confirm_transfer_admin) + name + " ?", new ChangeOwnerConfirmListener(this, name))
					.show();
		} else {
			ToastUtil.showShort(getApplicationContext(), getString(R.string.try_again_later));
			NetClient.dispatchRequest(requestCallback, new TerminalConfigParams(AppState.sessionToken, terminal.terminalid),
					getApplicationContext());
			configPending = false;
		}
	}

	/**
	 * Synchronized because replies decrement the shared counter. Only the reply that brings it to
	 * exactly zero rebuilds the list and closes the wait dialog.
	 */
	final synchronized void onRequestFinished() {
		if (--pendingRequests == 0) {
			refreshList();
			if (waitDialog.isShowing()) {
				waitDialog.dismiss();
			}
		}
	}

	/**
	 * Returns 0 when the number already appears in either the white list or the watcher list, and
	 * -1 otherwise; it does not return a position. Assumes phonenumber is non-null, since equals
	 * is called on it.
	 */
	final int indexOfMember(String phonenumber) {
		if (whiteList != null && whiteList.size() > 0) {
			for (int i = 0; i < whiteList.size(); i++) {
				if (phonenumber.equals(whiteList.get(i).phone.phonenumber)) {
					return 0;
				}
			}
		}
		if (watcherList != null && watcherList.size() > 0) {
			for (int i = 0; i < watcherList.size(); i++) {
				if (phonenumber.equals(watcherList.get(i).phone.phonenumber)) {
					return 0;
				}
			}
		}
		return -1;
	}

	/**
	 * Owners get a menu chosen by category: 1 admin, 2 ordinary watcher, 3 white-list number, 4
	 * friend. Only category 2 gets a third, transfer-admin button. Other categories fall through
	 * to no dialog. Non-owners always get the same two-button edit/delete menu.
	 */
	public void showMemberMenu(FamilyMember member) {
		String displayName = TextUtils.isEmpty(member.displayName) ? member.phonenumber : member.displayName;

		if (terminal.isowner == 1) {
			MultiButtonDialog dialog;
			switch (member.category) {
			case 1:
				dialog = new MultiButtonDialog(this, displayName, new FamilyMemberActionListener(this, displayName,
						member), 2);
				dialog.setButtonTexts(getResources().getString(R.string.edit), getResources().getString(R.string.delete), null);
				dialog.show();
				break;
			case 2:
				dialog = new MultiButtonDialog(this, displayName, new FamilyMemberMenuListener(this, member,
						displayName), 3);
				dialog.setButtonTexts(getResources().getString(R.string.transfer_admin), getResources().getString(R.string.edit),
						getResources().getString(R.string.delete));
				dialog.show();
				break;
			case 3:
				dialog = new MultiButtonDialog(this, displayName, new WhiteListActionCallback(this, member, displayName),
						2);
				dialog.setButtonTexts(getResources().getString(R.string.edit), getResources().getString(R.string.delete), null);
				dialog.show();
				break;
			case 4:
				dialog = new MultiButtonDialog(this, displayName, new FriendActionCallback(this, displayName, member),
						2);
				dialog.setButtonTexts(getResources().getString(R.string.edit), getResources().getString(R.string.delete), null);
				dialog.show();
				break;

			default:
				break;
			}
		} else {
			MultiButtonDialog dialog = new MultiButtonDialog(this, displayName, new AdminActionCallback(this, member,
					displayName), 2);
			dialog.setButtonTexts(getResources().getString(R.string.edit), getResources().getString(R.string.delete), null);
			dialog.show();
		}

	}

	final void requestTerminalList() {
		NetClient.dispatchRequest(requestCallback, new TerminalListParams(AppState.sessionToken, AppState.currentUserId),
				getApplicationContext());
	}

	/**
	 * Linear search of the global terminal list; returns null when no entry has that id.
	 */
	final TerminalListResult findTerminal(String terminalid) {
		for (TerminalListResult terminal : AppState.terminalList) {
			if (terminal.terminalid.equals(terminalid)) {
				return terminal;
			}
		}
		return null;
	}

	/**
	 * Shows the blocking wait dialog only for a normal load, because a pull-to-refresh already
	 * shows its own indicator.
	 */
	final void requestFamilyData() {
		if (!refreshing) {
			waitDialog.show();
		}
		// Two replies are awaited here: the watcher list and the white list.
		pendingRequests = 2;

		NetClient.dispatchRequest(requestCallback, new QueryWatcherListParams(AppState.sessionToken, terminal.terminalid),
				this);
		NetClient.dispatchRequest(requestCallback, new QueryWhiteListParams(AppState.sessionToken, terminal.terminalid),
				this);
		// The friend query is only sent when a cached config exists with shake set to 1.
		if (terminalConfig != null && terminalConfig.shake == 1) {
			NetClient.dispatchRequest(requestCallback, new QueryFriendParams(AppState.currentUserId,
					AppState.sessionToken, terminal.terminalid, terminalConfig.imei), this);
		}

	}

	final void confirmDeleteWatch() {
		new CancelTerminalDialog(this, getString(R.string.delete_watch),
				getString(R.string.confirm_delete_watch) + terminalName + "?", new DeleteTerminalConfirmListener(this))
				.show();
	}

	/**
	 * Must run before requestFamilyData, which shows waitDialog, and after terminal and
	 * terminalName are set, which the title bar reads.
	 */
	private void initViews() {
		initTitleBar();
		waitDialog = new WaitDialog(this, R.style.wait_dialog);
		listView = (PullRefreshListView) findViewById(R.id.family_listview);
		listView.setCanRefresh(true);
		listView.setPullRefreshListener(new ConfirmRefreshCallback(this));
		adapter = new FamilyMemberAdapter(this);
		listView.setAdapter(adapter);
		countView = (TextView) findViewById(R.id.family_count_tv);
	}

	/**
	 * Builds a full-screen-width list dialog of non-admin watcher names. A transparent background
	 * lets the layout supply its own frame.
	 */
	final void showTransferDialog() {
		List<String> nameList = getWatcherNames();
		Dialog dialog = new Dialog(this, R.style.list_dialog);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_list, null);
		dialog.setContentView(view);

		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = AppState.screenWidth;

		dialog.getWindow().setAttributes(params);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		ListView listView = (ListView) view.findViewById(R.id.dialog_listview);
		listView.setAdapter(new OwnerListAdapter(this, nameList));
		listView.setOnItemClickListener(new PhoneItemClickListener(this, dialog));

		view.findViewById(R.id.dialog_dismiss).setOnClickListener(new DismissDialogListener(this, dialog));
		((TextView) view.findViewById(R.id.dialog_title)).setText(getString(R.string.transfer_admin));

		dialog.show();
	}

	/**
	 * Collects display names of every non-owner watcher, falling back to the phone number when the
	 * contact name is "". The owner is skipped, and its watcherList position is kept in
	 * ownerIndex. Every list entry after it therefore sits one place lower than in watcherList,
	 * for example owner at 1 means name 1 is watcher 2.
	 */
	private List<String> getWatcherNames() {
		List<String> nameList = new ArrayList<String>();
		for (int i = 0; i < watcherList.size(); i++) {
			QueryWatcherListResult watcher = watcherList.get(i);
			if (watcher.isowner != 1) {
				String name = ContactUtils.getContactName(this, watcher.phone.phonenumber);
				nameList.add("".equals(name) ? watcher.phone.phonenumber : name);
			} else {
				ownerIndex = i;
			}
		}
		return nameList;
	}

	/**
	 * Runs after all pending replies arrive. It stamps the refresh time either way, ending a
	 * pull-to-refresh if one is active.
	 */
	private void refreshList() {

		String refreshTime = getString(R.string.refresh_time) + new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date());
		if (refreshing) {
			refreshing = false;
			listView.onRefreshComplete(refreshTime);
		} else {
			listView.setRefreshTime(refreshTime);
		}
		// A null list means that query did not deliver a result, so the old groups stay on screen
		// and only a no-connection toast appears.
		if (whiteList == null || watcherList == null) {
			ToastUtil.showShort(getApplicationContext(), getString(R.string.app_no_connection));
			return;
		}
		memberGroups.clear();
		ArrayList<FamilyMember> admins = new ArrayList<FamilyMember>();
		ArrayList<FamilyMember> commonMembers = new ArrayList<FamilyMember>();
		// Watchers split by isowner into admins (category 1) and ordinary members (category 2).
		// The signed-in user's own number is labelled with the "me" string instead of a contact
		// lookup.
		for (int i = 0; i < watcherList.size(); i++) {
			FamilyMember member = new FamilyMember();
			QueryWatcherListResult watcher = watcherList.get(i);
			member.relation = watcher.phone.phonename;
			member.phonename = buildRelationName(member.relation);
			member.phonenumber = watcher.phone.phonenumber;
			if (member.phonenumber.equals(username)) {
				member.displayName = getString(R.string.me);
			} else {
				member.displayName = ContactUtils.getContactName(this, member.phonenumber);
			}
			if (watcher.isowner == 1) {
				member.category = 1;
				admins.add(member);
			} else {
				member.category = 2;
				commonMembers.add(member);
			}
		}

		// White-list entries become category 3 and, unlike watchers, keep their phoneid.
		ArrayList<FamilyMember> whiteMembers = null;
		if (whiteList.size() > 0) {
			whiteMembers = new ArrayList<FamilyMember>();
			for (int i = 0; i < whiteList.size(); i++) {
				FamilyMember member = new FamilyMember();
				QueryWhiteListResult watcher = whiteList.get(i);
				member.relation = watcher.phone.phonename;
				member.phonename = buildRelationName(member.relation);
				member.phonenumber = watcher.phone.phonenumber;
				member.phoneid = watcher.phoneid;
				member.displayName = ContactUtils.getContactName(this, member.phonenumber);
				member.category = 3;
				whiteMembers.add(member);
			}
		}
		// at most 16 watchers and white-list numbers together
		int leftCount = 16 - watcherList.size() - whiteList.size();
		// Example: 3 watchers and 5 white-list numbers leave 8. At 0 or below the add button is
		// hidden, though it keeps its layout space because INVISIBLE is used.
		countView.setText(String.valueOf(leftCount));
		if (leftCount <= 0) {
			addButton.setVisibility(View.INVISIBLE);
		} else {
			addButton.setVisibility(View.VISIBLE);
		}
		// Groups are added in a fixed order (admins, members, white list, friends), and empty
		// groups are left out entirely.
		if (admins.size() > 0) {
			memberGroups.add(admins);
		}

		if (commonMembers.size() > 0) {
			memberGroups.add(commonMembers);
		}
		if (whiteMembers != null && whiteMembers.size() > 0) {
			memberGroups.add(whiteMembers);
		}
		if (friendMembers != null && friendMembers.size() > 0) {
			memberGroups.add(friendMembers);
			friendMembers = null;
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Prefixes the terminal name. An empty relation gets the default relation string; otherwise
	 * the result is terminalName + relationSuffix + relation. A null relation is not equal to ""
	 * and would append the text "null".
	 */
	private String buildRelationName(String relation) {
		StringBuilder builder = new StringBuilder(terminalName);
		if ("".equals(relation)) {
			builder.append(defaultRelation);
		} else {
			builder.append(relationSuffix).append(relation);
		}
		return builder.toString();
	}

	/**
	 * Wires both title-bar buttons to onClick and shows the terminal's icon and name, so terminal
	 * and terminalName must already be set.
	 */
	private void initTitleBar() {
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		((TextView) findViewById(R.id.title_bar_title_tv)).setText(getString(R.string.family_member));
		addButton = (ImageView) findViewById(R.id.title_bar_right_iv);
		addButton.setBackgroundResource(R.drawable.selector_title_add_btn);
		addButton.setOnClickListener(this);

		ImageView terminalIcon = (ImageView) findViewById(R.id.title_bar_terminal_icon_iv);
		terminalIcon.setVisibility(View.VISIBLE);
		terminalIcon.setImageBitmap(IconLoader.loadIcon(this, TerminalUtils.getUserTerminalId(terminal.terminalid),
				TerminalUtils.getTerminalGender(terminal.terminalid)));
		TextView terminalNameTV = (TextView) findViewById(R.id.title_bar_terminal_name_tv);
		terminalNameTV.setVisibility(View.VISIBLE);
		terminalNameTV.setText(terminalName);
		findViewById(R.id.title_bar_right_iv2).setOnClickListener(this);
	}

	InputMethodManager inputMethodManager;
	String username;
	/**
	 * Friend group waiting to be attached to memberGroups; null once attached.
	 */
	private ArrayList<FamilyMember> friendMembers;
	/**
	 * Single callback shared by every request this activity sends.
	 */
	CancellableHandler requestCallback = new FamilySettingHandler(this);
	UpdateUserTerminalInfo2Params updateParams;
	/**
	 * Replies still awaited from the latest requestFamilyData.
	 */
	private int pendingRequests;
	/**
	 * True while a pull-to-refresh is in progress; refreshList clears it.
	 */
	boolean refreshing;
	boolean configPending;
	TerminalConfigResult terminalConfig;
	boolean wechatEnabled;
	String terminalName;
	TerminalListResult terminal;
	/**
	 * Groups rebuilt from scratch on each refreshList.
	 */
	ArrayList<ArrayList<FamilyMember>> memberGroups = new ArrayList<ArrayList<FamilyMember>>();
	List<QueryWhiteListResult> whiteList;
	List<QueryWatcherListResult> watcherList;
	WaitDialog waitDialog;
	TwoInputDialog addMemberDialog;
	private ImageView addButton;
	private TextView countView;
	private PullRefreshListView listView;
	private FamilyMemberAdapter adapter;
	private String defaultRelation;
	private String relationSuffix;
	/**
	 * Position in watcherList of the owner, set by getWatcherNames.
	 */
	int ownerIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_family_setting);
		// Every later step reads terminal, so a missing extra would fail on the next line.
		terminal = getIntent().getParcelableExtra("terminal");
		terminalName = TerminalUtils.getTerminalName(terminal.terminalid);
		defaultRelation = getString(R.string.default_relation);
		relationSuffix = getString(R.string.de);
		username = PrefsStore.getString(getApplicationContext(), "username", "&");
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// A cached config, if present, lets the screen skip fetching it. wechatEnabled is derived
		// once here and is not updated when a config arrives later.
		terminalConfig = AppState.terminalConfigCache.get(terminal.terminalid);
		wechatEnabled = terminalConfig != null && terminalConfig.wechat == 1;
		initViews();
		// The family data is requested before any fetched config exists, so a friend query is only
		// made here from a cached config.
		requestFamilyData();
		requestTerminalList();
		if (terminalConfig == null) {
			NetClient.dispatchRequest(requestCallback, new TerminalConfigParams(AppState.sessionToken,
					terminal.terminalid), this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Flags the shared callback as cancelled once the activity is destroyed, so replies still
		// in flight reach a handler marked that way.
		requestCallback.cancelled = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_iv:
			finish();
			break;
		case R.id.title_bar_right_iv:
			// Adding is only offered when the config exists and confirmstate is non-zero.
			// Otherwise the toast differs: owners are told to turn the switch on, non-owners that
			// the admin turned it off.
			if (terminalConfig != null && terminalConfig.confirmstate != 0) {
				addMemberDialog = new TwoInputDialog(this, new AddWhiteListCallback(this), inputMethodManager,
						terminalName, getString(R.string.add_member));
				addMemberDialog.show();
			} else {
				if (terminal.isowner == 1) {
					ToastUtil.showShort(getApplicationContext(), getString(R.string.open_switch));
				} else {
					ToastUtil.showShort(getApplicationContext(), getString(R.string.admin_turn_off_switch));
				}
			}
			break;
		case R.id.title_bar_right_iv2:
			Intent intent = new Intent(this, NewTerminalSettingActivity2.class);
			intent.putExtra("terminal", terminal);
			// Only an owner with at least one other watcher passes a real list; everyone else gets
			// an empty array.
			if (watcherList != null && watcherList.size() > 1 && terminal.isowner == 1) {
				// phone numbers of all watchers except the admin
				String[] phonenumbers = new String[watcherList.size() - 1];
				boolean ownerType = false;
				for (int i = 0; i < watcherList.size(); i++) {
					QueryWatcherListResult watcher = watcherList.get(i);
					if (watcher.isowner == 0) {
						// Once the owner has been passed, indexes shift down by one. Example:
						// [member, owner, member] fills slots 0 and 1.
						phonenumbers[i - (ownerType ? 1 : 0)] = watcher.phone.phonenumber;
					} else {
						ownerType = true;
					}
				}
				intent.putExtra("watcher", phonenumbers);
			} else
				intent.putExtra("watcher", new String[] {});
			startActivityForResult(intent, 99);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 100 returns a contact URI. Request code 99 comes from the terminal settings
		// screen started in onClick.
		if (resultCode == RESULT_OK) {
			if (requestCode == 100) {
				Uri uri = data.getData();
				// Looks up the phone numbers stored for the picked contact's id and keeps only the
				// first, with spaces removed.
				Cursor resultCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER },
						new StringBuilder(ContactsContract.CommonDataKinds.Phone.CONTACT_ID).append("=")
								.append(ContentUris.parseId(uri)).toString(), null, null);
				String phonenumer = null;
				if (resultCursor != null) {
					if (resultCursor.moveToFirst()) {
						phonenumer = resultCursor.getString(0).replaceAll(" ", "");
					}
					resultCursor.close();
					// No number usually means the contacts query returned nothing, so the user is
					// pointed to a permission problem. A number found is only placed in the add
					// dialog if that dialog is still open.
					if (phonenumer == null) {
						String appname = getResources().getString(R.string.app_name);
						ToastUtil.showShort(getApplicationContext(), appname + getString(R.string.permission_error));
					} else {
						if (addMemberDialog.isShowing()) {
							addMemberDialog.setTexts(null, phonenumer);
						}
					}
				}
			} else if (requestCode == 99) {
				String op = data.getStringExtra("operation");
				// "refresh" means this user is no longer the owner, so both the local and the
				// global copy are updated before reloading the family data.
				if ("refresh".equals(op)) {
					terminal.isowner = 0;
					findTerminal(terminal.terminalid).isowner = 0;
					requestFamilyData();
				} else if ("finish".equals(op)) {
					// "finish" sets the global tracking flag and closes this screen.
					AppState.isTracking = true;
					finish();
				}
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume are reported to MobclickAgent in pairs, matching the activity
		// lifecycle.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
