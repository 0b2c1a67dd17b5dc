/*
 * Stand-in for ParseTwitterUtils. Sign-in stand-in (no key, no sign-in service): it answers "not signed in"; only a test's own call
 * may set the user it hands back.
 */
package com.parse;

import android.content.Context;

import com.parse.twitter.Twitter;

public final class ParseTwitterUtils {
    private static final SignInStandIn SIGN_IN = new SignInStandIn();
    private static Twitter sTwitter = new Twitter(null);

    private ParseTwitterUtils() {
    }

    /** For tests only: the user, and the screen name, that the next logIn hands back. */
    public static void setSignedInUser(ParseUser user, boolean isNew, String screenName) {
        SIGN_IN.set(user, isNew);
        sTwitter = new Twitter(screenName);
    }

    public static void initialize(String consumerKey, String consumerSecret) {
    }

    public static Twitter getTwitter() {
        return sTwitter;
    }

    public static void logIn(Context context, LogInCallback callback) {
        SIGN_IN.answer(callback);
    }
}
