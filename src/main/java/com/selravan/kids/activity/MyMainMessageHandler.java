/*
 * Dispatches each reply and timer message that reaches the main map screen, keyed by msg.what, and
 * writes the results into the activity and the shared AppState. Network replies arrive as JSON
 * strings in msg.obj, where null is treated as no reply, and most are handled only when
 * NetClient.parseCode gives 0. The login reply (1002) stores the session and requests the terminal
 * list. The terminal-list reply (1004) then asks for profile info on each terminal, and the
 * profile reply (1036) moves the pending list into AppState, caches both in preferences and
 * refreshes the screen. terminalListRequested stops a second start of this chain and is cleared
 * where the chain ends, in 1004 or 1036.
 */
package com.selravan.kids.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.MapUtils;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.PrefsStore;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.extra.chooseterminalgallery.IconLoader;
import com.selravan.kids.extra.net.GetNewAppResult;
import com.selravan.kids.extra.net.LocationResult;
import com.selravan.kids.extra.net.LocusResult;
import com.selravan.kids.extra.net.LoginResult;
import com.selravan.kids.extra.net.QueryUserTerminalInfoResult;
import com.selravan.kids.extra.net.QueryUserTerminalInfoParams;
import com.selravan.kids.extra.net.SetMonitorResult;
import com.selravan.kids.extra.net.TerminalListParams;
import com.selravan.kids.extra.net.TerminalListResult;
import com.selravan.kids.ibk.R;
import com.google.gson.Gson;

import java.util.List;

