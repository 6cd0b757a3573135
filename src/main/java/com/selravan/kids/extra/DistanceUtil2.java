/*
 * Computes the great-circle distance between two map points by converting degrees to radians,
 * getting the central angle with the haversine formula and scaling that angle to meters.
 */
package com.selravan.kids.extra;

import com.google.android.gms.maps.model.LatLng;

public class DistanceUtil2 {
    private static double centralAngleRad(double latitues1, double longitude1, double latitues2, double longitude2) {
        double a1 = SphereMath.haversine(latitues1, latitues2, longitude1 - longitude2);
        double c1 = SphereMath.arcHaversine(a1);
        return c1;
    }

    static double centralAngle(LatLng latLng1, LatLng latLng2) {
        return centralAngleRad(
                Math.toRadians(latLng1.latitude),
                Math.toRadians(latLng1.longitude),
                Math.toRadians(latLng2.latitude),
                Math.toRadians(latLng2.longitude));
    }

    public static double distanceMeters(LatLng latLng1, LatLng latLng2) {
        // Arc length is angle times radius, so 6371009 serves as the sphere radius in meters; an
        // angle of 0.001 rad gives about 6371 m.
        return centralAngle(latLng1, latLng2) * 6371009;
    }
}
