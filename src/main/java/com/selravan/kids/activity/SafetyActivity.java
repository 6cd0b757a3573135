/*
 * Lists the fencings of one terminal, up to ten including placeholders. onCreate reads the
 * terminal id, builds the pull-to-refresh list and requests the fencing list through NetClient,
 * with replies going to a CancellableHandler built around this activity. processFencingList works
 * on fencingList in place. It derives each entry's center and size from its description, pins
 * school then home to the top (adding placeholders when absent) and updates the remaining count.
 * It then resolves every center to an address asynchronously, and each answer refreshes the
 * adapter. Tapping a row opens SafetyEditActivity with request code 10086; result 10087 triggers a
 * reload. A long press on a saved entry opens a delete dialog.
 */
package com.selravan.kids.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.utils.DistanceUtil;
import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.CancellableHandler;
import com.selravan.kids.extra.MapUtils;
import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.TerminalUtils;
import com.selravan.kids.extra.chooseterminalgallery.IconLoader;
import com.selravan.kids.extra.net.FencingListParams;
import com.selravan.kids.extra.net.FencingListResult;
import com.selravan.kids.extra.view.PullRefreshListView;
import com.selravan.kids.fragment.MapFragment;
import com.selravan.kids.ibk.R;
import com.selravan.kids.service.FetchAddressIntentService;
import com.selravan.kids.view.WaitDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全区域页
 * 
 */
