package com.david.zeen;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.parse.ParseReset;

/**
 * The application Robolectric builds for each test: MainApp, with the permissions of its manifest
 * granted as a device grants them at install (target SDK 22), after the previous test's Parse is
 * taken down.
 */
public class TestMainApp extends MainApp {

    @Override
    public void onCreate() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            shadowOf(this).grantPermissions(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ParseReset.reset();
        super.onCreate();
    }
}
