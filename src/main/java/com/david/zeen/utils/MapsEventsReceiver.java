package com.david.zeen.utils;

import org.osmdroid.util.GeoPoint;

/**
 * Receives single-tap and long-press events on the map.
 */
public interface MapsEventsReceiver {
    /**
     * Implementations receive the touched map position as an osmdroid GeoPoint.
     */
    boolean singleTapConfirmedHelper(GeoPoint p);
    boolean longPressHelper(GeoPoint p);
}