public class SafetyActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	ImageView addButton;
	FencingListAdapter adapter;
	WaitDialog waitDialog;
	/**
	 * processFencingList reorders and extends this list in place; list positions are one ahead of
	 * its indexes.
	 */
	List<FencingListResult> fencingList;
	Context context;
	PullRefreshListView listView;
	boolean loading;
	/**
	 * Set in onDestroy so code holding this activity can tell it has closed.
	 */
	boolean destroyed;
	String terminalId;
	private CancellableHandler callback = new SafetyHandler(this);
	private TextView fencingCountText;

	/**
	 * Passed to each FencingAddressReceiver, so service address results are delivered through this
	 * handler.
	 */
	Handler handler = new SafetyMessageHandler(this);

	// Static access to buildDeleteJson for other classes in this package.
	static String deleteRequestJson(SafetyActivity activity, String relationId) {
		return activity.buildDeleteJson(relationId);
	}

	/**
	 * Produces {"userkey": session token, "relationId": id, "cmd": "deletefencingrelation"}; if a
	 * JSONException occurs, it returns null.
	 */
	private String buildDeleteJson(String relationId) {
		String json = null;
		try {
			JSONObject object = new JSONObject();
			object.put("userkey", AppState.sessionToken);
			object.put("relationId", relationId);
			object.put("cmd", "deletefencingrelation");
			json = object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	private void initViews() {
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);

		TextView titleTv = (TextView) findViewById(R.id.title_bar_title_tv);
		titleTv.setText(getString(R.string.security_area));

		ImageView terminalIcon = (ImageView) findViewById(R.id.title_bar_terminal_icon_iv);
		terminalIcon.setVisibility(View.VISIBLE);
		terminalIcon.setImageBitmap(IconLoader.loadIcon(this,
				TerminalUtils.getUserTerminalId(terminalId),
				TerminalUtils.getTerminalGender(terminalId)));

		TextView terminalName = (TextView) findViewById(R.id.title_bar_terminal_name_tv);
		terminalName.setVisibility(View.VISIBLE);
		terminalName.setText(TerminalUtils.getTerminalName(terminalId));
		listView = (PullRefreshListView) findViewById(R.id.safety_listview);
		listView.setCanRefresh(true);
		listView.setPullRefreshListener(new SafetyViewCallback(this));
		addButton = (ImageView) findViewById(R.id.title_bar_right_iv);
		addButton.setImageResource(R.drawable.selector_title_add_btn);
		addButton.setOnClickListener(this);
		fencingCountText = (TextView) findViewById(R.id.fencing_count_tv);
		waitDialog = new WaitDialog(this, R.style.wait_dialog);
		adapter = new FencingListAdapter(this, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	/**
	 * Asynchronous: the reply goes to `callback`, not back to the caller.
	 */
	final void loadFencingList() {
		NetClient.dispatchRequest(callback, new FencingListParams(
				AppState.sessionToken, terminalId), this);
	}

	/**
	 * Does nothing while fencingList is null. Otherwise it derives geometry for every entry before
	 * reordering, so placeholders added later get none.
	 */
	final void processFencingList() {
		if (fencingList != null) {
			List<FencingListResult> schoolList = new ArrayList<FencingListResult>();
			List<FencingListResult> homeList = new ArrayList<FencingListResult>();
			for (FencingListResult result : fencingList) {
				if (result.fencingtype == 1) {
					// Circle: "lat,lng,radius" with coordinates in micro-degrees.
					String[] values = result.fencingdesc.split(",");
					result.centerLat = Double.valueOf(values[0]) / 1e6;
					result.centerLng = Double.valueOf(values[1]) / 1e6;
					result.radius = Integer.parseInt(values[2]);
				} else {
					// Non-circle descriptions are ";"-separated points after rotateToMaxSegment,
					// and at least three are needed. Center longitude is the midpoint of points 1
					// and 2, and center latitude the midpoint of points 0 and 1.
					result.fencingdesc = MapUtils
							.rotateToMaxSegment(result.fencingdesc);
					String[] values = result.fencingdesc.split(";");
					List<LatLng> points = new ArrayList<LatLng>();
					for (int i = 0; i < values.length; i++) {
						points.add(MapUtils.parseLatLng(values[i]));
					}
					result.centerLng = (points.get(1).longitude - points.get(2).longitude)
							/ 2.0 + points.get(2).longitude;
					result.centerLat = (points.get(0).latitude - points.get(1).latitude)
							/ 2.0 + points.get(1).latitude;
					// Side lengths are rounded to the nearest 10 m: 1234.6 m gives
					// (int)(123.46+0.5)=123, so 1230; 1235 m gives 124, so 1240. Both are then
					// capped at 2000.
					result.width = (int) (DistanceUtil.getDistance(
							points.get(1), points.get(2)) / 10.0 + 0.5) * 10;
					result.height = (int) (DistanceUtil.getDistance(
							points.get(1), points.get(0)) / 10.0 + 0.5) * 10;
					result.width = result.width > 2000 ? 2000 : result.width;
					result.height = result.height > 2000 ? 2000 : result.height;
				}
				// Grouping uses exact name equality, so only fencings named exactly 学校 or 家 are
				// pinned.
				if ("学校".equals(result.fencingname)) {
					schoolList.add(result);
				} else if ("家".equals(result.fencingname)) {
					homeList.add(result);
				}
			}
			// School and home always lead the list; missing ones get placeholders.
			if (homeList.size() == 0) {
				FencingListResult homeResult = new FencingListResult();
				homeResult.fencingname = "家";
				homeResult.semiFinished = true;
				fencingList.add(0, homeResult);
			} else {
				fencingList.removeAll(homeList);
				fencingList.addAll(0, homeList);
			}
			if (schoolList.size() == 0) {
				FencingListResult schoolResult = new FencingListResult();
				schoolResult.fencingname = "学校";
				schoolResult.semiFinished = true;
				fencingList.add(0, schoolResult);
			} else {
				fencingList.removeAll(schoolList);
				fencingList.addAll(0, schoolList);
			}
			// Placeholders count toward the limit of ten: three saved fencings plus two
			// placeholders leave 5. At zero or below, the add button is hidden and the count shows
			// 0.
			int leftFencing = 10 - fencingList.size();
			if (leftFencing > 0) {
				addButton.setVisibility(View.VISIBLE);
				fencingCountText.setText(leftFencing + "");
			} else {
				addButton.setVisibility(View.INVISIBLE);
				fencingCountText.setText("0");
			}
			// The list is redrawn before addresses arrive; each resolved address fills its entry
			// later and triggers another redraw.
			adapter.notifyDataSetChanged();
			for (FencingListResult fencingListResult : fencingList) {
				resolveAddress(fencingListResult);
			}
		}
	}

	/**
	 * With MapFragment.mapType 1, a new Baidu GeoCoder per entry reverse-geocodes the center, and
	 * ReverseGeoCodeListener receives the result. Otherwise FetchAddressIntentService is started
	 * with the center and a FencingAddressReceiver bound to this entry.
	 */
	public void resolveAddress(FencingListResult result) {
		if (MapFragment.mapType == 1) {
			GeoCoder geocoder = GeoCoder.newInstance();
			geocoder.setOnGetGeoCodeResultListener(new ReverseGeoCodeListener(
					this, result));
			geocoder.reverseGeoCode(new ReverseGeoCodeOption()
					.location(new LatLng(result.centerLat, result.centerLng)));
		} else {
			// Uses the `context` field, which onCreate sets, so this must not run before onCreate.
			Intent intent = new Intent(context, FetchAddressIntentService.class);
			intent.putExtra("RECEIVER",
					new FencingAddressReceiver(this, handler, result));
			intent.putExtra("PARAM_LAT_KEY", result.centerLat);
			intent.putExtra("PARAM_LNG_KEY", result.centerLng);
			startService(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SafetyEditActivity returns 10087 once its own child finishes with 10088; only then is
		// the list reloaded behind the wait dialog.
		if (requestCode == 10086) {
			if (resultCode == 10087) {
				waitDialog.show();
				loadFencingList();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_iv:
			finish();
			break;
		// Opens the editor for a new fencing: intenttype 1, empty id and description, circle type
		// 1 and notice 3.
		case R.id.title_bar_right_iv:
			Intent intent = new Intent(this, SafetyEditActivity.class);
			intent.putExtra("terminalid", terminalId);
			intent.putExtra("intenttype", 1);
			intent.putExtra("fencingid", "");
			intent.putExtra("fencingdesc", "");
			intent.putExtra("fencingtype", 1);
			intent.putExtra("fencingname", "");
			intent.putExtra("notice", 3);
			startActivityForResult(intent, 10086);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safety);
		context = this;
		// Registered here and unregistered in onDestroy, so the pair must stay balanced.
		LogoutManager.getInstance().register(this);
		terminalId = getIntent().getStringExtra("terminalid");
		initViews();
		waitDialog.show();
		loadFencingList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		LogoutManager.getInstance().unregister(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 1 maps to index 0.
		final FencingListResult result = fencingList.get(position - 1);
		Intent intent = new Intent(this, SafetyEditActivity.class);
		// A placeholder opens in create mode carrying its school or home name and
		// isDefaultFencing. A saved entry opens with intenttype 2 and all of its stored fields.
		if (result.semiFinished) {
			intent.putExtra("terminalid", terminalId);
			intent.putExtra("intenttype", 1);
			intent.putExtra("fencingid", "");
			intent.putExtra("fencingdesc", "");
			intent.putExtra("fencingtype", 1);
			intent.putExtra("fencingname", result.fencingname);
			intent.putExtra("notice", 3);
			intent.putExtra("isDefaultFencing", true);
			startActivityForResult(intent, 10086);
		} else {
			intent.putExtra("terminalid", terminalId);
			intent.putExtra("intenttype", 2);
			intent.putExtra("fencingtype", result.fencingtype);
			intent.putExtra("fencingid", result.fencingid);
			intent.putExtra("fencingdesc", result.fencingdesc);
			intent.putExtra("fencingname", result.fencingname);
			intent.putExtra("notice", result.notice);
			intent.putExtra("maptype", result.maptype);
			// A saved fencing named school or home is also flagged as default, so its name stays
			// fixed when edited.
			if ("学校".equals(result.fencingname)
					|| "家".equals(result.fencingname)) {
				intent.putExtra("isDefaultFencing", true);
			}
			startActivityForResult(intent, 10086);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Placeholders have no relation to delete, so nothing opens. Returning true consumes the
		// long press in every case, so no item click follows.
		FencingListResult result = fencingList.get(position - 1);
		if (!result.semiFinished) {
			new SafetyDeleteDialog(this, this, result.fencingname,
					result.relationId).show();
		}
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Umeng analytics sessions are paused and resumed alongside the activity lifecycle.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
