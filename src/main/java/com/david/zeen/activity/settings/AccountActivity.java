/*
 * Shows the signed-in account and lets the user edit it or log out. onCreate binds the views,
 * fills the name, email and points from the current ParseUser, and starts a background query whose
 * results fill the reports list through ParseObjectsAdapter. Tapping the name or email row calls
 * setUpEdits, which swaps both display rows for the edit panel. Done runs doneEdit, and Cancel
 * swaps back without saving. The logout dialog clears the stored preferences, logs the user out
 * and sends the device to the home screen.
 */
package com.david.zeen.activity.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.david.zeen.MainApp;
import com.david.zeen.activity.BaseActivity;
import com.david.zeen.adapter.ParseObjectsAdapter;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.zeen.android.tv.R;

import java.util.List;

public class AccountActivity extends BaseActivity {

    ActionBar actionBar;
    /**
     * Holds ParseUser.getCurrentUser() from onCreate. doneEdit refuses to save while it is null.
     */
    ParseUser parseUser;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    Context mContext;

    @InjectView(R.id.user_username)
    TextView userNameText;
    @InjectView(R.id.user_email)
    TextView userEmailText;
    @InjectView(R.id.user_points)
    TextView userPointsText;
    @InjectView(R.id.reports_list)
    ListView reportsList;
    @InjectView(R.id.edit_holder)
    LinearLayout editHolder;
    @InjectView(R.id.email_holder)
    LinearLayout emailHolder;
    @InjectView(R.id.username_holder)
    LinearLayout usernameHolder;
    @InjectView(R.id.edit_user_done)
    Button editUserDone;
    @InjectView(R.id.edit_user_cancel)
    Button editUserCancel;
    @InjectView(R.id.edit_username)
    EditText editUsername;
    @InjectView(R.id.edit_email)
    EditText editEmail;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainApp) getApplication()).getTracker(MainApp.TrackerName.APP_TRACKER);
        // The layout must be set before ButterKnife.inject, which looks up every annotated id in
        // it.
        setContentView(R.layout.activity_account);
        ButterKnife.inject(this);

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        mContext = this;

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        editor = sharedPreferences.edit();

        // Any exception here is logged and shown as a toast instead of stopping the screen. For
        // example, with no current user, calling getUsername on null throws. Text views set before
        // the failure keep their values.
        try {
            parseUser = ParseUser.getCurrentUser();
            userNameText.setText(parseUser.getUsername());
            userEmailText.setText(parseUser.getEmail());
            // String concatenation turns the Number returned for points, or null, into its text
            // form.
            userPointsText.setText(parseUser.getNumber("points") + "");
        } catch (Exception e) {
            Log.e("error", e.toString());
            Toast.makeText(mContext, "Error getting user info!", Toast.LENGTH_SHORT).show();
        }

        // Finds objects of class "cop" whose user field equals the userId saved in preferences.
        // Parse runs the callback on the main thread, so it can set the adapter directly.
        ParseQuery<ParseObject> queryLocs = ParseQuery.getQuery("cop");
        queryLocs.whereEqualTo("user", sharedPreferences.getString("userId", null));
        queryLocs.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e) {
                // On error the list keeps no adapter, and the failure appears only in the log.
                if (e == null) {
                    ParseObjectsAdapter parseObjectsAdapter = new ParseObjectsAdapter(mContext, parseObjects);
                    reportsList.setAdapter(parseObjectsAdapter);
                } else {
                    Log.e("error", e.toString());
                }
            }
        });

        usernameHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setUpEdits();
            }
        });

        emailHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setUpEdits();
            }
        });

        editUserDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doneEdit();
            }
        });

        editUserCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only restores the display rows. The edit fields keep their typed text
                // until setUpEdits overwrites them from non-empty display values.
                editHolder.setVisibility(View.GONE);
                emailHolder.setVisibility(View.VISIBLE);
                usernameHolder.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Shows the edit panel in place of the two display rows and copies each non-empty display
     * value into its edit field. If the email display is empty, an email typed and then cancelled
     * earlier stays in editEmail.
     */
    public void setUpEdits() {
        editHolder.setVisibility(View.VISIBLE);
        emailHolder.setVisibility(View.GONE);
        usernameHolder.setVisibility(View.GONE);
        if (userEmailText.getText().length() > 0) {
            editEmail.setText(userEmailText.getText().toString());
        }
        if (userNameText.getText().length() > 0) {
            editUsername.setText(userNameText.getText().toString());
        }
    }

    /**
     * Each non-empty field is shown, put on the user and saved. An empty field leaves that value
     * unchanged, so neither value can be cleared here. Changing both fields starts two background
     * saves; a failed one drops the unsaved change and shows the stored values again.
     */
    public void doneEdit() {
        editHolder.setVisibility(View.GONE);
        emailHolder.setVisibility(View.VISIBLE);
        usernameHolder.setVisibility(View.VISIBLE);
        // The panel is hidden before this check, so the screen returns to display mode even when
        // nothing can be saved.
        if (parseUser == null) {
            Toast.makeText(mContext, "Error getting user info!", Toast.LENGTH_SHORT).show();
            return;
        }
        SaveCallback saved = new SaveCallback() {
            @Override
            public void done(ParseException e) {
                // The callback acts only on failure. On success the display text set below already
                // matches the saved value.
                if (e != null) {
                    Log.e("error", e.toString());
                    parseUser.revert();
                    userNameText.setText(parseUser.getUsername());
                    userEmailText.setText(parseUser.getEmail());
                    Toast.makeText(mContext, "Error saving user info!", Toast.LENGTH_SHORT).show();
                }
            }
        };
        // The display row is updated before the save finishes, so it shows the new value while the
        // save is still running.
        if (editEmail.getText().length() > 0 ) {
            userEmailText.setText(editEmail.getText().toString());
            parseUser.put("email", editEmail.getText().toString());
            parseUser.saveInBackground(saved);
        }
        if (editUsername.getText().length() > 0 ) {
            userNameText.setText(editUsername.getText().toString());
            parseUser.put("username", editUsername.getText().toString());
            parseUser.saveInBackground(saved);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.profile_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
        }
        if (id == R.id.action_logout) {
            onOutDialog().show();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a new cancelable dialog on each call. No only dismisses it. Yes clears every value in
     * the default preferences, including the userId used by the reports query, then logs out and
     * leaves for the home screen.
     */
    public Dialog onOutDialog() {
        return new AlertDialogWrapper.Builder(AccountActivity.this)
                .setTitle("Log Out")
                .setMessage("Are you sure you want to log out?")
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        editor.clear();
                        // commit writes synchronously, so the cleared preferences are stored
                        // before logOut runs.
                        editor.commit();
                        ParseUser.logOut();
                        exitAppMethod();
                    }
                }).setCancelable(true)
                .create();
    }

    public void exitAppMethod() {
        //Sends the user to the home screen
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // NEW_TASK lets the home screen start in its own task. This activity is not finished; it
        // only moves to the background.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


}
