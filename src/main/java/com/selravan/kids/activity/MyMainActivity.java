package com.selravan.kids.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selravan.kids.entity.TraceTermina;
import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.DebugLog;
import com.selravan.kids.extra.DensityUtil;
import com.selravan.kids.extra.StoragePaths;
import com.selravan.kids.extra.LocationRequest2;
import com.selravan.kids.extra.MarkerAnimations;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.PrefsStore;
import com.selravan.kids.extra.RequestLauncher;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.TrackView;
import com.selravan.kids.extra.chooseterminalgallery.AnimationHandler;
import com.selravan.kids.extra.chooseterminalgallery.ChooseTerminalGallery;
import com.selravan.kids.extra.chooseterminalgallery.IconLoader;
import com.selravan.kids.extra.chooseterminalgallery.TerminalAdapter;
import com.selravan.kids.extra.chat.ChatDao;
import com.selravan.kids.extra.datepicker.DatePickerPopupWindow;
import com.selravan.kids.extra.db.SettingsStore;
import com.selravan.kids.extra.dialog.MapTypeDialog;
import com.selravan.kids.extra.dialog.PromptDialog;
import com.selravan.kids.extra.net.GetNewAppParams;
import com.selravan.kids.extra.net.LocationParamsPlus;
import com.selravan.kids.extra.net.LocusParams;
import com.selravan.kids.extra.net.LoginParams;
import com.selravan.kids.extra.net.QueryUserTerminalInfoResult;
import com.selravan.kids.extra.net.TerminalConfigResult;
import com.selravan.kids.extra.net.TerminalListParams;
import com.selravan.kids.extra.net.TerminalListResult;
import com.selravan.kids.extra.net.UserReadResult;
import com.selravan.kids.extra.push.MainService;
import com.selravan.kids.extra.push.MessageQuery;
import com.selravan.kids.extra.push.MyContentProvider;
import com.selravan.kids.extra.push.PushCallback;
import com.selravan.kids.extra.push.PushListener;
import com.selravan.kids.extra.receiver.NetworkStateReceiver;
import com.selravan.kids.extra.view.ListPanelView;
import com.selravan.kids.extra.view.LoadingView;
import com.selravan.kids.extra.view.LocusQueryPanel;
import com.selravan.kids.extra.view.NetErrorView;
import com.selravan.kids.extra.view.ToastView;
import com.selravan.kids.fragment.MapFragment;
import com.selravan.kids.fragment.MapLoadedListener;
import com.selravan.kids.ibk.R;
import com.selravan.kids.view.WaitDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * Main map screen: hosts the reside menu, the terminal gallery and list, the map fragment, and the
 * location/locus playback modes. Most views are bound in onMapLoaded, so methods that touch them
 * assume the map has loaded first.
 */
public class MyMainActivity extends FragmentActivity implements View.OnClickListener, AnimationHandler, PushListener, MapLoadedListener {
	int pendingDownloads;
	private long lastClickTime;
	private Boolean locationEnabled = true;
	long lastListRefreshTime;
	boolean paused;
	ImageView locusNextButton;
	ImageView locusPrevButton;
	SeekBar locusSeekBar;
	ImageView locusPlayButton;
	ArrayList<String> iconPaths = new ArrayList<String>();
	private TextView stepCountText;
	private View pedometerView;
	ArrayList<TraceTermina> traceList = new ArrayList<TraceTermina>();
	ImageView bsSwitch;
	ImageView lineSwitch;
	String startTime;
	String endTime;
	int locusSpeed = 1;
	TextView startTimeText;
	TextView stopTimeText;
	private LinearLayout locusPlayControl;
	private LinearLayout actionBarRadioGroup;
	View leftLinkLine;
	View rightLinkLine;
	View titleMiddleLayout;
	boolean firstShowFlag = true;
	private RadioButton phoneLocationButton;
	ImageView updateButton;
	ImageView settingButton;
	ImageView helpButton;
	View menuRedPoint;
	private long lastBackPressTime = 0L;
	NotificationManager notificationManager;
	boolean pausedFromCommand;
	private boolean pendingLocusRefresh;
	boolean locusActive = false;
	private View bottomLayout;
	private View bottomMiddleLayout;
	private Button bottomChangeButton;
	private ToastView bottomPanel;
	PushCallback pushManager;
	private boolean pendingRefresh;
	private com.selravan.kids.resideMenu.ResideMenu resideMenu;
	List<TerminalListResult> terminalList;
	int terminalCount;
	TerminalListAdapter terminalAdapter;
	ImageView titleTerminalIcon;
	TextView titleTerminalName;
	LocationRequest2 locusTracker;
	LoadingView loadingBar;
	private NetErrorView networkTipView;
	Context context;
	boolean panelHidden = true;
	ChooseTerminalGallery terminalGallery;
	MapMode mode;
	View actionItem1;
	View actionItem2;
	private View actionItem3;
	ListPanelView listPanel;
	View actionItem4;
	com.selravan.kids.resideMenu.MenuItem custodyItem;
	private View chatButton;
	private TextView chatBadge;
	TextView personNameText;
	com.selravan.kids.resideMenu.MenuItem safezoneItem;
	com.selravan.kids.resideMenu.MenuItem numberSetItem;
	com.selravan.kids.resideMenu.MenuItem alarmItem;
	private FrameLayout mapContainer;
	TextView allTerminalText;
	View menuClickRing;
	private View fencingIndicator;
	private View alarmIndicator;
	private View silenceIndicator;
	private View titleRedPoint;
	MapFragment mapFragment;
	TrackView mapController;
	TerminalListResult previousTerminal;
	private LocusQueryPanel locusQueryPanel;
	boolean popupShowing;
	PopupWindow popupWindow;
	boolean firstShow = true;
	boolean locusRefreshPending = true;
	private long lastLocusRequestTime;
	boolean listExpanded = true;
	boolean refreshScheduled = false;
	boolean listPanelRefreshing;
	boolean locusDrawn = false;
	WaitDialog waitDialog;
	boolean menuOpened = false;
	boolean menuShown;
	boolean terminalListRequested;
	boolean wasRestored;

	/**
	 * Both handlers are CancellableHandler instances; onDestroy sets their cancelled flag so that
	 * late messages are not acted on after the activity is gone.
	 */
	CancellableHandler handler = new MyMainMessageHandler(this);
	private View.OnClickListener locusClickListener = new LocusPlaybackClickListener(this);
	private com.selravan.kids.resideMenu.ResideMenuListener menuListener = new ResideMenuStateListener(this);
	private NetworkStateReceiver connectivityReceiver;
	private ContentObserver msgObserver = new MsgCountObserver(this, handler);
	SeekBarProgressListener callback = new SeekBarProgressListener(this);
	ServiceConnection serviceConnection = new PushServiceConnection(this);
	private View.OnClickListener clickListener = new BottomBarClickListener(this);
	CancellableHandler refreshHandler = new RefreshHandler(this);

	private void showMapTypeDialog() {
		// Maps the stored map type to the radio button that starts checked; any value other than
		// "3D" or "SATELLITE" falls back to 2D.
		String currentType = SettingsStore.getMapType(this, AppState.currentUserId);
		int buttonId = R.id.uisettings_2d_btn;
		if ("3D".equals(currentType)) {
			buttonId = R.id.uisettings_3d_btn;
		} else if ("SATELLITE".equals(currentType)) {
			buttonId = R.id.uisettings_satellite_btn;
		}
		MapTypeDialog dialog = new MapTypeDialog(MyMainActivity.this, buttonId, new MapTypeCheckListener(this));
		dialog.show();
	}

