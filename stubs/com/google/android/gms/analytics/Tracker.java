/*
 * Stand-in for Google Analytics (play-services-analytics 16.0.1 needs play-services-analytics-impl,
 * which no registry here serves). It records nothing and sends nothing.
 */
package com.google.android.gms.analytics;

public class Tracker {
    private final String mTrackingId;

    Tracker(String trackingId) {
        mTrackingId = trackingId;
    }
}
