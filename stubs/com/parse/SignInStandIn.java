/*
 * Sign-in stand-in (no key, no sign-in service): it answers "not signed in"; only a test's own call
 * may set the user it hands back.
 */
package com.parse;

/** The user that a sign-in stand-in hands back: none unless a test sets one. */
class SignInStandIn {
    private ParseUser mUser;

    void set(ParseUser user, boolean isNew) {
        if (user != null) {
            user.setState(user.getState().newBuilder().isNew(isNew).build());
        }
        mUser = user;
    }

    void answer(LogInCallback callback) {
        callback.done(mUser, null);
    }
}
