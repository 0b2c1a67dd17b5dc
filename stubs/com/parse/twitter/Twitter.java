/*
 * Stand-in for the Twitter account of ParseTwitterUtils. Sign-in stand-in (no key, no sign-in service): it answers "not signed in"; only a test's own call
 * may set the user it hands back.
 */
package com.parse.twitter;

public class Twitter {
    private final String mScreenName;

    public Twitter(String screenName) {
        mScreenName = screenName;
    }

    public String getScreenName() {
        return mScreenName;
    }
}