class MyMainMessageHandler extends CancellableHandler {
	final MyMainActivity activity;
	MyMainMessageHandler(MyMainActivity activity) {
		this.activity = activity;
	}
        @Override
	public void handleMessage(Message msg) {
            switch (msg.what) {
            // Message 889 carries a terminal id; the pedometer is refreshed only when that id
            // belongs to the selected terminal, and updates for any other terminal are ignored.
            case 889:
                String terminalId = (String) msg.obj;
                if (AppState.selectedTerminal != null && AppState.selectedTerminal.terminalid.equals(terminalId)) {
                    activity.updatePedometer(terminalId);
                }
                break;
            case 1002:
                String data = (String) msg.obj;
                if (data != null) {
                    int ret = NetClient.parseCode(data);// parseCode
                    if (ret == 0) {
                        AppState.isRecording = true;
                        LoginResult result = NetClient.parseResult(LoginResult.class, data);
                        AppState.currentUserId = result.userid;
                        AppState.sessionToken = result.userkey;
                        // Both flags must be false for the list to be requested.
                        // terminalListRequested blocks a second request while the chain runs, and
                        // wasRestored, set by 1036 and by the empty-list path of 1004, blocks it
                        // once the list has loaded.
                        if (!activity.wasRestored && !activity.terminalListRequested) {
                            activity.terminalListRequested = true;
                            TerminalListParams params = new TerminalListParams(AppState.sessionToken, AppState.currentUserId);
                            NetClient.dispatchRequest(activity.handler, params, activity.getApplicationContext());
                        }
                    }
                }
                break;
            case 1005:
                String data6 = (String) msg.obj;
                if (data6 != null) {
                    int ret = NetClient.parseCode(data6);// parseCode
                    if (ret == 0) {
                    }
                }
                break;
            case 1008:
                String data4 = (String) msg.obj;
                if (data4 != null) {
                    int ret = NetClient.parseCode(data4);// parseCode
                    if (ret == 0) {
                        LocationResult result = NetClient.parseResult(LocationResult.class, data4);
                        activity.mapController.zoomTo(15);
                        activity.mapController.showLocation(result, true);
                    }
                } else {
                    ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.app_no_connection));
                }
                // Runs whether or not the reply arrived. Message 2 is scheduled on refreshHandler
                // after 60000 ms (one minute) and the mode returns to location, even after a
                // failed request.
                activity.refreshHandler.sendEmptyMessageDelayed(2, 60000L);
                activity.refreshScheduled = true;
                activity.mode = MapMode.location;
                break;
            case 1039:
                String data7 = (String) msg.obj;
                if (data7 != null) {
                    int ret = NetClient.parseCode(data7);// parseCode
                    if (ret == 0) {
                        // The TypeToken subclass supplies the generic type List<LocationResult>,
                        // which a plain class literal cannot express for parseResult.
                        List<LocationResult> results = (List<LocationResult>) NetClient.parseResult(new LocationListTypeToken(this).getType(), data7);
                        activity.mapController.showLocations(results);
                    }
                }
                break;
            case 1009:
                String data3 = (String) msg.obj;
                if (data3 != null) {
                    int ret = NetClient.parseCode(data3);// parseCode
                    if (ret == 0) {
                        List<LocusResult> results = (List<LocusResult>) NetClient.parseResult(new LocusListTypeToken(this).getType(), data3);
                        // An empty track does not start playback; instead it shows a toast, sets
                        // the seek bar maximum to 0 and goes back to location mode.
                        if (!results.isEmpty()) {
                            activity.setMode(MapMode.locusplay);
                            activity.locusPlayButton.setBackgroundResource(R.drawable.stop_select);
                            activity.locusSeekBar.setOnSeekBarChangeListener(activity.callback);
                            activity.mapController.setPlaybackAtEnd(false);
                            activity.mapController.setupPlayback(results, activity.locusDrawn, activity.locusSeekBar, activity.locusPlayButton, activity.locusPrevButton, activity.locusNextButton);
                        } else {
                            ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.not_track_info));
                            activity.locusSeekBar.setMax(0);
                            activity.setMode(MapMode.location);
                        }
                    }
                } else {
                    ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.app_no_connection));
                }
                break;
            case 1047:
                // The wait dialog is dismissed first, so it closes on every outcome, including a
                // null payload.
                activity.waitDialog.dismiss();
                String data8 = (String) msg.obj;
                if (data8 != null) {
                    int ret = NetClient.parseCode(data8);// parseCode
                    if (ret == 0) {
                        GetNewAppResult newAppResult = NetClient.parseResult(GetNewAppResult.class, data8);
                        // A non-null url is handed to pushManager.onMessage after a toast; a null
                        // url only shows the not_need_update toast.
                        if (newAppResult.url != null) {
                            ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.download_last_release_app));
                            activity.pushManager.onMessage(newAppResult.url);
                        } else {
                            ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.not_need_update));
                        }
                    }
                } else {
                    ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.app_no_connection));
                }
                break;
            case 1004:
                if (activity.waitDialog.isShowing()) activity.waitDialog.dismiss();
                String data5 = (String) msg.obj;
                if (data5 != null) {
                    int ret = NetClient.parseCode(data5);// parseCode
                    if (ret == 0) {
                        // The list is kept on the activity, not in AppState, until the profile
                        // reply (1036) moves it to AppState.terminalList and clears this field.
                        activity.terminalList = (List) NetClient.parseResult(new TerminalListTypeToken(this).getType(), data5);
                        if (!activity.terminalList.isEmpty()) {
                            // Collects one userterminalid per terminal in list order; 1036 pairs
                            // each returned profile with terminalList.get(i) by that same index.
                            String[] userTerminalIds = new String[activity.terminalList.size()];
                            for (int i = 0; i < userTerminalIds.length; i++) {
                                TerminalListResult terminal = (TerminalListResult) activity.terminalList.get(i);
                                userTerminalIds[i] = terminal.userterminalid;
                                if (terminal.icon != null) {
                                    // Counts arrive as strings and are stored as ints per
                                    // terminal: terminal "7" with fencing "3" stores 3 under the
                                    // key "7fencingCount".
                                    PrefsStore.putInt2(activity, terminal.terminalid + "fencingCount", Integer.parseInt(terminal.icon.fencing));
                                    PrefsStore.putInt2(activity, terminal.terminalid + "alarmCount", Integer.parseInt(terminal.icon.alarm));
                                    PrefsStore.putInt2(activity, terminal.terminalid + "silenceCount", Integer.parseInt(terminal.icon.silence));
                                }
                            }
                            NetClient.dispatchRequest(this, new QueryUserTerminalInfoParams(AppState.sessionToken, userTerminalIds), activity.context);
                            // Leaves with terminalListRequested still true, because the chain
                            // continues at 1036, which clears it.
                            break;
                        }
                        // no terminals bound: clear the cached data
                        PrefsStore.putString2(activity.getApplicationContext(), "QueryUserTerminalInfoParams" + AppState.currentUserId, "");
                        PrefsStore.putString2(activity.getApplicationContext(), "TerminalListParams" + AppState.currentUserId, "");
                        AppState.userInfoCache.clear();
                        if (AppState.terminalList != null) AppState.terminalList.clear();
                        activity.refreshTerminalList();
                        activity.terminalListRequested = false;
                        // Setting wasRestored marks the empty result as loaded, so the login reply
                        // (1002) skips the list request while it stays set.
                        activity.wasRestored = true;
                        if (activity.listPanelRefreshing) { activity.listPanelRefreshing = false; activity.listPanel.collapse(); }
                        if (activity.mapController != null) activity.mapController.clearMap();
                        break;
                    }
                }
                // Reached on a null payload or a non-zero code. The request flag is cleared so the
                // list can be asked for again, and a refreshing list panel is collapsed.
                activity.terminalListRequested = false;
                if (activity.listPanelRefreshing) { activity.listPanelRefreshing = false; activity.listPanel.collapse(); }
                break;
            case 1061:
                String smsRecord = (String) msg.obj;
                if (smsRecord != null) {
                    // This reply is judged by its state field rather than by parseCode; state 0
                    // opens the dialer with the selected terminal's cached mobile number.
                    SetMonitorResult monitorResult = NetClient.parseResult(SetMonitorResult.class, smsRecord);
                    if (monitorResult.state == 0) {
                        Uri telUri = Uri.parse("tel:" + AppState.userInfoCache.get(AppState.selectedTerminal.terminalid).mobile);
                        // ACTION_DIAL only fills in the number in the dialer; placing the call is
                        // left to the user.
                        Intent dialIntent = new Intent(Intent.ACTION_DIAL, telUri);
                        try {
                            activity.startActivity(dialIntent);
                        } catch (Exception e) {
                        }
                        activity.hideQueryPanel();
                        activity.setMode(MapMode.clear);
                        activity.loadingBar.setVisibility(View.INVISIBLE);
                    } else {
                        activity.loadingBar.showMessage(activity.getString(R.string.cannot_monitor_by_power_off));
                        activity.hideLoading();
                    }
                } else {
                    activity.loadingBar.showMessage(activity.getString(R.string.monitor_failure));
                    activity.hideLoading();
                }
                // Re-enabled on every outcome so the monitor action can be tried again.
                activity.actionItem4.setEnabled(true);
                break;
            case 1036:
                String data11 = (String) msg.obj;
                if (data11 != null) {
                    int ret = NetClient.parseCode(data11);// parseCode
                    if (ret == 0) {
                        activity.wasRestored = true;
                        // Hands the pending list over to AppState and clears the activity's copy;
                        // the results parsed below are paired with AppState.terminalList by index.
                        AppState.terminalList = activity.terminalList;
                        activity.terminalList = null;
                        activity.updateMsgCounts();
                        List<QueryUserTerminalInfoResult> results = (List<QueryUserTerminalInfoResult>) NetClient.parseResult(new MessageUserTerminalInfoType(this).getType(), data11);
                        Gson gson = new Gson();
                        String loginToken = gson.toJson(results);

                        // Profiles and terminal list are saved as JSON under keys ending in the
                        // user id, the same keys that 1004 blanks when no terminals remain.
                        PrefsStore.putString2(activity.getApplicationContext(), "QueryUserTerminalInfoParams" + AppState.currentUserId, loginToken);
                        String loginToken2 = gson.toJson(AppState.terminalList);
                        PrefsStore.putString2(activity.getApplicationContext(), "TerminalListParams" + AppState.currentUserId, loginToken2);

                        // The cache is rebuilt from empty, keyed by terminalid, with the i-th
                        // profile stored under the i-th terminal, matching the order the ids were
                        // sent in 1004.
                        AppState.userInfoCache.clear();
                        for (int i = 0; i < results.size(); i++) {
                            AppState.userInfoCache.put(AppState.terminalList.get(i).terminalid, results.get(i));
                        }
                        activity.refreshTerminalList();
                        // With a terminal already selected the map switches to location mode; with
                        // none selected it calls requestLocations instead.
                        if (AppState.selectedTerminal != null) activity.setMode(MapMode.location);
                        else {
                            activity.requestLocations();
                        }
                        activity.downloadMissingIcons();
                        if (activity.pushManager != null) activity.pushManager.onClosed();
                    }
                }
                activity.terminalListRequested = false;
                if (activity.listPanelRefreshing) { activity.listPanelRefreshing = false; activity.listPanel.collapse(); }
                break;
            case 4:
                // The cancelled flag comes from CancellableHandler; once it is set, messages 4 and
                // 3 leave the panel and the popup as they are.
                if (!cancelled) activity.hideBottomPanel();
                break;
            case 5:
                activity.loadingBar.setVisibility(View.INVISIBLE);
                break;
            case 3:
                if (activity.popupShowing && !cancelled) {
                    activity.popupWindow.dismiss();
                    activity.popupShowing = false;
                }
                break;
            case 888:
                // Each 888 decrements pendingDownloads, and the adapter, gallery and title are
                // rebuilt only when the count reaches 0; with 3 pending, the third 888 triggers
                // the rebuild.
                activity.pendingDownloads--;
                if (activity.pendingDownloads == 0) {
                    if (activity.terminalAdapter != null) activity.terminalAdapter.notifyDataSetChanged();
                    List icons = activity.getTerminalIcons();
                    activity.terminalGallery.updateData(icons);
                    // The title shows the selected terminal's name and icon, or the all-terminals
                    // text when no terminal is selected.
                    if (AppState.selectedTerminal != null) {
                        activity.allTerminalText.setVisibility(View.GONE);
                        activity.titleMiddleLayout.setVisibility(View.VISIBLE);
                        activity.titleTerminalName.setText(TerminalUtils.getTerminalName(AppState.selectedTerminal.terminalid));
                        Bitmap headerImg = IconLoader.loadIcon(activity.context, AppState.selectedTerminal.userterminalid, TerminalUtils.getTerminalGender(AppState.selectedTerminal.terminalid));
                        activity.titleTerminalIcon.setImageBitmap(headerImg);
                    } else {
                        activity.titleMiddleLayout.setVisibility(View.GONE);
                        activity.allTerminalText.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 890:
                LocationResult result = (LocationResult)msg.obj;
                // curdatetime is replaced by what MapUtils.updateIfNewer returns for this terminal
                // before showLocationDetail reads it.
                result.curdatetime = MapUtils.updateIfNewer(result.terminalid, result.curdatetime);
                activity.mapController.showLocationDetail(result);
                break;
            case 891:
                activity.requestAllLocations();
                break;
            default:
                break;
            }
	}

    }
