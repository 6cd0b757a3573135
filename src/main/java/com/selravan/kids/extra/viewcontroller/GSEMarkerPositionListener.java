/*
 * On each camera change, projects the controller's center point to screen pixels and moves the
 * radius message view there. The view ends up centered horizontally just above that point.
 */
package com.selravan.kids.extra.viewcontroller;

import android.graphics.Point;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.model.CameraPosition;

class GSEMarkerPositionListener implements com.google.android.gms.maps.g {
	final GSEViewController controller;

	GSEMarkerPositionListener(GSEViewController controller) {
		this.controller = controller;
	}

	@Override
	public void a(CameraPosition position) {
		Point point = null;
		
		// Any exception while projecting leaves point null, and the view then keeps its last
		// position.
		try {
			point = controller.googleMap.d().a(controller.center);
		} catch (Exception e) {}

		if (point != null) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) controller.radiusMessageView.getLayoutParams();
			// Example: point (400, 300) and a 200 by 50 view give a left margin of 300 and a top
			// margin of 250, so the view's bottom edge meets the point.
			params.leftMargin = point.x - controller.radiusMessageView.getWidth()/2;
			params.topMargin = point.y - controller.radiusMessageView.getHeight();
			controller.radiusMessageView.setLayoutParams(params);
		}
	}
}
