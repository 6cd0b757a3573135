/*
 * Searches for places near a location passed in the launching intent and lists them. onCreate
 * reads an optional keyword and lat/lng from the intent, then builds the views and the PoiSearch.
 * onStart runs the intent keyword search once. A keyword typed by the user goes through onClick
 * instead. Both paths set currentKeyword, show the wait dialog and call searchNearby. The callback
 * onGetPoiResult dismisses the dialog, rebuilds placeList for the adapter and shows a header row
 * for the two preset keywords.
 */
package com.selravan.kids.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.selravan.kids.entity.PlaceSearchInfo;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.fragment.MapFragment;
import com.selravan.kids.ibk.R;
import com.selravan.kids.view.WaitDialog;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements OnClickListener, OnGetPoiSearchResultListener {
	
	public PoiSearch poiSearch;
	
	public EditText searchEdit;
	
	public ListView resultList;
	public SearchResultAdapter adapter;
	/**
	 * Rebuilt by onGetPoiResult on each non-null result, after which the adapter is told the data
	 * changed.
	 */
	public List<PlaceSearchInfo> placeList = new ArrayList<PlaceSearchInfo>();
	
	private View headLayout;
	private ImageView headIcon;
	
	private View divider;
	
	private TextView headText;
			
	WaitDialog waitDialog;
	
	private String keyword;
	/**
	 * Centre of every nearby search, taken from the intent extras with fixed fallback coordinates
	 * when they are absent.
	 */
	private LatLng location;
	
	/**
	 * Keyword of the last search sent, which onGetPoiResult uses to choose the header; onStart may
	 * send a different query string than this value.
	 */
	private String currentKeyword;
	
	private void initViews() {
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		findViewById(R.id.title_bar_right_iv).setOnClickListener(this);

		searchEdit = (EditText) findViewById(R.id.searchCityEdit);
		
		resultList = (ListView) findViewById(R.id.resultListView);
		adapter = new SearchResultAdapter(this);
		resultList.setAdapter(adapter);
		resultList.setOnItemClickListener(new SearchResultClickListener(this));
		
		headLayout = findViewById(R.id.listview_head_ll);
		divider = findViewById(R.id.divider);
		headIcon = (ImageView) findViewById(R.id.listview_head_iv);
		headText = (TextView) findViewById(R.id.listview_head_tv);

	}

	private void initPoiSearch() {
		// The search object is created only when MapFragment.mapType is 1, otherwise poiSearch
		// stays null, which is why onDestroy checks it.
		if(MapFragment.mapType == 1){
			poiSearch = PoiSearch.newInstance();
			poiSearch.setOnGetPoiSearchResultListener(this);
		}
	}

	public void hideSoftInput() {
		((InputMethodManager) 
				getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_iv:
			finish();
			break;
		case R.id.title_bar_right_iv:
			// Trimmed, so input made only of spaces counts as empty and shows the toast instead of
			// searching.
			currentKeyword = searchEdit.getText().toString().trim();
			if(!TextUtils.isEmpty(currentKeyword)){	
				hideSoftInput();
				waitDialog.show();
				// Requests the first page of at most 50 results within a radius of 10000 around
				// location; the answer arrives in onGetPoiResult.
				poiSearch.searchNearby(
						new PoiNearbySearchOption()
						.keyword(currentKeyword)
						.pageCapacity(50)
						.pageNum(0)
						.radius(10000)
						.location(location));
			}else {
				ToastUtil.showShort(getApplicationContext(), getString(R.string.input_keyword));
			}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		
		Intent intent = getIntent();
		keyword = intent.getStringExtra("keyword");
		location = new LatLng(intent.getDoubleExtra("lat", 39.914714), intent.getDoubleExtra("lng", 116.403694));
		
		initViews();
		initPoiSearch();
		
		waitDialog = new WaitDialog(this, R.style.wait_dialog);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		/**
		 * 当不需要检索器时，必须调用destroy()
		 */
		if(poiSearch != null){
			poiSearch.destroy();
		}
	}
	
	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// Dismissed before the null check, so the dialog closes both when results arrive and when
		// the no-result toast is shown.
		waitDialog.dismiss();
		
		List<PoiInfo> allPoi = result.getAllPoi();
		// A null list means nothing was found, so placeList and the header keep what the previous
		// search left.
		if(allPoi != null){
			if("学校".equals(currentKeyword)){
				headIcon.setImageResource(R.drawable.fencing_default_school);
				headText.setText("学校");
				headLayout.setVisibility(View.VISIBLE);
				divider.setVisibility(View.VISIBLE);
			} else if("家".equals(currentKeyword)){
				headIcon.setImageResource(R.drawable.fencing_default_home);
				headText.setText("家");
				headLayout.setVisibility(View.VISIBLE);
				divider.setVisibility(View.VISIBLE);
			}else {
				headLayout.setVisibility(View.GONE);
				divider.setVisibility(View.GONE);
			}
			
			// Cleared before refilling so results of successive searches don't pile up; POIs
			// without a location are skipped, so the list can be shorter than allPoi.
			placeList.clear();
	        for (PoiInfo poi : allPoi){
	        	if(poi.location != null){
	        		placeList.add(new PlaceSearchInfo(poi.name, poi.address, poi.location.latitude, poi.location.longitude));
	        	}
	        }
	        adapter.notifyDataSetChanged();
		}else {
			ToastUtil.showShort(getApplicationContext(), getString(R.string.no_search_result));
		}    
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// keyword is nulled after use, so the intent search runs only on the first onStart and not
		// when the activity is shown again.
		if(keyword != null){
			currentKeyword = keyword;
			keyword = null;
			waitDialog.show();
			poiSearch.searchNearby(
					new PoiNearbySearchOption()
					.keyword("家".equals(currentKeyword) ? "小区" : currentKeyword)
					.pageCapacity(50)
					.pageNum(0)
					.radius(10000)
					.location(location));
		}
	}
	
}
