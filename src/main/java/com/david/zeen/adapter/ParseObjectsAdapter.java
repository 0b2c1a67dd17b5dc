package com.david.zeen.adapter;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;

import com.parse.ParseObject;

import java.util.List;

/**
 * The reports list of ZeenReportsAdapter, with distances measured from the device's last known
 * location.
 */
public class ParseObjectsAdapter extends ZeenReportsAdapter {

    public ParseObjectsAdapter(Context context, List<ParseObject> items) {
        this(context, items, lastKnownLocation(context));
    }

    private ParseObjectsAdapter(Context context, List<ParseObject> items, Location origin) {
        super(context, items, origin == null ? null : origin.getLatitude(),
                origin == null ? null : origin.getLongitude(),
                PreferenceManager.getDefaultSharedPreferences(context));
    }

    private static Location lastKnownLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }
}
