/*
 * Handles playback messages for the Google map. Message 0 shows one LocusResult and advances the
 * seek bar. Message 1 feeds every point in locusList to a builder whose result goes to
 * googleMap.a.
 */
package com.selravan.kids.extra;

import android.os.Handler;
import android.os.Message;

import com.selravan.kids.extra.net.LocusResult;
import com.selravan.kids.ibk.R;
import com.google.android.gms.maps.b;

class GoogleMapHandler extends Handler {

	final GoogleMapManager owner;

	GoogleMapHandler(GoogleMapManager owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:// draw locus
				LocusResult r = (LocusResult) msg.obj;
				// A point already in passedLocus is not added again; only its info is shown.
				if (!owner.passedLocus.contains(r)) {
					owner.addLocusPoint(r);
				} else {
					owner.googleMap.a(b.a(r.googleLatLng));
					owner.showLocusInfo(r, false);
				}
				if (r.next == null) {
					owner.locusFinished = true;
					owner.playButton.setBackgroundResource(R.drawable.play_select);
					owner.handler.sendEmptyMessageDelayed(1, 1500);
				}
				// Progress is the 1-based index, so the third point sets progress 3.
				owner.seekBar.setProgress(owner.locusList.indexOf(r) + 1);
				break;
			case 1:// show all locus
				com.google.android.gms.maps.model.e builder = new com.google.android.gms.maps.model.e();
				for (LocusResult lr : owner.locusList) {
					builder.a(lr.googleLatLng);
				}
				owner.googleMap.a(b.a(builder.a(), 100));
				break;
		}
	}
}
