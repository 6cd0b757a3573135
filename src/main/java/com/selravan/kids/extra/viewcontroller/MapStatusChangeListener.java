/*
 * Moves FencingEditController's info window view so that it follows the fence center on screen
 * while the Baidu map status changes. The start and finish callbacks do nothing.
 */
package com.selravan.kids.extra.viewcontroller;

import android.graphics.Point;
import android.widget.RelativeLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

class MapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener {
	final FencingEditController controller;
	MapStatusChangeListener(FencingEditController controller) {
		this.controller = controller;
	}
	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {
		
	}
	
	@Override
	public void onMapStatusChangeFinish(MapStatus arg0) {
		
	}
	
	// keeps the info window anchored above the fencing center while the map moves
	@Override
	public void onMapStatusChange(MapStatus arg0) {
		Point point = null;
		try {
			// Any exception from the projection leaves point null, so the window keeps its last
			// position.
			point = controller.baiduMap.getProjection().toScreenLocation(controller.center);
		}catch(Exception e) {
		}
		if( point != null) {			
			// The cast requires the info window to sit in a RelativeLayout. With point (540, 800)
			// and a 200 by 100 view, leftMargin becomes 440 and topMargin 700, which puts the
			// view's bottom center on the point.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) controller.infoWindowView.getLayoutParams();
			lp.leftMargin = point.x - controller.infoWindowView.getWidth()/2;
			lp.topMargin = point.y - controller.infoWindowView.getHeight();
			controller.infoWindowView.setLayoutParams(lp);
		}
	}

}
