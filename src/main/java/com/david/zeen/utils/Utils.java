package com.david.zeen.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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

    public static void longInfo(String str) {
        for (int start = 0; start < str.length(); start += LOG_PIECE) {
            Log.i("zeen", str.substring(start, Math.min(str.length(), start + LOG_PIECE)));
        }
    }
}
