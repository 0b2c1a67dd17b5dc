package com.david.zeen;

import com.parse.ParseReset;

/**
 * The application Robolectric builds for each test: MainApp, after the previous test's Parse is
 * taken down.
 */
public class TestMainApp extends MainApp {

    @Override
    public void onCreate() {
        ParseReset.reset();
        super.onCreate();
    }
}
