package com.selravan.kids.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selravan.kids.AppTestBase;
import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.DensityUtil;
import com.selravan.kids.extra.net.FencingListParams;
import com.selravan.kids.extra.net.SaveFencingParams;
import com.selravan.kids.fragment.MapFragment;
import com.selravan.kids.ibk.R;
import com.selravan.kids.service.FetchAddressIntentService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/**
 * Safe zones from the side menu's safe-zone item: the list, a circle or a rectangle drawn and
 * committed, a zone edited and looked at, a place searched, a zone deleted.
 */
public class SafetyActivityTest extends AppTestBase {

	static final String PHONE = "13800000009";
	static final String IMEI = "860000000000009";
	static final String IMEI2 = "860000000000019";
	String tid;

	@Before
	public void baiduPath() {
		MapFragment.mapType = 1;
		GeoCoder.clearAddresses();
		PoiSearch.clearPlaces();
	}

	/** A signed-in parent whose watch reports from 22.5405,114.0532, as the main screen leaves it. */
	void parentWithWatch(boolean secondWatch) throws Exception {
		tid = seedWatch(PHONE, "123456", IMEI);
		if (secondWatch) {
			server.registerWatch(IMEI2, "KIDW000000000019", "13900000019");
			server.bindWatch(PHONE, IMEI2, "小红", "妈妈");
		}
		signedIn(PHONE, "123456");
		startMainService();
		// What MyMainActivity keeps once the watches are loaded (terminal list, their info, screen width).
		watchesLoaded();
		AppState.screenWidth = app().getResources().getDisplayMetrics().widthPixels;
		AppState.dialogWidth = AppState.screenWidth - DensityUtil.dpToPx(app(), 30.0F);
	}

	/** A zone already on the server for the given watches. */
	void savedZone(String terminalIds, String name, int type, String desc) {
		server.handle(new SaveFencingParams(AppState.sessionToken, terminalIds, desc, name, type, 3, 0).getParams());
	}

	/** The watch's zones as the server keeps them. */
	JsonArray zonesOf(String terminalId) {
		return JsonParser.parseString(server.handle(new FencingListParams(AppState.sessionToken, terminalId).getParams()))
				.getAsJsonObject().getAsJsonArray("result");
	}

	/** SafetyActivity as the side menu's safe-zone item starts it (MyMainActivity, safezoneLayout). */
	SafetyActivity openSafety() throws Exception {
		Intent intent = new Intent(app(), SafetyActivity.class);
		intent.putExtra("terminalid", tid);
		SafetyActivity a = launch(SafetyActivity.class, intent);
		waitFor(() -> a.fencingList != null);
		runFor(300);
		return a;
	}

	/** Row n (from 0) of the zone list, below the pull-to-refresh header. */
	View row(SafetyActivity a, int n) {
		return a.listView.getChildAt(n + 1 - a.listView.getFirstVisiblePosition());
	}

	/** Taps zone n, or the add button for n < 0, and opens the edit map as Android would. */
	Intent editIntent;

	SafetyEditActivity openEdit(SafetyActivity list, int n) throws Exception {
		if (n < 0) {
			click(list.findViewById(R.id.title_bar_right_iv));
		} else {
			list.listView.performItemClick(row(list, n), n + 1, 0);
		}
		editIntent = nextStarted();
		assertEquals(SafetyEditActivity.class.getName(), editIntent.getComponent().getClassName());
		SafetyEditActivity edit = launch(SafetyEditActivity.class, editIntent);
		runFor(500);
		return edit;
	}

	BaiduMap map(SafetyEditActivity edit) {
		return ((MapView) edit.findViewById(R.id.safety_editbmapView)).getMap();
	}

	void slide(SafetyEditActivity edit, int progress) throws Exception {
		((SeekBar) edit.findViewById(R.id.safety_seekbar)).setProgress(progress);
		runFor(100);
	}

	/** The commit screen opened from the edit map's save icon. */
	Intent commitIntent;

	SafeCommitActivity openCommit(SafetyEditActivity edit) throws Exception {
		click(edit.findViewById(R.id.safezoom_setting_image));
		commitIntent = nextStarted();
		return launch(SafeCommitActivity.class, commitIntent);
	}

