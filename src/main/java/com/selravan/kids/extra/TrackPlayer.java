package com.selravan.kids.extra;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.selravan.kids.extra.net.LocusResult;
import com.selravan.kids.ibk.R;

import java.util.ArrayList;
import java.util.List;

public class TrackPlayer extends MapTrackPresenter {

	List<MarkerHolder> nodes;
	private boolean iconsEnlarged = false;
	private long[] lastUpdateTimes = new long[2];
	private BaiduMap.OnMapStatusChangeListener mapListener = new MapStatusListener(
			this);

	public TrackPlayer(MapView mapView, Activity context) {
		super(mapView, context);
		nodes = new ArrayList<MarkerHolder>();
		baiduMap.setOnMapStatusChangeListener(mapListener);
	}

	private int scaleByMovetype(int level, int movetype) {
		switch (movetype) {
		case 0:
		case 1:
		case 7:
		case 8:
			level *= 2;
			break;
		default:
			break;
		}
		return level;
	}

	private MarkerHolder findNode(LocusResult point) {
		for (int i = 0; i < nodes.size(); i++) {
			if (nodes.get(i).point == point)
				return nodes.get(i);
		}
		return null;
	}

	// within each movetype section, every setp-th marker gets the large icon
	private void updateMarkerIcons(int setp) {
		int maxSection = nodes.get(nodes.size() - 1).index;
		int secondStep = scaleByMovetype(setp, nodes.get(0).point.movetype);
		int i = 0;
		int countLoop = 0;
		for (int curSection = 0; curSection <= maxSection; curSection++) {
			for (i = countLoop; i < nodes.size(); i++) {
				MarkerHolder holder = nodes.get(i);
				if (holder.index == curSection) {
					if (holder.marker != null && holder.selectedIcon != null) {
						if ((i - countLoop) % secondStep == 0) {
							if (holder.marker.getIcon() != holder.selectedIcon
									&& !isOutsideMap(holder.marker
											.getPosition())) {
								holder.marker.setIcon(holder.selectedIcon);
								holder.marker.setAnchor(0.5f, 0.865f);
							}
						} else {
							if (holder.marker.getIcon() != holder.normalIcon
									&& !isOutsideMap(holder.marker
											.getPosition())) {
								holder.marker.setIcon(holder.normalIcon);
								holder.marker.setAnchor(0.5f, 0.5f);
							}
						}
					}
				} else {
					secondStep = scaleByMovetype(setp,
							holder.point.movetype);
					break;
				}
			}
			countLoop = i;
		}
	}

	private int colorForMovetype(int movetype) {
		int color = 0xffff00ff;
		switch (movetype) {
		case 0:
			color = Color.argb(255, 253, 117, 203);
			break;
		case 1:
			color = Color.argb(255, 133, 231, 1);
			break;
		case 2:
			color = Color.argb(255, 248, 185, 2);
			break;
		case 3:
			color = Color.argb(255, 46, 48, 148);
			break;
		case 4:
			color = Color.argb(255, 255, 41, 19);
			break;
		case 7:
			color = Color.argb(255, 0, 198, 255);
			break;
		case 8:
			color = Color.argb(255, 0, 179, 134);
		}
		return color;
	}

	@Override
	protected void drawLocusLine(LocusResult locusPoint) {
		if (locusPoint.pre == null)
			return;
		List<LatLng> latlngs = new ArrayList<LatLng>();
		latlngs.add(locusPoint.latlng);
		latlngs.add(locusPoint.pre.latlng);
		PolylineOptions options = new PolylineOptions();
		options.color(colorForMovetype(locusPoint.pre.movetype))
				.points(latlngs).width(6).zIndex(1);
		if (!destroyed) {
			baiduMap.addOverlay(options);
		}
	}

	protected void addLocusMarker(LocusResult point,
			BitmapDescriptor icon, int zIndex, float rotate,
			float anchorX, float anchorY) {
		if (point.isFirst && point.pre != null && point.next != null) {
			BitmapDescriptor omponentIcon = MarkerIcons.getMoveTypeIcon(point.movetype);
			if (omponentIcon != null) {
				icon = omponentIcon;
				anchorX = 0.5f;
				anchorY = 0.865f;
			}
		}
		Bundle bundle = new Bundle();
		bundle.putParcelable("extra", point);
		MarkerOptions options = new MarkerOptions().position(point.latlng)
				.extraInfo(bundle).icon(icon).anchor(anchorX, anchorY)
				.zIndex(zIndex).rotate(rotate);
		drawnLocus.add(point);
		if (!destroyed) {
			Marker marker = (Marker) baiduMap.addOverlay(options);
			MarkerHolder node = findNode(point);
			if (node != null) {
				node.normalIcon = icon;
				if (point.isFirst || point.pre == null || point.next == null) {
					node.selectedIcon = null;
				} else {
					node.selectedIcon = MarkerIcons.getMoveTypeIcon(point.movetype);
				}
				node.marker = marker;
			}
		}
	}

