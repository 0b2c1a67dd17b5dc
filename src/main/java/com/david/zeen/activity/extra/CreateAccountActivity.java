package com.david.zeen.activity.extra;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.david.zeen.MainApp;
import com.david.zeen.activity.BaseActivity;
import com.david.zeen.activity.open.IntroActivity;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SignUpCallback;
import com.zeen.android.tv.R;

import java.security.SecureRandom;

public class CreateAccountActivity extends BaseActivity {

    @InjectView(R.id.enter_user_name)
    EditText enterUserName;
    @InjectView(R.id.enter_user_email)
    EditText enterUserEmail;
    @InjectView(R.id.enter_user_password)
    EditText enterUserPassword;
    @InjectView(R.id.enter_user_confirm_password)
    EditText enterUserConfirmPassword;
    @InjectView(R.id.complete_btn)
    Button completeBtn;
    ActionBar actionBar;
    Context mContext;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    String userNameExtra;
    String userIdExtra;
    String userEmailExtra;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainApp) getApplication()).getTracker(MainApp.TrackerName.APP_TRACKER);
        setContentView(R.layout.activity_create_account);

        ButterKnife.inject(this);

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        mContext=this;

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        editor =sharedPreferences.edit();

        // Extras only prefill the name and email fields; the user can still edit both.
        Bundle extras=getIntent().getExtras();
        if (extras!=null){
            userNameExtra=extras.getString("username");
            userIdExtra=extras.getString("id");
            userEmailExtra=extras.getString("email");

            enterUserName.setText(userNameExtra);
            enterUserEmail.setText(userEmailExtra);

        }


        completeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four fields must be non-empty. If any is empty the click does nothing and
                // shows no message.
                if (enterUserPassword.getText().length()>0&&enterUserConfirmPassword.getText().length()>0&&enterUserEmail.getText().length()>0&&enterUserName.getText().length()>0) {
                    // Compares the text contents rather than object identity.
                    if (TextUtils.equals(enterUserPassword.getText().toString(), enterUserConfirmPassword.getText().toString())) {
                        final ParseUser user = new ParseUser();
                        user.setUsername(enterUserName.getText().toString());
                        user.setPassword(enterUserPassword.getText().toString());
                        user.setEmail(enterUserEmail.getText().toString());
                        // A random double in [0,1) stored as text. The same value is written to
                        // the Parse user here and to preferences on success, so the two must stay
                        // in step.
                        final Double userId = new SecureRandom().nextDouble();
                        user.put("userId", "" + userId);
                        user.put("points",0);
                        user.signUpInBackground(new SignUpCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e == null) {
                                    // Preferences are written only after sign-up succeeds, so a
                                    // failed attempt leaves the user logged out.
                                    editor.putBoolean("logged", true);
                                    editor.putString("userId", "" + userId);
                                    editor.apply();
                                    Intent launch = new Intent(mContext, UserMainActivity.class);
                                    // Scene transitions need API 21, so older devices get a plain
                                    // start.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        startActivity(launch, ActivityOptions.makeSceneTransitionAnimation(CreateAccountActivity.this).toBundle());
                                    } else {
                                        startActivity(launch);
                                    }
                                    // Finishing removes this screen, so Back from the map does not
                                    // return to sign-up.
                                    finish();
                                } else {
                                    Toast.makeText(mContext, "Error Creating Account!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else {
                        Toast.makeText(mContext, "Passwords do not match!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up goes to the intro screen and closes this one. The call still falls through to super.
        if (id == android.R.id.home) {
            Intent launch = new Intent(mContext, IntroActivity.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                startActivity(launch, ActivityOptions.makeSceneTransitionAnimation(CreateAccountActivity.this).toBundle());
            } else {
                startActivity(launch);
            }
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
