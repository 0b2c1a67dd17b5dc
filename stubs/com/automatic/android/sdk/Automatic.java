/*
 * Stand-in for the Automatic car-account SDK (a sign-in service: no key). It answers "not signed
 * in": getUser fails unless a test sets the user it hands back.
 */
package com.automatic.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.automatic.net.responses.User;

import retrofit.Callback;
import retrofit.RetrofitError;

public class Automatic {
    /** Request code of the login button's result. */
    public static final int LOGIN_REQUEST_CODE = 23294;

    private static final Automatic INSTANCE = new Automatic();
    private static User sUser;

    public static class Builder {
        private final Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder addScopes(Scope[] scopes) {
            return this;
        }

        public Builder logLevel(LogLevel level) {
            return this;
        }

        /** The button asks for a login; with no sign-in service the result is RESULT_CANCELED. */
        public Builder useLoginButton(LoginButton button, final Activity activity) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivityForResult(new android.content.Intent("com.automatic.LOGIN"),
                            LOGIN_REQUEST_CODE);
                }
            });
            return this;
        }
    }

    /** For tests only: the user that getUser hands back. */
    public static void setSignedInUser(User user) {
        sUser = user;
    }

    public static void initialize(Builder builder) {
    }

    public static Automatic restApi() {
        return INSTANCE;
    }

    public void getUser(Callback<User> callback) {
        if (sUser == null) {
            callback.failure(RetrofitError.unexpectedError("automatic", new IllegalStateException("not signed in")));
        } else {
            callback.success(sUser, null);
        }
    }
}
