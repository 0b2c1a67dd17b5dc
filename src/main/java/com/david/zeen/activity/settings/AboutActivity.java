/*
 * Shows the About screen. onCreate loads the default preferences, turns on the up button, inflates
 * the layout, binds the views through ButterKnife and gives each text view a click handler. Most
 * handlers pass a fixed web address to urlIntent, which opens it with ACTION_VIEW. Others start a
 * share or email chooser, open one of the two guide screens, launch a chat activity in another
 * package, or show the dialog built by onAboutDialog. onStart and onStop report when the screen
 * becomes visible and hidden to Google Analytics.
 */
package com.david.zeen.activity.settings;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.david.zeen.activity.BaseActivity;
import com.david.zeen.activity.settings.guide.UserGuideIconsActivity;
import com.david.zeen.activity.settings.guide.UserGuidePointsActivity;
import com.david.zeen.utils.Utils;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.zeen.android.tv.R;

public class AboutActivity extends BaseActivity {

    ActionBar actionBar;
    Context mContext;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Used here only to fill aboutVersion with the full version text.
     */
    Utils utils = new Utils();

    @InjectView(R.id.about_share)
    TextView aboutShare;
    @InjectView(R.id.about_rate)
    TextView aboutRate;
    @InjectView(R.id.about_website)
    TextView aboutWebsite;
    @InjectView(R.id.about_blog)
    TextView aboutBlog;
    @InjectView(R.id.about_email)
    TextView aboutEmail;
    @InjectView(R.id.about_twitter)
    TextView aboutTwitter;
    @InjectView(R.id.about_facebook)
    TextView aboutFacebook;
    @InjectView(R.id.about_g_plus)
    TextView aboutGPlus;
    @InjectView(R.id.about_youtube)
    TextView aboutYoutube;
    @InjectView(R.id.about_subreddit)
    TextView aboutSubReddit;
    @InjectView(R.id.about_app_net)
    TextView aboutAppNet;
    @InjectView(R.id.about_map_guide)
    TextView aboutGuide;
    @InjectView(R.id.about_points_guide)
    TextView pointsGuide;
    @InjectView(R.id.about_wiki)
    TextView aboutWiki;
    @InjectView(R.id.about_version)
    TextView aboutVersion;
    @InjectView(R.id.about_app_chat)
    TextView aboutAppChat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mContext points at the activity itself so the anonymous listeners below can pass it
        // wherever a Context is needed.
        mContext = this;

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        editor = sharedPreferences.edit();

        // Enabling home-as-up makes the action bar icon send android.R.id.home, which
        // onOptionsItemSelected turns into a back press.
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        setContentView(R.layout.activity_about);
        // This must follow setContentView, because binding looks up each annotated id in the
        // inflated layout. Every listener set below depends on the fields it fills.
        ButterKnife.inject(this);

        // onAboutDialog builds a new dialog on each call, so every tap on the version line shows a
        // fresh one.
        aboutVersion.setText(utils.getFullVersion(mContext));
        aboutVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAboutDialog().show();
            }
        });

        aboutShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Post Intent
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                // A plain-text ACTION_SEND lets any app that accepts shared text receive the fixed
                // message. createChooser makes the system ask which app to use every time instead
                // of using a saved default.
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "I'm using Zeen on Android!");
                startActivity(Intent.createChooser(shareIntent, "Share..."));
            }
        });

        aboutRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each link handler hands a fixed address to urlIntent, which opens it in whatever
                // installed app handles that URI.
                urlIntent("https://play.google.com/store/apps/details?id=com.zeen.android");
            }
        });

        aboutWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                urlIntent("http://www.app.example");
            }
        });

        aboutBlog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                urlIntent("http://blog.app.example");
            }
        });

        aboutEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_SENDTO with a mailto URI narrows the choices to email apps, and the
                // subject extra fills in the message subject.
                final Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto","support@app.example", null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Zeen Android");
                startActivity(Intent.createChooser(emailIntent, "Send email..."));
            }
        });

        aboutTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                urlIntent("https://twitter.com/exampleapp");
            }
        });

        aboutFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                urlIntent("");
            }
        });

        aboutGPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                urlIntent("https://plus.google.com/communities/000000000000000000000");
            }
        });

        aboutYoutube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                urlIntent("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID");
            }
        });

        aboutSubReddit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                urlIntent("http://reddit.com/r/exampleapp");
            }
        });

        aboutAppNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                urlIntent("https://alpha.app.net/exampleapp");
            }
        });

        aboutGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both guide screens are started from mContext, which is this activity, so they
                // open in the current task on top of it.
                Intent account = new Intent(mContext, UserGuideIconsActivity.class);
                mContext.startActivity(account);
            }
        });

        pointsGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent account = new Intent(mContext, UserGuidePointsActivity.class);
                mContext.startActivity(account);
            }
        });

        // Names an activity in another package explicitly. The same ComponentName supplies the
        // package name for the store link when launching it fails.
        final ComponentName APP_CHAT = new ComponentName("com.larvalabs.myapps", "com.larvalabs.myapps.activity.ChatActivity");

        aboutAppChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent();
                    // Passes this app's package name as the roomId extra.
                    intent.putExtra("roomId", mContext.getPackageName());
                    intent.setComponent(APP_CHAT);
                    // startActivity throws ActivityNotFoundException when no installed activity
                    // matches the explicit component, and the catch below handles that case.
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // AppChat is not installed: offer to open its store page
                    new AlertDialogWrapper.Builder(mContext)
                            .setTitle(R.string.settings_about_appchat_notinstalled_title)
                            .setMessage(R.string.settings_about_appchat_notinstalled_desc)
                            .setPositiveButton(R.string.settings_about_appchat_notinstalled_go, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The store URI is built from APP_CHAT.getPackageName(), so it
                                    // names the chat activity's package, not this app.
                                    startActivity(new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=" + APP_CHAT.getPackageName()))
                                    );
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, null)
                            .show();

                }
            }
        });

        aboutWiki.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                urlIntent("http://wiki.app.example");
            }
        });


    }

    /**
     * Opens url with an implicit ACTION_VIEW intent. Uri.parse does not validate the string, and
     * startActivity throws ActivityNotFoundException when no app accepts the resulting URI.
     */
    public void urlIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }


    /**
     * No menu resource is inflated here, so the menu holds no items of its own.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // action_settings is consumed by returning true. The home button triggers a back press and
        // then still falls through to the superclass's handling.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }
        else if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop, so analytics records each period in which this
        // screen is visible.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    /**
     * Builds a new non-cancelable dialog on every call, so back and outside taps do not close it
     * and Close is the only way out. The caller must call show().
     */
    public Dialog onAboutDialog() {
        return new AlertDialogWrapper.Builder(this)
        .setTitle("Open Source")
        .setMessage("Zeen has been made with the help of open source frameworks by VTM, Mapzen, Valhalla, Google, and more!")
        .setPositiveButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setCancelable(false)
        .create();
    }

}
