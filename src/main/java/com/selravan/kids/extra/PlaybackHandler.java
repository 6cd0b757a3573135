/*
 * Steps Baidu-map track playback by message. Message 0 shows one LocusResult and advances the
 * progress bar, message 1 frames all locus points, and message 3 calls onReset.
 */
package com.selravan.kids.extra;

import android.os.Handler;
import android.os.Message;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLngBounds;
import com.selravan.kids.extra.net.LocusResult;
import com.selravan.kids.ibk.R;

/**
 * 轨迹回放处理器
 */
class PlaybackHandler extends Handler {

	final MapTrackPresenter owner;

	PlaybackHandler(MapTrackPresenter owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:// draw locus
				LocusResult result = (LocusResult) msg.obj;
				// Points already drawn are not redrawn; the map only recentres on them and shows
				// their info.
				if (!owner.drawnLocus.contains(result)) {
					owner.drawLocusPoint(result, true);
				} else {
					owner.baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.latlng));
					owner.showLocusInfo(result, false);
				}
				// The last point (next is null) ends playback and queues message 1 after 1500 ms.
				if (result.next == null) {
					owner.atEnd = true;
					owner.playButton.setBackgroundResource(R.drawable.play_select);
					owner.playbackHandler.sendEmptyMessageDelayed(1, 1500);
				}
				// Progress is the 1-based position, so the fifth point sets 5.
				owner.progressBar.setProgress(owner.locusList.indexOf(result) + 1);
				break;
			case 1:// show all track points
				LatLngBounds.Builder builder = new LatLngBounds.Builder();
				for (LocusResult lr : owner.locusList) {
					builder.include(lr.latlng);
				}
				owner.baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
				break;
			case 3:
				owner.onReset();
				break;
		}
	}
}
