/*
 * Stand-in for ParseFacebookUtils. Sign-in stand-in (no key, no sign-in service): it answers "not signed in"; only a test's own call
 * may set the user it hands back.
 */
package com.parse;

import android.app.Activity;
import android.content.Intent;

import java.util.Collection;

public final class ParseFacebookUtils {
    private static final SignInStandIn SIGN_IN = new SignInStandIn();

    private ParseFacebookUtils() {
    }

    /** For tests only: the user that the next login hands back. */
    public static void setSignedInUser(ParseUser user, boolean isNew) {
        SIGN_IN.set(user, isNew);
    }

    public static void logInWithReadPermissionsInBackground(Activity activity, Collection<String> permissions,
                                                            LogInCallback callback) {
        SIGN_IN.answer(callback);
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