	@Override
	public void setupPlayback(List<LocusResult> locusList, boolean followLocus,
			SeekBar progressBar, ImageView playButton, ImageView preButton,
			ImageView nextButton) {
		if (playing)
			return;
		hideInfoWindow();
		if (currentLocus == null && !atEnd) {
			this.followLocus = followLocus;
			this.locusList = locusList;
			this.progressBar = progressBar;
			this.playButton = playButton;
			progressBar.setMax(this.locusList.size());
			clearMap();
			drawnLocus.clear();
			linkLocusPoints(this.locusList);
			currentLocus = this.locusList.get(0);
			baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15f));
		}
		if (atEnd) {
			zIndexCounter = 2;
			currentLocus = this.locusList.get(0);
			playbackHandler.removeMessages(1);
			clearMap();
			drawnLocus.clear();
			linkLocusPoints(this.locusList);
			atEnd = false;
		}
		this.playButton.setBackgroundResource(R.drawable.stop_select);
		playing = true;
		new PlaybackThread(this).start();
	}

	@Override
	protected void drawLocusPoint(LocusResult point, boolean initialize) {
		int zIndex;
		float rotate;
		float anchorY;
		BitmapDescriptor bitmapDescriptor;
		if (point.pre == null) {
			zIndex = 999;
			rotate = 0.0f;
			anchorY = 0.807f;
			bitmapDescriptor = MarkerIcons.getStartIcon(point.movetype);
		} else if (point.next == null) {
			zIndex = 1000;
			rotate = 0.0f;
			anchorY = 0.807f;
			bitmapDescriptor = MarkerIcons.getEndIcon(point.movetype);
		} else {
			zIndex = zIndexCounter++;
			rotate = 0.0f;
			anchorY = 0.5f;
			if (point.positiontype == 1) {
				bitmapDescriptor = MarkerIcons.getDefaultIcon(point.movetype);
			} else {
				bitmapDescriptor = MarkerIcons.getBluePoint();
			}
			// 361 marks a bearing that has not been computed yet
			if (point.rotate == 361f) {
				point.rotate = MapUtils.computeBearing(point, point.next);
			}
			rotate = point.rotate;
		}
		addLocusMarker(point, bitmapDescriptor, zIndex, rotate, 0.5f, anchorY);
		if (followLocus) {
			drawLocusLine(point);
		}
		if (isOutsideMap(point.latlng)) {
			MapStatusUpdate update = MapStatusUpdateFactory
					.newLatLng(point.latlng);
			baiduMap.animateMapStatus(update);
		} else if (initialize) {
			onReset();
		}
	}

	@Override
	protected void linkLocusPoints(List<LocusResult> locusList) {
		for (int index = 0, section = 0; index < locusList.size(); index++) {
			LocusResult point = locusList.get(index);
			if (point.baidulat == 0) {
				point.latlng = baiduMap.getMapStatus().target;
			} else {
				point.latlng = new LatLng((double) point.baidulat / 1e6,
						(double) point.baidulng / 1e6);
			}
			MarkerHolder node = new MarkerHolder();
			node.point = point;
			node.index = section;
			nodes.add(node);
			if (index != 0)
				point.pre = locusList.get(index - 1);
			if (index != locusList.size() - 1) {
				point.next = locusList.get(index + 1);
				if (point.movetype != point.next.movetype) {
					section++;
					point.next.isFirst = true;
				}
			}
		}
	}

	@Override
	protected void onReset() {
		if (nodes.isEmpty())
			return;
		long now = System.currentTimeMillis();
		this.lastUpdateTimes[1] = now;
		if (now - this.lastUpdateTimes[0] < 500)
			return;
		this.lastUpdateTimes[0] = now;
		MapStatus status = baiduMap.getMapStatus();
		if (status.zoom <= 16.0f) {
			if (iconsEnlarged) {
				for (MarkerHolder node : nodes) {
					if (node.marker == null
							|| node.marker.getIcon() == node.normalIcon)
						continue;
					node.marker.setIcon(node.normalIcon);
					node.marker.setAnchor(0.5f, 0.5f);
				}
				iconsEnlarged = false;
			}
			return;
		}
		int setp = 1;
		if (status.zoom < 17.0f) {
			setp = 4;
		} else if (status.zoom < 18.0f) {
			setp = 2;
		}
		updateMarkerIcons(setp);
		iconsEnlarged = true;
	}

	@Override
	public void clearMap() {
		if (!destroyed) {
			baiduMap.clear();
			nodes.clear();
		}
		zIndexCounter = 2;
		hideInfoWindow();
	}

}
