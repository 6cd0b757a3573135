/*
 * Saves the map type chosen in BaiduPushMsgDetailController's dialog for the current user, then
 * switches the controller's Baidu map to that type.
 */
package com.selravan.kids.extra.viewcontroller;

import android.widget.RadioGroup;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.MapUtils;
import com.selravan.kids.extra.db.SettingsStore;
import com.selravan.kids.ibk.R;

class MapTypeCheckListener implements RadioGroup.OnCheckedChangeListener {
	final BaiduPushMsgDetailController controller;

	MapTypeCheckListener(BaiduPushMsgDetailController controller) {
		this.controller = controller;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Ids other than the satellite and 3D buttons fall back to "2D", which matches the default
		// that showMapTypeDialog pre-selects.
		String mode = "2D";
		switch (checkedId) {
		case R.id.uisettings_satellite_btn:
			mode = "SATELLITE";
			break;
		case R.id.uisettings_3d_btn:
			mode = "3D";
			break;
		default:
			break;
		}
		SettingsStore.saveMapType(controller.activity, AppState.currentUserId,
				mode);
		MapUtils.setBaiduMapMode(mode, controller.baiduMap);
	}
}
