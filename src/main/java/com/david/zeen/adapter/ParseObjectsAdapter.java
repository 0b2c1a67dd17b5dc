/*
 * The public constructor looks up the last known location once and passes it to a private
 * constructor, so that one value supplies both latitude and longitude.
 */
package com.david.zeen.adapter;

import android.content.Context;
import android.location.Location;
import android.preference.PreferenceManager;

import com.david.zeen.utils.Utils;
import com.parse.ParseObject;

import java.util.List;

/**
 * The reports list of ZeenReportsAdapter, with distances measured from the device's last known
 * location.
 */
public class ParseObjectsAdapter extends ZeenReportsAdapter {

    public ParseObjectsAdapter(Context context, List<ParseObject> items) {
        this(context, items, Utils.lastKnownLocation(context));
    }

    private ParseObjectsAdapter(Context context, List<ParseObject> items, Location origin) {
        // With no known location, both coordinates go to the parent as null.
        super(context, items, origin == null ? null : origin.getLatitude(),
                origin == null ? null : origin.getLongitude(),
                PreferenceManager.getDefaultSharedPreferences(context));
    }
}
