/*
 * Runs once per process before any activity. onCreate points the backend client and the geocoder
 * at their servers. getTracker then creates each tracker on first request and caches it in a map,
 * so later calls with the same name return the same instance.
 */
package com.david.zeen;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.mapzen.pelias.Pelias;
import com.parse.Parse;
import com.zeen.android.tv.R;

import java.util.HashMap;

/**
 * Connects Parse and the geocoder to the servers named in res/values/settings.xml, and hands out
 * one analytics tracker per name.
 */
public class MainApp extends Application {

    public enum TrackerName {
        APP_TRACKER
    }

    private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Parse must be initialised before any ParseQuery elsewhere runs, and Application.onCreate
        // runs before any activity is created.
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .server(getString(R.string.parse_server_url))
                .build());
        Pelias.setEndpoint(getString(R.string.geocoder_host));
    }

    /**
     * Synchronized so that two threads asking for the same name at once cannot both create a
     * tracker. The enum constant's name is the string passed to newTracker.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(trackerId.name()));
        }
        return mTrackers.get(trackerId);
    }
}