	/**
	 * Debounce shared by onClick: a click counts only if more than 400 ms have passed since the
	 * last accepted one. Rejected clicks do not reset the timer.
	 */
	final boolean isClickAllowed() {
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastClickTime > 400L) {
			lastClickTime = currentTime;
			return true;
		}
		return false;
	}

	final void collapseList() {
		listExpanded = true;
		listPanel.collapse();
	}

	final void clearSelectedTerminal() {
		AppState.selectedTerminal = null;
		bottomLayout.setVisibility(View.INVISIBLE);
	}

	final void resetBottomBar() {
		bottomChangeButton.setVisibility(View.GONE);
		bottomChangeButton.setTag("");
		if (locusPlayControl.getVisibility() == View.VISIBLE) {
			hideGroup(locusPlayControl, false);
			showGroup(actionBarRadioGroup, false);
			chatButton.setClickable(true);
		}
		bottomChangeButton.setBackgroundResource(R.drawable.bottom_change_btn_normal);
	}

	/**
	 * Runs the menu control reset only on the first call; later calls do nothing until firstShow
	 * is set true again.
	 */
	final void showMenuHintOnce() {
		if (firstShow) {
			firstShow = false;
			MarkerAnimations.resetControls(custodyItem, safezoneItem, numberSetItem, alarmItem, terminalGallery);
		}
	}

	private void initResideMenu() {
		resideMenu = new com.selravan.kids.resideMenu.ResideMenu(this);
		resideMenu.attachToActivity(this);
		resideMenu.setMenuListener(menuListener);
		// The layout below is sized from screen metrics stored by readScreenSize, so
		// readScreenSize must run before this method; onCreate keeps that order. For example, on a
		// 1080x1920 screen the red point gets topMargin 562 (1920*0.293) and leftMargin 243
		// (1080*0.225).
		resideMenu.setSwipeDirectionDisable(0);
		resideMenu.setScaleValue(0.6F);

		custodyItem = ((com.selravan.kids.resideMenu.MenuItem) resideMenu.findViewById(R.id.custodyLayout));
		safezoneItem = ((com.selravan.kids.resideMenu.MenuItem) resideMenu.findViewById(R.id.safezoneLayout));
		numberSetItem = ((com.selravan.kids.resideMenu.MenuItem) resideMenu.findViewById(R.id.numbersetLayout));
		alarmItem = ((com.selravan.kids.resideMenu.MenuItem) resideMenu.findViewById(R.id.myalarmLayout));
		custodyItem.setPosition();
		safezoneItem.setPosition();
		numberSetItem.setPosition();
		alarmItem.setPosition();
		custodyItem.setOnClickListener(this);
		safezoneItem.setOnClickListener(this);
		numberSetItem.setOnClickListener(this);
		alarmItem.setOnClickListener(this);
		menuClickRing = resideMenu.findViewById(R.id.menu_click_ring);
		ViewHelper.setAlpha(menuClickRing, 0.0F);
		menuRedPoint = resideMenu.findViewById(R.id.menu_red_point);
		RelativeLayout.LayoutParams redPointLp = (RelativeLayout.LayoutParams) menuRedPoint.getLayoutParams();
		redPointLp.topMargin = ((int) (AppState.screenHeight * 0.293F));
		redPointLp.leftMargin = ((int) (AppState.screenWidth * 0.225F));
		menuRedPoint.setLayoutParams(redPointLp);
		personNameText = ((TextView) resideMenu.findViewById(R.id.personName_textview));
		RelativeLayout.LayoutParams nameLp = (RelativeLayout.LayoutParams) personNameText.getLayoutParams();
		nameLp.topMargin = ((int) (AppState.screenHeight * 0.168F));
		nameLp.width = ((int) (AppState.screenWidth * 0.27F));
		personNameText.setLayoutParams(nameLp);
		leftLinkLine = resideMenu.findViewById(R.id.left_linkline_iv);
		RelativeLayout.LayoutParams leftLineLp = (RelativeLayout.LayoutParams) leftLinkLine.getLayoutParams();
		leftLineLp.width = ((int) (AppState.screenWidth * 0.0676F));
		leftLineLp.height = ((int) (AppState.screenHeight * 0.0207F));
		leftLineLp.topMargin = ((int) (AppState.screenHeight * 0.117F));
		leftLineLp.leftMargin = ((int) (AppState.screenWidth * 0.156F));
		leftLinkLine.setLayoutParams(leftLineLp);
		rightLinkLine = resideMenu.findViewById(R.id.right_linkline_iv);
		RelativeLayout.LayoutParams rightLineLp = (RelativeLayout.LayoutParams) rightLinkLine.getLayoutParams();
		rightLineLp.width = ((int) (AppState.screenWidth * 0.0676F));
		rightLineLp.height = ((int) (AppState.screenHeight * 0.0207F));
		rightLineLp.topMargin = ((int) (AppState.screenHeight * 0.117F));
		rightLineLp.leftMargin = ((int) (AppState.screenWidth * 0.49F));
		rightLinkLine.setLayoutParams(rightLineLp);
		terminalGallery = ((ChooseTerminalGallery) resideMenu.findViewById(R.id.residemenu_choose_terminal_gallery));
		terminalGallery.setAnimationHandler(this);
		// The gallery is ignored by the menu's swipe handling, so horizontal drags scroll the
		// gallery instead of opening the menu.
		resideMenu.addIgnoredView(terminalGallery);
		terminalGallery.setOnTerminalChangedListener(new TerminalGallerySelectListener(this));
		terminalGallery.setOnGalleryClickListener(new TerminalGalleryItemClickListener(this));
		helpButton = ((ImageView) resideMenu.findViewById(R.id.help));
		helpButton.setOnClickListener(this);
		settingButton = ((ImageView) resideMenu.findViewById(R.id.reside_setting));
		settingButton.setOnClickListener(this);
		updateButton = ((ImageView) resideMenu.findViewById(R.id.reside_update));
		updateButton.setOnClickListener(this);
	}

	/**
	 * Expects index to be a valid position in AppState.terminalList; an out-of-range index throws.
	 */
	void selectTerminal(int index) {
		AppState.selectedTerminal = AppState.terminalList.get(index);
		hideGroup(locusPlayControl, false);
		showGroup(actionBarRadioGroup, false);
		chatButton.setClickable(true);
		setMode(MapMode.location);
		updateTerminalTitle(getString(R.string.all_people));
		bottomLayout.setVisibility(View.VISIBLE);
		requestLocusRefreshIfDue();
	}

	/**
	 * Throttle: at most one message 891 per 30 seconds, sent 1 second after the call. onPause
	 * removes any pending 891.
	 */
	private void requestLocusRefreshIfDue() {
		long currentTimeMillis = System.currentTimeMillis();
		if (currentTimeMillis - lastLocusRequestTime > 30000L) {
			handler.sendEmptyMessageDelayed(891, 1000L);
			lastLocusRequestTime = currentTimeMillis;
		}
	}

	/**
	 * Rebuilds selection, title and gallery after AppState.terminalList and userInfoCache change.
	 * With exactly one terminal it is always selected; otherwise the previous selection is looked
	 * up again by terminalid and becomes null if that id is gone.
	 */
	final void refreshTerminalList() {
		if (AppState.userInfoCache.size() == 1) {
			AppState.selectedTerminal = AppState.terminalList.get(0);
			updateTerminalTitle(getString(R.string.all_people));
			bottomLayout.setVisibility(View.VISIBLE);
		} else {
			if (AppState.selectedTerminal != null) {
				AppState.selectedTerminal = findTerminal(AppState.selectedTerminal.terminalid);
			}
			updateTerminalTitle(getString(R.string.all_people));
			bottomLayout.setVisibility(AppState.selectedTerminal == null ? 4 : 0);
		}
		int total = AppState.userInfoCache.size();
		// terminalCount is total+1 for 0 or 1 terminals and total+2 otherwise: 0 gives 1, 1 gives
		// 2, 3 gives 5.
		if ((total == 0) || (total == 1)) {
			terminalCount = (total + 1);
		} else {
			terminalCount = (total + 2);
		}
		List<String> allTerminals = getTerminalIcons();
		terminalGallery.updateData(allTerminals);
		if (terminalAdapter != null) {
			terminalAdapter.notifyDataSetChanged();
		}
		if (AppState.userInfoCache.isEmpty()) {
			personNameText.setText("");
		} else {
			rightLinkLine.setVisibility(View.VISIBLE);

			if (AppState.selectedTerminal != null) {
				// indexOf returns -1 if the selected object is not in the list; findTerminal above
				// returns an element of the list, so it is found whenever it is non-null.
				int currentIndex = AppState.terminalList.indexOf(AppState.selectedTerminal);
				terminalGallery.selectItem(currentIndex);
				personNameText.setText(TerminalUtils.getTerminalName(AppState.selectedTerminal.terminalid));
			} else {
				terminalGallery.selectItem(0);
				personNameText.setText(TerminalUtils.getTerminalName(AppState.terminalList.get(0).terminalid));
			}
		}
		// A single gallery entry is also what getTerminalIcons returns for an empty cache, so both
		// link lines are hidden in that case.
		if (allTerminals.size() == 1) {
			leftLinkLine.setVisibility(View.INVISIBLE);
			rightLinkLine.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Sends one batched request for every terminal in AppState.terminalList; does nothing when no
	 * user info is cached.
	 */
	final void requestLocations() {
		if (AppState.userInfoCache.size() == 0) {
			return;
		}
		String[] terminalIds = new String[AppState.terminalList.size()];
		for (int i = 0; i < terminalIds.length; ++i) {
			terminalIds[i] = AppState.terminalList.get(i).terminalid;
		}
		NetClient.dispatchRequest(handler, new LocationParamsPlus(AppState.sessionToken, terminalIds), this);
	}

	void requestLocation(String terminalId) {
		TerminalConfigResult config = AppState.terminalConfigCache.get(terminalId);
		// Workmodes "3@10" and "4@0" are skipped, and so is any terminal with no cached config.
		if ((config != null) && (!"3@10".equals(config.workmode)) && (!"4@0".equals(config.workmode))) {
			RequestLauncher.sendSyncTime(new MainLocationRequest(this, terminalId), AppState.sessionToken,
					AppState.currentUserId, terminalId, this);
		}
	}

	/**
	 * With a terminal selected only that one is asked for; otherwise each terminal is requested
	 * separately.
	 */
	final void requestAllLocations() {
		if (AppState.userInfoCache.size() == 0) {
			return;
		}
		if (AppState.selectedTerminal != null) {
			requestLocation(AppState.selectedTerminal.terminalid);
		} else {
			for (int i = 0; i < AppState.terminalList.size(); i++) {
				requestLocation(AppState.terminalList.get(i).terminalid);
			}
		}
	}

	void resumeLocation(String terminalId) {
		updateTerminalTitle(getString(R.string.all_people));
		setMode(MapMode.location);
	}

	private void setTitleRedPoint(boolean visible) {
		if (visible) {
			if (this.titleRedPoint.getVisibility() == View.INVISIBLE)
				this.titleRedPoint.setVisibility(View.VISIBLE);
			return;
		}
		if (this.titleRedPoint.getVisibility() == View.VISIBLE) {
			this.titleRedPoint.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Badge text is capped: 150 shows "99+", 5 shows "5", and 0 or a negative count hides the
	 * badge.
	 */
	private void setChatBadge(int count) {
		if (count > 99) {
			this.chatBadge.setText("99+");
			this.chatBadge.setVisibility(View.VISIBLE);
		} else if (count > 0) {
			this.chatBadge.setText(String.valueOf(count));
			this.chatBadge.setVisibility(View.VISIBLE);
		} else {
			this.chatBadge.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Refreshes the title bar from AppState.selectedTerminal. The parameter is not read. It
	 * expires the running locus tracker when the selection changes to another terminal or to none,
	 * and shows chat only when the config has wechat == 1.
	 */
	void updateTerminalTitle(String title) {
		TerminalListResult termina = AppState.selectedTerminal;
		if (termina != null) {
			allTerminalText.setVisibility(View.GONE);
			titleMiddleLayout.setVisibility(View.VISIBLE);
			// Indicator counts are stored under the terminalid plus a suffix, such as
			// "<id>fencingCount"; a missing key counts as 0 and hides the indicator.
			int i = PrefsStore.getInt(this, termina.terminalid + "fencingCount", 0);
			int j = PrefsStore.getInt(this, termina.terminalid + "alarmCount", 0);
			int k = PrefsStore.getInt(this, termina.terminalid + "silenceCount", 0);
			fencingIndicator.setVisibility(i > 0 ? View.VISIBLE : View.GONE);
			alarmIndicator.setVisibility(j > 0 ? View.VISIBLE : View.GONE);
			silenceIndicator.setVisibility(k > 0 ? View.VISIBLE : View.GONE);
			titleTerminalName.setText(TerminalUtils.getTerminalName(termina.terminalid));
			Bitmap loadIcon = IconLoader.loadIcon(this, termina.userterminalid,
					TerminalUtils.getTerminalGender(termina.terminalid));
			titleTerminalIcon.setImageBitmap(loadIcon);

			updatePedometer(termina.terminalid);
			if ((locusTracker != null) && (!locusTracker.key.equals(termina.terminalid))) {
				locusTracker.expire();
			}
			TerminalConfigResult config = AppState.terminalConfigCache.get(termina.terminalid);
			if (config != null && config.wechat == 1) {
				bottomMiddleLayout.setVisibility(View.VISIBLE);
				setChatBadge(termina.chatMsgCount);
			} else {
				bottomMiddleLayout.setVisibility(View.GONE);
			}
		} else {
			titleMiddleLayout.setVisibility(View.GONE);
			allTerminalText.setVisibility(View.VISIBLE);
			if (locusTracker != null) {
				locusTracker.expire();
			}
			chatBadge.setVisibility(View.INVISIBLE);
		}
		actionItem1.setEnabled(true);
		locusRefreshPending = true;
		actionItem3.setEnabled(true);
	}

	/**
	 * Returns the list entry with this terminalid, or null if there is none. Throws if
	 * AppState.terminalList is null.
	 */
	private TerminalListResult findTerminal(String terminalId) {
		for (TerminalListResult r : AppState.terminalList) {
			if (r.terminalid.equals(terminalId)) {
				return r;
			}
		}
		return null;
	}

	final void updatePedometer(String terminalId) {
		TerminalConfigResult config = AppState.terminalConfigCache.get(terminalId);
		if ((config != null) && config.pedometer == 1) {
			this.pedometerView.setVisibility(View.VISIBLE);
			String stepCount = SettingsStore.getStepCount(this, AppState.currentUserId, terminalId);
			this.stepCountText.setText(stepCount);
		} else {
			this.pedometerView.setVisibility(View.INVISIBLE);
		}
	}

	// Starts a download for every terminal whose icon file is not stored locally
	final void downloadMissingIcons() {
		// The icon directory must exist before download threads write new files into it.
		ensureDirectories();
		for (TerminalListResult terminal : AppState.terminalList) {
			// No stored path means a new random .png file name. A stored path whose file is gone
			// is downloaded again to the same path. pendingDownloads counts every thread started
			// here.
			String iconPath = PrefsStore.getString(getApplicationContext(), terminal.userterminalid + "icon", null);
			if (iconPath == null) {
				pendingDownloads++;
				String newPath = StoragePaths.iconDir + "/" + UUID.randomUUID().toString() + ".png";
				new Thread(new IconDownloadTask(terminal.userterminalid, newPath, this)).start();
			} else if (!new File(iconPath).exists()) {
				pendingDownloads++;
				new Thread(new IconDownloadTask(terminal.userterminalid, iconPath, this)).start();
			}
		}
	}

	private void ensureDirectories() {
		File iconDir = new File(StoragePaths.iconDir);
		if (!iconDir.exists()) {
			iconDir.mkdirs();
		}
		File dataDir = new File(StoragePaths.imgDir);
		if (!dataDir.exists()) {
			dataDir.mkdirs();
		}
	}

	/**
	 * Returns one icon path per terminal, in AppState.terminalList order, so gallery positions
	 * match list indexes. An empty cache yields a single placeholder entry.
	 */
	final List<String> getTerminalIcons() {
		List<String> terminalIcons = new ArrayList<String>();
		if (AppState.userInfoCache.isEmpty()) {
			terminalIcons.add(AppState.userId);
			return terminalIcons;
		}
		for (TerminalListResult terminal : AppState.terminalList) {
			String iconKey = terminal.userterminalid + "icon";
			// The default passed here is AppState.userId, so the gender branch below is reached
			// only when that default is itself null.
			String iconPath = PrefsStore.getString(getApplicationContext(), iconKey, AppState.userId);
			if (iconPath == null) {
				// Throws if a terminal in the list has no userInfoCache entry.
				int gender = AppState.userInfoCache.get(terminal.terminalid).gender;
				if (gender == 1) {
					iconPath = AppState.terminalId;
				} else if (gender == 2) {
					iconPath = AppState.accountName;
				} else {
					iconPath = AppState.userId;
				}
			}
			terminalIcons.add(iconPath);
		}
		return terminalIcons;
	}

	// 初始化屏幕大小
	final void readScreenSize() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		AppState.screenWidth = metrics.widthPixels;
		AppState.screenHeight = metrics.heightPixels;
		AppState.dialogWidth = AppState.screenWidth - DensityUtil.dpToPx(this, 30.0F);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch is routed through the reside menu, which then decides what reaches the
		// activity's views.
		return this.resideMenu.dispatchTouchEvent(ev);
	}

	final CancellableHandler getHandler() {
		return this.handler;
	}

	/**
	 * Builds the panel on first use and only re-shows it afterwards. Each call resets the query
	 * range to today, for example "2024-03-05 00:00" to "23:59" for display and "20240305000000"
	 * to "20240305235959" for the request.
	 */
	final void showQueryPanel() {
		if (locusQueryPanel == null) {
			locusQueryPanel = new LocusQueryPanel(this);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
			params.bottomMargin = DensityUtil.dpToPx(getApplicationContext(), 56.0F);
			mapContainer.addView(locusQueryPanel, params);
			startTimeText = ((TextView) locusQueryPanel.findViewById(R.id.start_text));
			startTimeText.setOnClickListener(this);
			stopTimeText = ((TextView) locusQueryPanel.findViewById(R.id.stop_text));
			stopTimeText.setOnClickListener(this);
			bsSwitch = ((ImageView) locusQueryPanel.findViewById(R.id.bsswitch));
			bsSwitch.setOnClickListener(new SwitchToggleListener(this));
			lineSwitch = ((ImageView) locusQueryPanel.findViewById(R.id.lineswitch));
			lineSwitch.setOnClickListener(new ToggleSwitchClickListener(this));
			locusQueryPanel.findViewById(R.id.track_image_ok).setOnClickListener(this);
			locusQueryPanel.setOnClickBottomListener(new MainActivityClickListener(this));
		} else {
			locusQueryPanel.setVisibility(View.VISIBLE);
		}
		String terminalId;
		if (AppState.selectedTerminal == null) {
			terminalId = null;
		} else {
			terminalId = AppState.selectedTerminal.terminalid;
		}
		TerminalConfigResult config;
		if (terminalId == null) {
			config = null;
		} else {
			config = AppState.terminalConfigCache.get(terminalId);
		}
		locusQueryPanel.setWifiEnabled((config != null) && (config.wifi == 1));
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(1);
		// Calendar months are zero-based, hence the +1; fields 1, 2 and 5 are YEAR, MONTH and
		// DAY_OF_MONTH.
		int month = calendar.get(2) + 1;
		int day = calendar.get(5);
		String monthStr = month < 10 ? "0" + month : month + "";
		String dayStr = day < 10 ? "0" + day : day + "";
		String begin = year + "-" + monthStr + "-" + dayStr + " " + "00:00";
		String end = year + "-" + monthStr + "-" + dayStr + " " + "23:59";
		this.startTimeText.setText(begin);
		this.stopTimeText.setText(end);
		this.endTime = (year + monthStr + dayStr + "235959");
		this.startTime = (year + monthStr + dayStr + "000000");
		this.panelHidden = false;
	}

	final void hideQueryPanel() {
		if (this.locusQueryPanel != null) {
			this.locusQueryPanel.setVisibility(View.INVISIBLE);
			this.panelHidden = true;
			this.actionItem2.setEnabled(true);
		}
	}

	/**
	 * Ignores toggles within 600 ms of the last one. listExpanded set to true means the panel is
	 * currently hidden; each toggle flips it.
	 */
	private void toggleListPanel() {
		long l = System.currentTimeMillis();
		if (l - lastListRefreshTime >= 600L) {
			if (this.listPanel == null) {
				this.listPanel = new ListPanelView(this);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
				this.mapContainer.addView(this.listPanel, params);
				this.listPanel.setRefreshListener(new TerminalListListener(this));
				this.listPanel.setOnClickListener(new ThrottledClickListener(this));
				this.listPanel.setLvItemClickListener(new TerminalItemClickListener(this));
				// This second call sets the long-press listener of the rows (ListPanelView overload).
				this.listPanel.setLvItemClickListener(new TerminalLongClickListener(this));
				this.terminalAdapter = new TerminalListAdapter(this, this);
				this.listPanel.setAdapter(this.terminalAdapter);
			}
			if (this.listExpanded) {
				this.listPanel.show();
				this.lastListRefreshTime = l;
				this.listExpanded = false;
			} else {
				this.listPanel.hide();
				this.lastListRefreshTime = l;
				this.listExpanded = true;
			}
		}
	}

	private Intent getAddDeviceIntent() {
		// The "products" preference chooses the add-device screen: "1" uses IMEI, "2" (the
		// default) uses CID, anything else uses the generic screen.
		String products = PrefsStore.getString(this, "products", "2");
		if ("1".equals(products)) {
			return new Intent(this, AddDeviceWithImeiActivity.class);
		} else if ("2".equals(products)) {
			return new Intent(this, AddDeviceWithCidActivity.class);
		}
		return new Intent(this, AddDeviceActivity.class);
	}

	final void addDevice() {
		String products = PrefsStore.getString(this, "products", "2");
		if ("1".equals(products)) {
			this.startActivity(new Intent(this, AddDeviceWithImeiActivity.class));
		} else if ("2".equals(products)) {
			this.startActivity(new Intent(this, AddDeviceWithCidActivity.class));
		} else {
			this.startActivity(new Intent(this, AddDeviceActivity.class));
		}
	}

	@Override
	public void onFinished() {
		MarkerAnimations.resetControls(custodyItem, safezoneItem, numberSetItem, alarmItem, terminalGallery);
	}

	/**
	 * When the kicked terminal is not cached, the IMEI is used as the name and the toast flag is
	 * forced off.
	 */
	private void showKickDialog(UserReadResult.KickUser user, boolean showToast) {
		QueryUserTerminalInfoResult info = AppState.userInfoCache.get(user.terminalid);
		String alias;
		if (info == null) {
			alias = user.imei;
			showToast = false;
		} else {
			alias = info.name;
		}
		PromptDialog dialog = new PromptDialog(this, user.time, alias + getString(R.string.kick_from_memberlist),
				new TerminalListDialogCallback(this, showToast));
		// Not cancelable, so the user has to answer through the dialog's own listener.
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	public void onKickUser(UserReadResult.KickUser user) {
		if (locusTracker != null) {
			locusTracker.expire();
		}
		setMode(MapMode.clear);
		showKickDialog(user, true);
	}

	/**
	 * clear and location both stop playback and drop any scheduled refresh; only location
	 * schedules a new one. locusplay swaps the action bar for the playback controls. Any other
	 * mode changes nothing.
	 */
	void setMode(MapMode newMode) {
		if (newMode == MapMode.clear) {
			mapController.stopPlayback();
			if (refreshScheduled) {
				clearLocusState();
			}
			mode = MapMode.clear;
			resetBottomBar();
		} else if (newMode == MapMode.location) {
			mapController.stopPlayback();
			if (refreshScheduled) {
				clearLocusState();
			}
			mode = MapMode.location;
			scheduleLocusRefresh();
			resetBottomBar();
		} else if (newMode == MapMode.locusplay) {
			this.mode = MapMode.locusplay;
			hideLocusBar();
			this.bottomChangeButton.setTag("");
			bottomChangeButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Message 2 on refreshHandler is the periodic location refresh; refreshScheduled tracks
	 * whether it is queued so that pause and clear can undo it.
	 */
	private void scheduleLocusRefresh() {
		refreshHandler.sendEmptyMessageDelayed(2, 0L);
		refreshScheduled = true;
	}

	/**
	 * Statuses 1, 2 and 102 queue the next refresh at once; 200 queues it after 60 seconds. While
	 * paused, only pendingRefresh is set, so onResume can schedule the refresh. Assumes
	 * locusTracker is non-null.
	 */
	void handleRefreshStatus(int status) {
		actionItem1.setEnabled(true);
		switch (status) {
		case 1:
		case 2:
		case 102:
			locusRefreshPending = true;
			refreshHandler.removeMessages(99);
			if (locusTracker.active) {
				if (paused) {
					pendingRefresh = true;
				} else {
					refreshHandler.removeMessages(2);
					refreshHandler.sendEmptyMessageDelayed(2, 0L);
					refreshScheduled = true;
				}
			}
			break;
		case 200:
			locusRefreshPending = true;
			refreshHandler.removeMessages(99);
			if (locusTracker.active) {
				if (paused) {
					pendingRefresh = true;
				} else {
					refreshHandler.removeMessages(2);
					refreshHandler.sendEmptyMessageDelayed(2, 60000L);
					refreshScheduled = true;
				}
			}
			break;
		default:
			break;
		}

	}

	private void showGroup(ViewGroup viewGroup, boolean animated) {
		viewGroup.setVisibility(View.VISIBLE);
		if (animated) {
			// Grows the group horizontally from its left edge, starting after 500 ms, so the hide
			// animation of the other group plays first.
			ScaleAnimation scaleAnimation = new ScaleAnimation(0.0F, 1.0F, 1.0F, 1.0F, 1, 0.0F, 1, 1.0F);
			scaleAnimation.setDuration(500L);
			scaleAnimation.setInterpolator(new AnticipateOvershootInterpolator(1.0F));
			scaleAnimation.setStartOffset(500L);
			viewGroup.startAnimation(scaleAnimation);
		} else {
			viewGroup.clearAnimation();
		}
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			viewGroup.getChildAt(i).setClickable(true);
		}
	}

	final void showNetworkTip() {
		if (this.networkTipView == null) {
			this.networkTipView = new NetErrorView(this);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, DensityUtil.dpToPx(this, 50.0F));
			this.mapContainer.addView(this.networkTipView, params);
			this.networkTipView.setOnClickListener(new NetworkWarningClickListener(this));
			return;
		}
		this.networkTipView.setVisibility(View.VISIBLE);
	}

	final void hideNetworkTip() {
		if (this.networkTipView != null) {
			this.networkTipView.setVisibility(View.GONE);
		}
	}

	final void showLoading() {
		if (this.loadingBar == null) {
			this.loadingBar = new LoadingView(getApplicationContext());
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
			params.gravity = 80;
			params.leftMargin = DensityUtil.dpToPx(this.context, 80.0F);
			params.bottomMargin = DensityUtil.dpToPx(this, 60.0F);
			this.mapContainer.addView(this.loadingBar, params);
			this.loadingBar.show();
			return;
		}
		this.loadingBar.restart();
	}

	/**
	 * Assumes showLoading ran first, since loadingBar is created lazily there; message 5 follows 2
	 * seconds later.
	 */
	final void hideLoading() {
		this.handler.sendEmptyMessageDelayed(5, 2000L);
		this.loadingBar.hide();
	}

	final void hideBottomPanel() {
		this.bottomPanel.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (!isClickAllowed()) {
			return;
		}
		// Menu items that need a terminal open the add-device screen when no terminals are cached;
		// otherwise they use the gallery's selected index into AppState.terminalList.
		switch (v.getId()) {
		case R.id.title_bar_left_iv:
			resideMenu.openMenu(0);
			menuOpened = true;
			break;
		case R.id.title_bar_right_iv:
			hideQueryPanel();
			toggleListPanel();
			break;
		case R.id.map_uisettings_btn:
			showMapTypeDialog();
			break;
		case R.id.phone_location_btn:
			if (NetClient.isNetworkAvailable(this)) {
				this.mapController.setPhoneLocationShown(this.locationEnabled);
				this.phoneLocationButton.setChecked(this.locationEnabled);
				this.locationEnabled = !this.locationEnabled;
			} else {
				ToastUtil.showShort(this, "当前网络不可用，请检查网络设置");
			}
			break;
		case R.id.custodyLayout:
			if ((AppState.userInfoCache == null) || (AppState.userInfoCache.isEmpty())) {
				this.custodyItem.expandAndLaunch(this.menuClickRing, getAddDeviceIntent());
				return;
			}
			int position = this.terminalGallery.getSelectedItemIndex();
			Intent custodyIntent = new Intent(this, SecurityActivity.class);
			Bundle custodyBundle = new Bundle();
			custodyBundle.putString("terminalid", AppState.terminalList.get(position).terminalid);
			custodyIntent.putExtras(custodyBundle);
			this.custodyItem.expandAndLaunch(this.menuClickRing, custodyIntent);
			return;
		case R.id.numbersetLayout:
			if ((AppState.userInfoCache == null) || (AppState.userInfoCache.isEmpty())) {
				this.numberSetItem.expandAndLaunch(this.menuClickRing, getAddDeviceIntent());
				return;
			}
			int dex = this.terminalGallery.getSelectedItemIndex();
			Intent numberIntent = new Intent(this, NewFamilySettingActivity.class);
			Bundle numberBundle = new Bundle();
			numberBundle.putParcelable("terminal", AppState.terminalList.get(dex));
			numberIntent.putExtras(numberBundle);
			this.numberSetItem.expandAndLaunch(this.menuClickRing, numberIntent);
			return;
		case R.id.safezoneLayout:
			if ((AppState.userInfoCache == null) || (AppState.userInfoCache.isEmpty())) {
				this.safezoneItem.expandAndLaunch(this.menuClickRing, getAddDeviceIntent());
				return;
			}
			int select1 = terminalGallery.getSelectedItemIndex();
			Intent safetyIntent = new Intent(this, SafetyActivity.class);
			Bundle safetyBundle = new Bundle();
			safetyBundle.putString("terminalid", AppState.terminalList.get(select1).terminalid);
			safetyIntent.putExtras(safetyBundle);
			safezoneItem.expandAndLaunch(menuClickRing, safetyIntent);
			return;
		case R.id.myalarmLayout:
			if (AppState.userInfoCache == null || AppState.userInfoCache.isEmpty()) {
				alarmItem.expandAndLaunch(this.menuClickRing, getAddDeviceIntent());
				return;
			}
			int select2 = terminalGallery.getSelectedItemIndex();
			Intent settingIntent = new Intent(this, NewTerminalSettingActivity.class);
			Bundle settingBundle = new Bundle();
			settingBundle.putString("terminalid", AppState.terminalList.get(select2).terminalid);
			settingIntent.putExtras(settingBundle);
			alarmItem.expandAndLaunch(menuClickRing, settingIntent);
			return;
		case R.id.help:// 帮助界面
			Intent help = new Intent(this, AboutActivity.class);
			startActivity(help);
			break;
		case R.id.reside_update:// 检查更新
			if (!Environment.getExternalStorageState().equals("mounted")) {
				// sd卡不可用
				ToastUtil.showShort(getApplicationContext(), getString(R.string.check_sdcard));
				break;
			}
			// The update check runs only when the push manager reports not ready. If the package
			// info lookup fails, no request is sent and the wait dialog stays open.
			if (!pushManager.isReady()) {
				waitDialog.show();
				int version = 0;

				PackageInfo manager = null;
				try {
					manager = getPackageManager().getPackageInfo(getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException e1) {
					e1.printStackTrace();
				}
				if (manager != null) {
					version = manager.versionCode;
					NetClient.dispatchRequest(handler,
							new GetNewAppParams(1, version + "", getResources().getString(R.string.channel)), this);
				}
			}
			break;
		case R.id.reside_setting:
			startActivity(new Intent(this, SettingActivity.class));
			break;
		case R.id.start_text:
			new DatePickerPopupWindow(this, new StartTimeListener(this), startTime, 1, startTimeText).show();
			break;
		case R.id.stop_text:
			new DatePickerPopupWindow(this, new EndTimeListener(this), endTime, 2, stopTimeText).show();
			break;
		// Ends any live tracking and refresh before asking for the locus between startTime and
		// endTime. Assumes a terminal is selected.
		case R.id.track_image_ok:
			if (locusTracker != null) {
				locusTracker.active = false;
				locusRefreshPending = true;
				locusTracker.expire();
			}
			hideQueryPanel();
			mapController.stopPlayback();
			if (refreshScheduled) {
				clearLocusState();
			}
			NetClient.dispatchRequest(handler,
					new LocusParams(AppState.sessionToken, AppState.selectedTerminal.terminalid, startTime, endTime, locusSpeed), this);
			break;
		default:
			break;
		}
	}

	/**
	 * Exit requires two back presses within 2 seconds; the first one only shows a toast.
	 */
	public void handleBack() {
		long l = System.currentTimeMillis();
		if (l - this.lastBackPressTime > 2000L) {
			ToastUtil.showShort(getApplicationContext(), getString(R.string.press_to_exit));

			this.lastBackPressTime = System.currentTimeMillis();
			return;
		}
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_activity);
		// Restores the session fields that onSaveInstanceState wrote under the same keys.
		if (savedInstanceState != null) {
			AppState.sessionToken = savedInstanceState.getString("userkey");
			AppState.currentUserId = savedInstanceState.getString("userid");
			AppState.isRecording = savedInstanceState.getBoolean("isLogin");
			this.wasRestored = true;
		}
		this.context = this;
		PushManager.getInstance().initialize(this);
		MobclickAgent.updateOnlineConfig(this);
		// 开启MainService
		bindService(new Intent(this, MainService.class), serviceConnection, Context.BIND_AUTO_CREATE);
		LogoutManager.getInstance().register(this);
		// 初始化屏幕大小
		readScreenSize();
		initResideMenu();
		waitDialog = new WaitDialog(this, R.style.wait_dialog);
		waitDialog.setCanceledOnTouchOutside(false);
		waitDialog.setCancelable(false);
		mapFragment = ((MapFragment) getSupportFragmentManager().findFragmentById(R.id.map));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (pushManager != null) {
			pushManager.onRecordRemoved(this);
			unbindService(serviceConnection);
		}
		if (connectivityReceiver != null) {
			unregisterReceiver(connectivityReceiver);
		}
		getContentResolver().unregisterContentObserver(msgObserver);
		// Cancels both handlers and expires the tracker so that no callbacks reach the destroyed
		// UI. The global AppState flags are then reset for the next launch.
		waitDialog.dismiss();
		handler.cancelled = true;
		if (locusTracker != null) {
			locusTracker.active = false;
			locusTracker.expire();
		}
		refreshHandler.cancelled = true;
		refreshHandler.removeMessages(2);
		if (popupShowing) {
			popupWindow.dismiss();
		}
		AppState.selectedTerminal = null;
		AppState.isRecording = false;
		AppState.debugMode = true;
		AppState.isTracking = false;
		AppState.isNetworkAvailable = false;
		LogoutManager.getInstance().unregister(this);
	}

	/**
	 * Back closes, in order: the query panel, the expanded list, the open menu, and only then asks
	 * to exit. Always returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.panelHidden) {
				if (this.listExpanded) {
					if (menuOpened) {
						resideMenu.closeMenu();
						this.menuOpened = false;
					} else {
						handleBack();
					}
				} else {
					this.listPanel.collapse();
					this.listExpanded = true;
				}
			} else {
				hideQueryPanel();
				setMode(MapMode.location);
			}
		}
		return false;
	}

	@Override
	public void onMapLoaded(View mapView) {
		mapContainer = mapFragment.getInfoWindowContainer();
		pedometerView = mapView.findViewById(R.id.blue_foot_ll);
		pedometerView.setOnClickListener(clickListener);
		titleMiddleLayout = mapView.findViewById(R.id.title_middle_ll);
		titleTerminalName = ((TextView) mapView.findViewById(R.id.title_bar_terminal_name_tv));
		titleTerminalIcon = ((ImageView) mapView.findViewById(R.id.title_bar_terminal_icon_iv));
		fencingIndicator = mapView.findViewById(R.id.fencing_indicator);
		alarmIndicator = mapView.findViewById(R.id.alarm_indicator);
		silenceIndicator = mapView.findViewById(R.id.silence_indicator);
		bottomMiddleLayout = mapView.findViewById(R.id.map_bottom_middle_rl);
		actionBarRadioGroup = ((LinearLayout) mapView.findViewById(R.id.fragment_baidumap_actionbar_radioGroup));
		actionItem1 = mapView.findViewById(R.id.fragment_baidumap_actionbar_ll1);
		actionItem1.setOnClickListener(clickListener);
		actionItem2 = mapView.findViewById(R.id.fragment_baidumap_actionbar_ll2);
		actionItem2.setOnClickListener(clickListener);
		actionItem3 = mapView.findViewById(R.id.fragment_baidumap_actionbar_ll3);
		actionItem3.setOnClickListener(clickListener);
		actionItem4 = mapView.findViewById(R.id.fragment_baidumap_actionbar_ll4);
		actionItem4.setOnClickListener(clickListener);
		chatButton = mapView.findViewById(R.id.fragment_baidumap_actionbar_chat);
		chatButton.setOnClickListener(clickListener);
		this.locusPlayButton = ((ImageView) mapView.findViewById(R.id.locus_play_contol_play_iv));
		this.locusPlayButton.setOnClickListener(this.locusClickListener);
		this.locusSeekBar = ((SeekBar) mapView.findViewById(R.id.locus_play_contol_seekbar));
		this.locusPrevButton = ((ImageView) mapView.findViewById(R.id.locus_play_contol_playPre_iv));
		this.locusNextButton = ((ImageView) mapView.findViewById(R.id.locus_play_contol_playNext_iv));
		this.locusPrevButton.setOnClickListener(this.locusClickListener);
		this.locusNextButton.setOnClickListener(this.locusClickListener);
		this.locusPlayControl = ((LinearLayout) mapView.findViewById(R.id.fragment_baidumap_locus_play_control));
		this.bottomLayout = mapView.findViewById(R.id.fragment_baidumap_bottom_rl);
		this.bottomChangeButton = ((Button) this.findViewById(R.id.bottom_change_btn));
		this.bottomChangeButton.setOnClickListener(this.clickListener);
		mapView.findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		this.allTerminalText = ((TextView) mapView.findViewById(R.id.title_all_terminal_tv));
		((ImageView) this.findViewById(R.id.title_bar_right_iv)).setOnClickListener(this);
		this.titleRedPoint = mapView.findViewById(R.id.title_red_point);
		this.chatBadge = ((TextView) mapView.findViewById(R.id.chat_red_point));
		this.stepCountText = ((TextView) mapView.findViewById(R.id.step_count_tv));
		this.phoneLocationButton = ((RadioButton) mapView.findViewById(R.id.phone_location_btn));
		this.phoneLocationButton.setOnClickListener(this);
		mapController = mapFragment.getMapManager();
		// The terminalListRequested flag keeps the terminal list request from being sent again;
		// onResume checks the same flag. A "what" of 2014 opens the security screen for a known
		// terminal.
		if (AppState.isRecording) {
			loadSavedTerminals();
			if (terminalListRequested) {
				return;
			}
			terminalListRequested = true;
			waitDialog.show();
			NetClient.dispatchRequest(handler, new TerminalListParams(AppState.sessionToken, AppState.currentUserId), this);
			int what = getIntent().getIntExtra("what", 0);
			if (what == 2014) {
				String terminalId = getIntent().getStringExtra("terminalid");
				if (terminalId != null && AppState.userInfoCache.keySet().contains(terminalId)) {
					Intent it = new Intent(this, SecurityActivity.class);
					Bundle extra = new Bundle();
					extra.putString("terminalid", terminalId);
					it.putExtras(extra);
					startActivity(it);
				}
			}
		} else {
			loadSavedTerminals();
			int what = getIntent().getIntExtra("what", 0);
			// When not logged in, "what" 2014 tries to log in with the stored credentials, and
			// only if both are non-empty.
			if (what == 2014) {
				String username = PrefsStore.getString(this, "username", null);
				String password = PrefsStore.getString(this, "password", null);
				if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
					NetClient.dispatchRequest(handler, new LoginParams(username, password), this);
				}
			}
		}
		if (!NetClient.isNetworkAvailable(context)) {
			showNetworkTip();
		}
		connectivityReceiver = new MainNetworkStateReceiver(this);
		IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		this.registerReceiver(connectivityReceiver, intentFilter);
		mapView.findViewById(R.id.map_uisettings_btn).setOnClickListener(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		DebugLog.getInstance().info("onNewIntent");
		int what = intent.getIntExtra("what", 0);
		if (what == 2014) {
			String terminalId = intent.getStringExtra("terminalid");
			if (terminalId != null && AppState.userInfoCache.keySet().contains(terminalId)) {
				Intent it = new Intent(this, SecurityActivity.class);
				Bundle extra = new Bundle();
				extra.putString("terminalid", terminalId);
				it.putExtras(extra);
				startActivity(it);
			}
		}
	}

	/**
	 * Removes the queued refresh and clears the flags that onPause and onResume rely on.
	 */
	public void clearLocusState() {
		refreshHandler.removeMessages(2);
		refreshScheduled = false;
		pausedFromCommand = false;
	}

	public FrameLayout getMapContainer() {
		return mapFragment.getInfoWindowContainer();
	}

	public void hideLocusBar() {
		if (this.actionBarRadioGroup.getVisibility() == View.VISIBLE) {
			hideGroup(this.actionBarRadioGroup, true);
			showGroup(this.locusPlayControl, true);
			this.chatButton.setClickable(false);
		}
	}

	public void hideActionBar() {
		if (this.locusPlayControl.getVisibility() == View.VISIBLE) {
			hideGroup(this.locusPlayControl, true);
			showGroup(this.actionBarRadioGroup, true);
			this.chatButton.setClickable(true);
		}
	}

	private void hideGroup(ViewGroup viewGroup, boolean animated) {
		if (animated) {
			ScaleAnimation animation = new ScaleAnimation(1.0F, 0.0F, 1.0F, 1.0F, 1, 0.0F, 1, 1.0F);
			animation.setDuration(500L);
			animation.setFillAfter(true);
			animation.setInterpolator(new AnticipateOvershootInterpolator(1.0F));
			viewGroup.startAnimation(animation);
		} else {
			viewGroup.setVisibility(View.INVISIBLE);
		}
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			viewGroup.getChildAt(i).setClickable(false);
		}
	}

	/**
	 * Restores cached terminals from preferences. The two JSON lists are paired by index, so the
	 * user info list must not be longer than the terminal list. Any parse error clears both
	 * caches.
	 */
	private void loadSavedTerminals() {
		try {
			String userInfo = PrefsStore.getString(getApplicationContext(), "QueryUserTerminalInfoParams" + AppState.currentUserId,
					null);
			if (!TextUtils.isEmpty(userInfo)) {
				String terminals = PrefsStore.getString(getApplicationContext(), "TerminalListParams" + AppState.currentUserId, null);
				AppState.terminalList = new Gson().fromJson(terminals,
						new TypeToken<List<TerminalListResult>>() {
						}.getType());
				List<QueryUserTerminalInfoResult> resultList = new Gson().fromJson(userInfo,
						new TypeToken<List<QueryUserTerminalInfoResult>>() {
						}.getType());
				for (int i = 0; i < resultList.size(); i++) {
					AppState.userInfoCache.put(AppState.terminalList.get(i).terminalid, resultList.get(i));
				}
			}
		} catch (Exception e) {
			if (AppState.terminalList != null) {
				AppState.terminalList.clear();
			}
			AppState.userInfoCache.clear();
		}
		// Registered here, not in onCreate; the observer is unregistered in onDestroy.
		registerMsgObserver();
		if (AppState.userInfoCache.size() == 1) {
			AppState.selectedTerminal = AppState.terminalList.get(0);
			updateTerminalTitle(getString(R.string.all_people));
			bottomLayout.setVisibility(View.VISIBLE);
		}
		int total = AppState.userInfoCache.size();
		if ((total == 0) || (total == 1)) {
			terminalCount = (total + 1);
		} else {
			terminalCount = (total + 2);
		}
		List<String> allTerminals = getTerminalIcons();
		TerminalAdapter adapter = new TerminalAdapter(allTerminals, getApplicationContext());
		terminalGallery.setAdapter(adapter);
		if (AppState.userInfoCache.isEmpty()) {
			personNameText.setText("");
		}
		handleKickUsers();
	}

	private void handleKickUsers() {
		// Each stored kick shows a dialog without a toast; the stored kicks are then deleted so
		// they are shown only once.
		List<UserReadResult.KickUser> users = MessageQuery.getKickUsers(getContentResolver(), AppState.currentUserId);
		if (users != null) {
			for (int i = 0; i < users.size(); i++) {
				showKickDialog(users.get(i), false);
			}
		}
		MessageQuery.deleteKickUsers(getContentResolver(), AppState.currentUserId);
	}

	/**
	 * Recounts unread messages per terminal: the sum over seven provider URIs plus the detach
	 * count. Chat is counted separately for the badge.
	 */
	final void updateMsgCounts() {
		if (AppState.terminalList == null) {
			return;
		}
		boolean hasUnread = false;
		for (TerminalListResult terminal : AppState.terminalList) {
			terminal.msgCount = (TerminalUtils.countUnreadTerminalMessages(this, terminal.terminalid, MyContentProvider.authPassUri)
					+ TerminalUtils.countUnreadTerminalMessages(this, terminal.terminalid, MyContentProvider.authPhoneUri)
					+ TerminalUtils.countUnreadTerminalMessages(this, terminal.terminalid, MyContentProvider.ownerChangeUri)
					+ TerminalUtils.countUnreadTerminalMessages(this, terminal.terminalid, MyContentProvider.chargerUri)
					+ TerminalUtils.countUnreadTerminalMessages(this, terminal.terminalid, MyContentProvider.lowBatteryUri)
					+ TerminalUtils.countUnreadTerminalMessages(this, terminal.terminalid, MyContentProvider.pushFencingUri)
					+ TerminalUtils.countUnreadTerminalMessages(this, terminal.terminalid, MyContentProvider.sosUri));

			terminal.msgCount += MessageQuery.countUnreadDetach(getContentResolver(), AppState.currentUserId, terminal.terminalid);
			terminal.chatMsgCount = ChatDao.countUnread(this, AppState.currentUserId, terminal.terminalid);
			if (terminal.msgCount > 0) {
				hasUnread = true;
			}
		}
		setTitleRedPoint(hasUnread);
		if (AppState.selectedTerminal != null) {
			setChatBadge(AppState.selectedTerminal.chatMsgCount);
		}
	}

	@Override
	public void onSessionEnd() {
		TerminalListResult terminal = AppState.selectedTerminal;
		if (terminal != null) {
			TerminalConfigResult config = AppState.terminalConfigCache.get(terminal.terminalid);
			if ((config != null) && (config.wechat == 1)) {
				bottomMiddleLayout.setVisibility(View.VISIBLE);
				setChatBadge(terminal.chatMsgCount);
			} else {
				bottomMiddleLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		MobclickAgent.onPause(this);
		// Stops the throttled 891 message and the queued refresh. It records whether the refresh
		// should resume: pendingLocusRefresh if it was paused by a command, pendingRefresh
		// otherwise.
		handler.removeMessages(891);
		if (refreshScheduled) {
			if (pausedFromCommand) {
				pendingLocusRefresh = true;
			} else {
				pendingRefresh = true;
			}
			refreshHandler.removeMessages(2);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		MobclickAgent.onResume(this);
		requestLocusRefreshIfDue();
		// debugMode makes a single resume skip the rest of this method; onDestroy sets it true
		// again.
		if (AppState.debugMode) {
			AppState.debugMode = false;
			return;
		}
		// isTracking discards pending refreshes, clears the map and reloads the terminal list
		// once.
		if (AppState.isTracking) {
			AppState.isTracking = false;
			AppState.isNetworkAvailable = false;
			pendingLocusRefresh = false;
			pendingRefresh = false;
			setMode(MapMode.clear);
			if (!terminalListRequested) {
				waitDialog.show();
				terminalListRequested = true;
				NetClient.dispatchRequest(handler, new TerminalListParams(AppState.sessionToken, AppState.currentUserId), this);
			}
			return;
		}
		if (AppState.isNetworkAvailable) {
			AppState.isNetworkAvailable = false;
			if (AppState.selectedTerminal != null) {
				int currentIndex = AppState.terminalList.indexOf(AppState.selectedTerminal);
				terminalGallery.selectItem(currentIndex);
				personNameText.setText(TerminalUtils.getTerminalName(AppState.selectedTerminal.terminalid));
			} else {
				terminalGallery.selectItem(0);
				// Throws when AppState.terminalList is empty.
				personNameText.setText(TerminalUtils.getTerminalName(AppState.terminalList.get(0).terminalid));
			}
			if (terminalAdapter != null) {
				terminalAdapter.notifyDataSetChanged();
			}
			List<String> allTerminals = getTerminalIcons();
			terminalGallery.updateData(allTerminals);
			updateTerminalTitle(getString(R.string.all_people));
		}
		updateMsgCounts();
		// The menu red point reflects unread messages of the terminal at the gallery's selected
		// index.
		if (AppState.terminalList == null || AppState.terminalList.isEmpty()
				|| AppState.terminalList.get(terminalGallery.getSelectedItemIndex()) == null
				|| AppState.terminalList.get(terminalGallery.getSelectedItemIndex()).msgCount <= 0) {
			menuRedPoint.setVisibility(View.INVISIBLE);
		} else {
			menuRedPoint.setVisibility(View.VISIBLE);
		}
		if (mode == MapMode.clear) {
			DebugLog.getInstance().info("======onResume4");
			if (AppState.selectedTerminal == null) {
				requestLocations();
			} else {
				setMode(MapMode.location);
			}
		} else if (previousTerminal != null && AppState.selectedTerminal != null && !AppState.selectedTerminal.terminalid.equals(previousTerminal.terminalid)) {
			DebugLog.getInstance().info("========onResume1");
			pendingLocusRefresh = false;
			pendingRefresh = false;
		} else if (pendingRefresh) {
			pendingRefresh = false;
			DebugLog.getInstance().info("======onResume3");
			scheduleLocusRefresh();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("userkey", AppState.sessionToken);
		outState.putString("userid", AppState.currentUserId);
		outState.putBoolean("isLogin", AppState.isRecording);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (notificationManager == null) {
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		}
		// Clears all of the app's notifications whenever the screen starts.
		notificationManager.cancelAll();
		updateIndicators();
	}

	final void updateIndicators() {
		TerminalListResult terminal = AppState.selectedTerminal;
		if (terminal != null) {
			int fencingCount = PrefsStore.getInt(this, terminal.terminalid + "fencingCount", 0);
			int alarmCount = PrefsStore.getInt(this, terminal.terminalid + "alarmCount", 0);
			int silenceCount = PrefsStore.getInt(this, terminal.terminalid + "silenceCount", 0);
			fencingIndicator.setVisibility(fencingCount > 0 ? View.VISIBLE : View.GONE);
			alarmIndicator.setVisibility(alarmCount > 0 ? View.VISIBLE : View.GONE);
			silenceIndicator.setVisibility(silenceCount > 0 ? View.VISIBLE : View.GONE);
		}
	}

	private void registerMsgObserver() {
		getContentResolver().registerContentObserver(MyContentProvider.baseUri, true, msgObserver);
		updateMsgCounts();
	}

}
