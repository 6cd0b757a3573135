/*
 * Opens a navigation chooser from the owner's current position to the LatLng stored as the tag of
 * the holder's point view. When no network is available it shows a toast instead.
 */
package com.selravan.kids.extra;

import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.selravan.kids.navigation.NavigationHelper;

class RouteClickListener implements View.OnClickListener {

	final MapTrackPresenter owner;
	final ViewHolder holder;

	RouteClickListener(MapTrackPresenter owner, ViewHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		LatLng endPoint = (LatLng) holder.pointView.getTag();
		if (NetClient.isNetworkAvailable(owner.activity)) {
			new NavigationHelper().showNavigationChooser(owner.activity, endPoint, owner.myLatLng);
		} else {
			ToastUtil.showShort(owner.activity, "当前网络不可用，请检查网络设置");
		}
	}
}
