/*
 * Plain holder tying a Baidu marker to its normal and selected icons, index and point.
 */
package com.selravan.kids.extra;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.selravan.kids.extra.net.LocusResult;

public class MarkerHolder
{
    BitmapDescriptor selectedIcon;
    Marker marker;
    BitmapDescriptor normalIcon;
    int index;
    LocusResult point;
}