	/** Taps 完成 and hands each screen's result back, as Android does, to the zone list. */
	void complete(SafeCommitActivity commit, SafetyEditActivity edit, SafetyActivity list) throws Exception {
		int before = list.fencingList.size();
		click(commit.findViewById(R.id.safezoom_complete));
		waitFor(() -> commit.isFinishing());
		shadowOf(edit).receiveResult(commitIntent, shadowOf(commit).getResultCode(), null);
		assertTrue(edit.isFinishing());
		shadowOf(list).receiveResult(editIntent, shadowOf(edit).getResultCode(), null);
		waitFor(() -> list.fencingList.size() != before || !list.waitDialog.isShowing());
		runFor(300);
	}

	/** A finger held on zone row n until the list's long-press timeout passes. */
	void longPress(SafetyActivity a, int n) throws Exception {
		View r = row(a, n);
		float y = r.getTop() + r.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		a.listView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, y, 0));
		runFor(800);
		now = SystemClock.uptimeMillis();
		a.listView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 20, y, 0));
		runFor(100);
	}

	List<String> texts(android.app.Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	// ---- 1. the list

	@Test
	public void listKeepsSchoolAndHomeFirstWithSizesAndAddresses() throws Exception {
		parentWithWatch(false);
		// A 1000 m by 600 m rectangle around 22.55,114.06 (corners as the edit map writes them), and
		// a school circle of radius 400 m saved after it.
		savedZone(tid, "公园", 2, "22552702,114055134;22552702,114064866;22547297,114064866;22547297,114055134");
		savedZone(tid, "学校", 1, "22540000,114050000,400");
		GeoCoder.putAddress(new LatLng(22.54, 114.05), "福田区深南大道");
		GeoCoder.putAddress(new LatLng(22.55, 114.06), "福田区莲花山公园");
		SafetyActivity list = openSafety();
		assertEquals(Arrays.asList("学校", "福田区深南大道", "直径：800m"), texts(row(list, 0)));
		assertEquals(Arrays.asList("家", "请设置家信息"), texts(row(list, 1)));
		assertEquals(Arrays.asList("公园", "福田区莲花山公园", "长：1000m,\n宽：600m"), texts(row(list, 2)));
		assertEquals("7", ((TextView) list.findViewById(R.id.fencing_count_tv)).getText().toString());

		// Where the map is not Baidu's, each address comes from FetchAddressIntentService.
		MapFragment.mapType = 2;
		while (shadowOf(app()).getNextStartedService() != null) {
		}
		SafetyActivity other = openSafety();
		Intent start;
		while ((start = shadowOf(app()).getNextStartedService()) != null) {
			assertEquals(FetchAddressIntentService.class.getName(), start.getComponent().getClassName());
			Robolectric.buildService(FetchAddressIntentService.class, start).create().startCommand(0, 1);
		}
		waitFor(() -> "福田区莲花山公园".equals(other.fencingList.get(2).address));
		runFor(100);
		assertEquals(Arrays.asList("公园", "福田区莲花山公园", "长：1000m,\n宽：600m"), texts(row(other, 2)));
	}

	// ---- 2. a circle

	@Test
	public void circleOnWatchOrPhonePositionIsCommittedAndListed() throws Exception {
		parentWithWatch(true);
		GeoCoder.putAddress(new LatLng(22.5405, 114.0532), "福田区华强北");
		GeoCoder.putAddress(new LatLng(22.53, 114.03), "南山区科技园");
		SafetyActivity list = openSafety();
		SafetyEditActivity edit = openEdit(list, -1);
		// The map opens on the watch's reported position.
		assertEquals(22.5405, map(edit).getMapStatus().target.latitude, 1e-6);
		assertEquals(114.0532, map(edit).getMapStatus().target.longitude, 1e-6);
		assertEquals("获取手表位置成功", toast());
		// 手机位置 moves it to the phone's position.
		LocationClient.setPhonePosition(22.53, 114.03, "南山区科技园");
		click(edit.findViewById(R.id.phone_location_layout));
		assertEquals(22.53, map(edit).getMapStatus().target.latitude, 1e-6);
		assertTrue(texts(edit).contains("南山区科技园"));
		// The slider runs from 500 m to 2000 m.
		slide(edit, 150);
		assertTrue(texts(edit).contains("直径：2000m"));
		slide(edit, 100);
		assertTrue(texts(edit).contains("直径：1500m"));

		SafeCommitActivity commit = openCommit(edit);
		// Without a name nothing is sent.
		click(commit.findViewById(R.id.safezoom_complete));
		assertEquals("请输入区域名称", toast());
		assertFalse(commit.isFinishing());
		assertEquals(0, zonesOf(tid).size());
		((EditText) commit.findViewById(R.id.dialog_safezoom_edittext)).setText("外婆家");
		click(commit.findViewById(R.id.safezoom_terminallist_layout));
		ListView watches = (ListView) commit.findViewById(R.id.safezoom_terminallist_lv);
		click(watches.getChildAt(1).findViewById(R.id.safeadd_checkbox));
		click(commit.findViewById(R.id.safezoom_rule_layout));
		click(commit.findViewById(R.id.safezoom_rule_radioBtn2));
		assertTrue(texts(commit).containsAll(Arrays.asList("外婆家", "小明,小红", "进入时提醒")));
		complete(commit, edit, list);

		JsonObject saved = zonesOf(server.terminalIdOf(IMEI2)).get(0).getAsJsonObject();
		assertEquals("外婆家", saved.get("fencingname").getAsString());
		assertEquals("22530000,114030000,750", saved.get("fencingdesc").getAsString());
		assertEquals(1, saved.get("notice").getAsInt());
		assertEquals(Arrays.asList("外婆家", "南山区科技园", "直径：1500m"), texts(row(list, 2)));
	}

	// ---- 3. a rectangle

	@Test
	public void rectangleWidthAndHeightAreCommitted() throws Exception {
		parentWithWatch(false);
		GeoCoder.putAddress(new LatLng(22.5405, 114.0532), "福田区华强北");
		SafetyActivity list = openSafety();
		SafetyEditActivity edit = openEdit(list, -1);
		click(edit.findViewById(R.id.changeImage));
		assertTrue(texts(edit).contains("长：1000m,\n宽：1000m"));
		click(edit.findViewById(R.id.selectImage));
		click(edit.findViewById(R.id.rectImage2));
		slide(edit, 100);
		click(edit.findViewById(R.id.rectImage3));
		slide(edit, 30);
		assertTrue(texts(edit).contains("长：1500m,\n宽：800m"));

		SafeCommitActivity commit = openCommit(edit);
		click(commit.findViewById(R.id.dialog_safezoom_grandmother));
		complete(commit, edit, list);
		JsonObject saved = zonesOf(tid).get(0).getAsJsonObject();
		assertEquals("奶奶家", saved.get("fencingname").getAsString());
		assertEquals(2, saved.get("fencingtype").getAsInt());
		assertEquals(4, saved.get("fencingdesc").getAsString().split(";").length);
		assertEquals(Arrays.asList("奶奶家", "福田区华强北", "长：1500m,\n宽：800m"), texts(row(list, 2)));
	}

	@Test
	public void savedRectangleKeepsItsCentreAndSidesWhenEdited() throws Exception {
		parentWithWatch(false);
		savedZone(tid, "公园", 2, "22552702,114055134;22552702,114064866;22547297,114064866;22547297,114055134");
		SafetyActivity list = openSafety();
		SafetyEditActivity edit = openEdit(list, 2);
		assertTrue(texts(edit).contains("长：1000m,\n宽：600m"));
		click(edit.findViewById(R.id.title_bar_right_iv));
		click(edit.findViewById(R.id.selectImage));
		click(edit.findViewById(R.id.rectImage2));
		assertTrue(texts(edit).contains("长：1000m,\n宽：600m"));
		slide(edit, 100);
		SafeCommitActivity commit = openCommit(edit);
		complete(commit, edit, list);
		String[] corners = zonesOf(tid).get(0).getAsJsonObject().get("fencingdesc").getAsString().split("[,;]");
		assertEquals(22550000, (Integer.parseInt(corners[0]) + Integer.parseInt(corners[4])) / 2, 10);
		assertEquals(114060000, (Integer.parseInt(corners[1]) + Integer.parseInt(corners[3])) / 2, 10);
		assertTrue(texts(row(list, 2)).contains("长：1500m,\n宽：600m"));
	}

	// ---- 4. edit, and the read-only details

	@Test
	public void zoneDetailsAreShownThenTheZoneIsEdited() throws Exception {
		parentWithWatch(true);
		savedZone(tid + "," + server.terminalIdOf(IMEI2), "公园", 1, "22550000,114060000,300");
		GeoCoder.putAddress(new LatLng(22.55, 114.06), "福田区莲花山公园");
		SafetyActivity list = openSafety();
		SafetyEditActivity edit = openEdit(list, 2);
		assertTrue(texts(edit).containsAll(Arrays.asList("查看", "公园", "直径：600m")));

		click(edit.findViewById(R.id.safezoom_lookinfo_image));
		Intent look = nextStarted();
		SafeCommitActivity details = launch(SafeCommitActivity.class, look);
		waitFor(() -> details.terminalListText.getText().toString().equals("小明,小红"));
		assertTrue(texts(details).containsAll(Arrays.asList("详情", "公园", "小明,小红", "进入和离开时提醒")));
		assertNull(details.findViewById(R.id.safezoom_complete));

		click(edit.findViewById(R.id.title_bar_right_iv));
		assertTrue(texts(edit).contains("编辑"));
		slide(edit, 20);
		SafeCommitActivity commit = openCommit(edit);
		assertEquals("公园", commit.nameText.getText().toString());
		complete(commit, edit, list);
		JsonArray zones = zonesOf(tid);
		assertEquals(1, zones.size());
		assertEquals("22550000,114060000,350", zones.get(0).getAsJsonObject().get("fencingdesc").getAsString());
		assertEquals(Arrays.asList("公园", "福田区莲花山公园", "直径：700m"), texts(row(list, 2)));
	}

	// ---- 5. search a place

	@Test
	public void searchedPlaceMovesTheMapThere() throws Exception {
		parentWithWatch(false);
		PoiSearch.addPlace("福田实验学校", "福田区福中路", new LatLng(22.545, 114.06));
		PoiSearch.addPlace("罗湖外国语学校", "罗湖区", new LatLng(22.56, 114.12));
		PoiSearch.addPlace("东莞中学", "东莞市", new LatLng(23.02, 113.75));
		PoiSearch.addPlace("荔枝公园", "福田区红岭中路", new LatLng(22.548, 114.10));
		SafetyActivity list = openSafety();
		// The school placeholder searches for schools near the map centre (the watch) at once.
		SafetyEditActivity edit = openEdit(list, 0);
		click(edit.findViewById(R.id.title_bar_right_iv));
		Intent search = nextStarted();
		assertEquals("学校", search.getStringExtra("keyword"));
		SearchActivity s = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
		waitFor(() -> s.placeList.size() > 0);
		runFor(100);
		assertEquals(Arrays.asList("学校", "福田实验学校", "福田区福中路", "罗湖外国语学校", "罗湖区"),
				texts(s.findViewById(android.R.id.content)).subList(0, 5));
		// A typed keyword replaces the results; picking one returns its position.
		((EditText) s.findViewById(R.id.searchCityEdit)).setText("公园");
		click(s.findViewById(R.id.title_bar_right_iv));
		waitFor(() -> s.placeList.size() == 1);
		runFor(100);
		s.resultList.performItemClick(s.resultList.getChildAt(0), 0, 0);
		assertTrue(s.isFinishing());
		shadowOf(edit).receiveResult(search, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		assertEquals(22.548, map(edit).getMapStatus().target.latitude, 1e-6);
		assertEquals(114.10, map(edit).getMapStatus().target.longitude, 1e-6);
		// The school keeps its fixed name and takes the placeholder's place.
		complete(openCommit(edit), edit, list);
		assertEquals("学校", zonesOf(tid).get(0).getAsJsonObject().get("fencingname").getAsString());
		assertEquals("22548000,114100000,500", zonesOf(tid).get(0).getAsJsonObject().get("fencingdesc").getAsString());
		assertEquals(Arrays.asList("学校", "直径：1000m"), texts(row(list, 0)));
	}

	@Test
	public void tenZonesHideTheAddButton() throws Exception {
		parentWithWatch(false);
		for (int i = 0; i < 8; i++) {
			savedZone(tid, "区域" + i, 1, "22550000,114060000,300");
		}
		SafetyActivity list = openSafety();
		assertEquals(10, list.fencingList.size());
		assertEquals("0", ((TextView) list.findViewById(R.id.fencing_count_tv)).getText().toString());
		assertEquals(View.INVISIBLE, list.findViewById(R.id.title_bar_right_iv).getVisibility());
	}

	// ---- 6. delete

	@Test
	public void longPressDeletesAZoneButNotThePlaceholders() throws Exception {
		parentWithWatch(false);
		savedZone(tid, "公园", 1, "22550000,114060000,300");
		SafetyActivity list = openSafety();
		longPress(list, 0);
		assertFalse(ShadowDialog.getLatestDialog() instanceof SafetyDeleteDialog);

		longPress(list, 2);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("删除", "确定删除吗？")));
		View sure = dialog.findViewById(R.id.sureBtn);
		long now = SystemClock.uptimeMillis();
		sure.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		sure.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		waitFor(() -> list.fencingList.size() == 2);
		assertEquals(0, zonesOf(tid).size());
		assertEquals("8", ((TextView) list.findViewById(R.id.fencing_count_tv)).getText().toString());
	}
}
