/*
 * Runs the intro and login screen and sends the user on to the main or account-creation screen.
 * onCreate inflates the layout, injects the views and gets one SharedPreferences editor that all
 * the click listeners and async callbacks share. It wires the listeners for password login,
 * account creation, Twitter and Facebook login through Parse, the Automatic login button, and two
 * guest paths. Each path that leaves this screen writes "logged" and a "userId" (or the Automatic
 * keys), starts the next activity with a scene transition on Lollipop or later, and then finishes.
 * onActivityResult sends the Automatic result to the REST user lookup and every other request code
 * to ParseFacebookUtils. onStart and onStop pair the Google Analytics activity reports.
 */
package com.david.zeen.activity.open;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.automatic.android.sdk.Automatic;
import com.automatic.android.sdk.LogLevel;
import com.automatic.android.sdk.LoginButton;
import com.automatic.android.sdk.Scope;
import com.automatic.net.responses.User;
import com.david.zeen.MainApp;
import com.david.zeen.activity.BaseActivity;
import com.david.zeen.activity.extra.CreateAccountActivity;
import com.david.zeen.activity.extra.UserMainActivity;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseFacebookUtils;
import com.parse.ParseTwitterUtils;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.zeen.android.tv.R;

import java.security.SecureRandom;
import java.util.Arrays;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class IntroActivity extends BaseActivity {

    /**
     * These are the permissions handed to Automatic.Builder in onCreate, so they decide what the
     * Automatic login button asks the user to grant.
     */
    public static final Scope[] scopes = new Scope[]{
            Scope.Public,
            Scope.Trips,
            Scope.VehicleEvents,
            Scope.VehicleProfile,
            Scope.UserProfile,
            Scope.Behavior
    };

    @InjectView(com.daimajia.easing.R.id.icon)
    ImageView icon;
    ActionBar actionBar;
    @InjectView(R.id.later_btn)
    Button laterBtn;
    @InjectView(R.id.create_btn)
    Button createBtn;
    @InjectView(R.id.skip_text)
    TextView skipText;
    /**
     * Set to this in onCreate so the anonymous listeners and callbacks can build Intents and
     * Toasts without writing IntroActivity.this.
     */
    Context mContext;
    @InjectView(R.id.sign_in_btn)
    Button signInBtn;
    @InjectView(R.id.twitter_btn)
    Button twitterBtn;
    @InjectView(R.id.fb_btn)
    Button fbBtn;
    @InjectView(R.id.enter_user_name)
    EditText enterUserName;
    @InjectView(R.id.enter_user_password)
    EditText enterUserPassword;
    @InjectView(R.id.automatic_login)
    LoginButton automaticBtn;

    /**
     * The preferences and the single editor are created once in onCreate and reused by every
     * listener and callback. Each write sequence ends with apply, which updates memory at once and
     * saves to disk asynchronously.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    /**
     * One shared generator feeds every random userId. nextDouble returns a value in [0, 1), and
     * string concatenation turns it into text such as "0.7316...".
     */
    private static final SecureRandom RANDOM = new SecureRandom();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((MainApp) getApplication()).getTracker(MainApp.TrackerName.APP_TRACKER);

        // The layout must be set before ButterKnife.inject, because the injector looks each view
        // up in the inflated content. Reversing these two lines makes every required lookup fail.
        setContentView(R.layout.activity_intro);
        ButterKnife.inject(this);

        actionBar = getSupportActionBar();

        mContext = this;

        // The editor is made here, after the layout is bound, and before any listener that
        // captures it is registered.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        editor = sharedPreferences.edit();

        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        signInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty. Otherwise the click does nothing and shows no
                // message.
                if (enterUserName.getText().length() > 0 && enterUserPassword.getText().length() > 0) {
                    ParseUser.logInInBackground(enterUserName.getText().toString(), enterUserPassword.getText().toString(), new LogInCallback() {
                        public void done(ParseUser user, ParseException e) {
                            // A non-null user means the Parse login succeeded. Otherwise the
                            // exception's message is shown in a short toast.
                            if (user != null) {
                                editor.putBoolean("logged", true);
                                // The empty-string prefix turns a missing "userId" into the
                                // literal text "null" instead of storing a null value.
                                editor.putString("userId", "" + user.getString("userId"));
                                editor.apply();

                                Intent in = new Intent(mContext, UserMainActivity.class);
                                // Scene-transition options only exist from API 21. Older devices
                                // get a plain start.
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    startActivity(in, ActivityOptions
                                            .makeSceneTransitionAnimation(IntroActivity.this).toBundle());
                                } else {
                                    startActivity(in);
                                }
                                // Finishing removes the intro from the back stack, so pressing
                                // back on the next screen does not return here.
                                finish();
                            } else {
                                Toast.makeText(mContext, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });

        // Creating an account writes no preferences. It only moves to CreateAccountActivity and
        // closes this screen.
        createBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(mContext, CreateAccountActivity.class);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    startActivity(in, ActivityOptions
                            .makeSceneTransitionAnimation(IntroActivity.this).toBundle());
                } else {
                    startActivity(in);
                }
                finish();
            }
        });

        // Attaches the login button to the SDK. When the button flow finishes, its result comes
        // back through onActivityResult under the Automatic request code.
        Automatic.initialize(new Automatic.Builder(this)
                .addScopes(scopes)
                .logLevel(LogLevel.Full)
                .useLoginButton(automaticBtn, this));

        twitterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Parse's Twitter support is initialized on every click, just before logIn uses
                // it.
                ParseTwitterUtils.initialize("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
                ParseTwitterUtils.logIn(mContext, new LogInCallback() {
                    @Override
                    public void done(final ParseUser user, ParseException err) {
                        // A null user is treated as a cancelled login. A toast is shown and the
                        // screen stays open.
                        if (user == null) {
                            Log.d("MyApp", "Uh oh. The user cancelled the Twitter login.");
                            Toast.makeText(mContext, "Login incomplete", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (user.isNew()) {
                            final Double userId = RANDOM.nextDouble();
                            user.put("username", ParseTwitterUtils.getTwitter().getScreenName());
                            user.put("userId", "" + userId);
                            user.put("points", 0);
                            // Navigation waits for this save callback. The callback runs the same
                            // steps whatever value e has.
                            user.saveEventually(new SaveCallback() {
                                @Override
                                public void done(ParseException e) {
                                    editor.putBoolean("logged", true);
                                    editor.putString("userId", "" + userId);
                                    editor.apply();

                                    Intent in = new Intent(mContext, UserMainActivity.class);
                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                        startActivity(in, ActivityOptions
                                                .makeSceneTransitionAnimation(IntroActivity.this).toBundle());
                                    } else {
                                        startActivity(in);
                                    }
                                    finish();
                                }
                            });
                            // This log line runs right after the save is queued, before the
                            // callback above has fired.
                            Log.d("MyApp", "User signed up and logged in through Twitter!");
                        } else {
                            Log.d("MyApp", "User logged in through Twitter!");

                            // A returning Twitter user keeps the userId already stored on the
                            // Parse record, and that value is copied into preferences.
                            editor.putBoolean("logged", true);
                            editor.putString("userId", "" + user.getString("userId"));
                            editor.apply();

                            Intent in = new Intent(mContext, UserMainActivity.class);
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                startActivity(in, ActivityOptions
                                        .makeSceneTransitionAnimation(IntroActivity.this).toBundle());
                            } else {
                                startActivity(in);
                            }
                            finish();
                        }
                    }
                });
            }
        });

        fbBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the "email" read permission is requested. The Facebook result reaches this
                // callback only after onActivityResult hands it on to ParseFacebookUtils in its
                // default branch.
                ParseFacebookUtils.logInWithReadPermissionsInBackground(IntroActivity.this, Arrays.asList("email"), new LogInCallback() {
                    @Override
                    public void done(final ParseUser user, ParseException err) {
                        if (user == null) {
                            // A cancelled login comes back without an exception
                            Log.d("MyApp", "Uh oh. The user cancelled the Facebook login. " + (err != null ? err.getMessage() : ""));
                            Toast.makeText(mContext, "Login incomplete", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (user.isNew()) {
                            // A new Facebook user gets a random userId and zero points. Unlike the
                            // Twitter path, no username is set here.
                            final Double userId = RANDOM.nextDouble();
                            user.put("userId", "" + userId);
                            user.put("points", 0);
                            user.saveInBackground(new SaveCallback() {
                                @Override
                                public void done(ParseException e) {
                                    editor.putBoolean("logged", true);
                                    editor.putString("userId", "" + userId);
                                    editor.apply();

                                    Intent in = new Intent(mContext, UserMainActivity.class);
                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                        startActivity(in, ActivityOptions
                                                .makeSceneTransitionAnimation(IntroActivity.this).toBundle());
                                    } else {
                                        startActivity(in);
                                    }
                                    finish();
                                }
                            });

                            Log.d("MyApp", "User signed up and logged in through Facebook!");
                        } else {
                            Log.d("MyApp", "User logged in through Facebook!");

                            editor.putBoolean("logged", true);
                            // Without the empty-string prefix used elsewhere, a missing "userId"
                            // reaches putString as null, which removes the key instead of storing
                            // the text "null".
                            editor.putString("userId", user.getString("userId"));
                            editor.apply();

                            Intent in = new Intent(mContext, UserMainActivity.class);
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                startActivity(in, ActivityOptions
                                        .makeSceneTransitionAnimation(IntroActivity.this).toBundle());
                            } else {
                                startActivity(in);
                            }
                            finish();
                        }
                    }
                });
            }
        });

        // Guest path: each click stores a fresh random userId and sets "logged" to false, so any
        // earlier userId in preferences is overwritten.
        laterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.putString("userId", "" + RANDOM.nextDouble());
                editor.putBoolean("logged", false);
                editor.apply();


                Intent in = new Intent(mContext, UserMainActivity.class);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    startActivity(in, ActivityOptions
                            .makeSceneTransitionAnimation(IntroActivity.this).toBundle());
                } else {
                    startActivity(in);
                }
                finish();
            }
        });

        // The skip text does exactly what the later button does: a new random guest userId, logged
        // false, then the main screen.
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("userId", "" + RANDOM.nextDouble());
                editor.putBoolean("logged", false);
                editor.apply();

                Intent in = new Intent(mContext, UserMainActivity.class);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    startActivity(in, ActivityOptions
                            .makeSceneTransitionAnimation(IntroActivity.this).toBundle());
                } else {
                    startActivity(in);
                }
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the Automatic login code is handled here. Every other request code falls through to
        // the Facebook handler.
        switch (requestCode) {
            // Result of the Automatic login button
            case 23294:
                // After a successful login, the account details still have to be fetched through
                // the REST API before the screen can move on.
                if (resultCode == RESULT_OK) {
                    Automatic.restApi().getUser(new Callback<User>() {
                        @Override
                        public void success(User user, Response response) {
                            // The Automatic id is stored under its own keys. "logged" and "userId"
                            // are left unchanged on this path.
                            editor.putBoolean("auto_auth", true);
                            editor.putString("auto_id", user.id);
                            editor.apply();

                            // The username, email and id are passed as extras so that
                            // CreateAccountActivity receives the account details.
                            Intent in = new Intent(mContext, CreateAccountActivity.class);
                            in.putExtra("username", user.username);
                            in.putExtra("email", user.email);
                            in.putExtra("id", user.id);
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                startActivity(in, ActivityOptions
                                        .makeSceneTransitionAnimation(IntroActivity.this).toBundle());
                            } else {
                                startActivity(in);
                            }
                            finish();
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            // If the user lookup fails, a toast is shown and the user stays on
                            // this screen with no preference written.
                            Toast.makeText(mContext, "Error gather user information", Toast.LENGTH_SHORT).show();
                        }
                    });
                    // The user just logged in
                } else {
                    Toast.makeText(mContext, "Error logging in!", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                // Forwarding the result completes the Facebook login started by the fb button.
                // Dropping this call means that login's callback never runs.
                ParseFacebookUtils.onActivityResult(requestCode, resultCode, data);
                break;
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        // Reports the start to Google Analytics. It is paired with the stop report in onStop.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Matches reportActivityStart in onStart.
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
}
