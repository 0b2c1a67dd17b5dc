package com.david.zeen.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

public class Utils {

    /**
     * Logcat cuts a line at about 4000 characters, so a longer text is logged in pieces.
     */
    private static final int LOG_PIECE = 4000;

    /**
     * The version name and code, for example "1.0 (1)".
     */
    public String getFullVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName + " (" + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The newest last known fix of the enabled providers, or null.
     */
    public static Location lastKnownLocation(Context context) {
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

    public static void longInfo(String str) {
        for (int start = 0; start < str.length(); start += LOG_PIECE) {
            Log.i("zeen", str.substring(start, Math.min(str.length(), start + LOG_PIECE)));
        }
    }
}
