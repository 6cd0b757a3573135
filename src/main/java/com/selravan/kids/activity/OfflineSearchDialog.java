/*
 * Dialog that lists offline-map search records in a window placed just below the activity's city
 * search box. onCreate sets the layout before sizing the window and filling the list, so the list
 * view exists when it is looked up. Records whose cityID matches an entry in updateElements are
 * left out. When none remain, or records is null, it sends message 0 to the activity's handler and
 * shows a toast.
 */
package com.selravan.kids.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.selravan.kids.extra.ToastUtil;
import com.selravan.kids.ibk.R;

import java.util.ArrayList;

public class OfflineSearchDialog extends Dialog {
	private ArrayList<MKOLSearchRecord> records;
	private ListView searchListView;
	OfflineCityAdapter searchAdapter;
	final MapOfflineActivity activity;
	
	public OfflineSearchDialog(MapOfflineActivity activity, Activity context, ArrayList records) {
		super(context);
		this.activity = activity;
		this.records = records;
	}
	
	public void adjustWindow(){
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.TOP);
		DisplayMetrics displayMetrics = new DisplayMetrics(); 
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Width matches the search box, and the height runs from the box's bottom to the screen's
		// bottom. A 1920-pixel display with the box at y 300 and 100 high gives height 1520 and y
		// 400, which Gravity.TOP treats as the offset from the top.
		lp.width = activity.searchCityEdit.getWidth();
		int[] location = new int[2];
		activity.searchCityEdit.getLocationInWindow(location);
		lp.height = displayMetrics.heightPixels - location[1] - activity.searchCityEdit.getHeight();
		lp.y = location[1] + activity.searchCityEdit.getHeight();
		window.setAttributes(lp);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
	}
	
	public void loadSearchResults(){
		searchListView = (ListView) this.findViewById(R.id.searchListView);
		// Matches are removed from a copy of records, so the inner loop over records is never
		// changed while it runs.
		ArrayList<MKOLSearchRecord> results = new ArrayList<MKOLSearchRecord>();
		if (records != null) {
			results.addAll(records);
			// hide cities that are already in the local list
			for (MKOLUpdateElement element : activity.updateElements) {
				for (MKOLSearchRecord record : records) {
					if (element.cityID == record.cityID) {
						results.remove(record);
					}
				}
			}
			if (results.isEmpty()) {
				activity.handler.sendEmptyMessage(0);
				ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.offline_map_downloaded));
			}
			searchAdapter = new OfflineCityAdapter(activity);
			searchAdapter.setCities(results);
			searchListView.setAdapter(searchAdapter);
		} else {
			activity.handler.sendEmptyMessage(0);
			ToastUtil.showShort(activity.getApplicationContext(), activity.getString(R.string.check_your_input));
		}
	}
	
	public void dismissIfShowing(){
		if (this.isShowing()) {
			dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_mapoffline);
		adjustWindow();
		loadSearchResults();
	}
}
