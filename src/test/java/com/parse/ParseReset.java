package com.parse;

/**
 * Robolectric keeps static state between tests, where each test builds a new application: Parse
 * is taken down so that the next MainApp can initialise it again.
 */
public final class ParseReset {

    private ParseReset() {
    }

    public static void reset() {
        try {
            Parse.destroy();
        } catch (NullPointerException e) {
            // The eventually queue of a test without a network listener: the rest is reset below.
        }
        ParseCorePlugins.getInstance().reset();
        ParsePlugins.reset();
    }
}
