/*
 * Shows the settings screen and keeps it in sync with the app's default SharedPreferences.
 * onCreate reads stored values to set the initial state of each checkbox and radio button, and
 * shows the saved home and work names from a Gson-encoded list under "set_locs". Each checkbox
 * writes its key as soon as it is toggled, through one shared editor. Theme and location-update
 * choices are written only in onBackPressed, which then relaunches the app's launch activity with
 * the task cleared. The pick buttons record "home" or "work" in type and start
 * PickLocationActivity for result 888; onActivityResult puts the picked place into the stored
 * list.
 */
package com.david.zeen.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.david.zeen.MainApp;
import com.david.zeen.activity.BaseActivity;
import com.david.zeen.activity.map.PickLocationActivity;
import com.david.zeen.models.SetLoc;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zeen.android.tv.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Its widget fields are package-private so SettingsActivity$$ViewInjector can assign and clear
 * them.
 */
public class SettingsActivity extends BaseActivity {

    @InjectView(R.id.set_free_drive)
    TextView setFreeDrive;
    @InjectView(R.id.set_navigation)
    TextView setNavigation;
    @InjectView(R.id.set_map)
    TextView setMap;
    @InjectView(R.id.set_zeen_vr)
    TextView setZeenVr;
    @InjectView(R.id.set_noti)
    CheckBox setNoti;
    @InjectView(R.id.set_wear_noti)
    CheckBox setWearNoti;
    @InjectView(R.id.show_traffic)
    CheckBox showTraffic;
    @InjectView(R.id.show_weather)
    CheckBox showWeather;
    @InjectView(R.id.show_gas)
    CheckBox showGas;
    @InjectView(R.id.show_four)
    CheckBox showFour;
    @InjectView(R.id.voice)
    CheckBox enableVoice;
    @InjectView(R.id.show_loc)
    CheckBox showLoc;
    @InjectView(R.id.speed)
    CheckBox showSpeed;
    @InjectView(R.id.speed_limit)
    CheckBox showSpeedLimit;
    @InjectView(R.id.show_opentable)
    CheckBox showOpenTable;
    @InjectView(R.id.compass)
    CheckBox showCompass;
    @InjectView(R.id.mes_temp)
    CheckBox mesTemp;
    @InjectView(R.id.mes_speed)
    CheckBox mesSpeed;
    @InjectView(R.id.show_wifi)
    CheckBox showWifi;
    @InjectView(R.id.show_ev)
    CheckBox showEv;
    @InjectView(R.id.park_ask)
    CheckBox parkAsk;
    @InjectView(R.id.show_e_gas)
    CheckBox showEGas;
    @InjectView(R.id.show_trucks)
    CheckBox showTruckStops;
    @InjectView(R.id.show_weigh)
    CheckBox showWeigh;
    @InjectView(R.id.bump_ask)
    CheckBox bumpAsk;
    ActionBar actionBar;
    /**
     * A single Intent is shared by the four text-row listeners; each click overwrites its "type"
     * extra before starting AboutActivity, so AboutActivity receives the value for the row tapped
     * last.
     */
    Intent mapSettings;

    @InjectView(R.id.auto_btn)
    RadioButton autoBtn;
    @InjectView(R.id.night_btn)
    RadioButton nightBtn;
    @InjectView(R.id.day_btn)
    RadioButton dayBtn;

    @InjectView(R.id.loc_nav_btn)
    RadioButton locNavBtn;
    @InjectView(R.id.loc_best_btn)
    RadioButton locBestBtn;
    @InjectView(R.id.loc_lazy_btn)
    RadioButton locLazyBtn;

    @InjectView(R.id.pick_home)
    Button pickHome;
    @InjectView(R.id.pick_work)
    Button pickWork;

    @InjectView(R.id.setting_home)
    TextView settingHome;
    @InjectView(R.id.setting_work)
    TextView settingWork;

    SharedPreferences sharedPreferences;
    /**
     * Made once in onCreate and shared by every listener and by onBackPressed; apply() writes in
     * the background and does not report failure.
     */
    SharedPreferences.Editor editor;
    Context mContext;
    /**
     * Key prefixes; they are also sent as the "type" extra. For example, map_ + "traffic" gives
     * the key "map_traffic".
     */
    String drive_, nav_, map_, vr_;
    /**
     * Holds "home" or "work" from the moment a pick button is pressed; onActivityResult reads it
     * to know which place was picked. Empty until then. It is kept when the screen is recreated.
     */
    String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring type matters because the activity can be recreated while PickLocationActivity
        // is open, and onActivityResult needs to know whether home or work was being picked.
        if (savedInstanceState != null) {
            type = savedInstanceState.getString("type", "");
        }
        ((MainApp) getApplication()).getTracker(MainApp.TrackerName.APP_TRACKER);
        // setContentView must come before ButterKnife.inject, since the injector looks the ids up
        // in the content view and throws on any it cannot find.
        setContentView(R.layout.activity_settings);
        ButterKnife.inject(this);

        mContext = this;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        editor = sharedPreferences.edit();

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        drive_ = "drive_";
        nav_ = "nav_";
        map_ = "map_";
        vr_ = "vr_";

        // If "theme" is missing or holds anything other than auto, day or night, no theme button
        // starts checked; onBackPressed then stores "auto".
        if (TextUtils.equals(sharedPreferences.getString("theme", null), "auto")) {
            autoBtn.setChecked(true);
        } else if (TextUtils.equals(sharedPreferences.getString("theme", null), "day")) {
            dayBtn.setChecked(true);
        } else if (TextUtils.equals(sharedPreferences.getString("theme", null), "night")) {
            nightBtn.setChecked(true);
        }

        // Two different fallbacks apply: a missing "loc_up" checks the nav button, while an
        // unknown stored value such as "fast" checks the best button.
        if (sharedPreferences.getString("loc_up", null) != null) {
            if (TextUtils.equals("nav", sharedPreferences.getString("loc_up", null))) {
                locNavBtn.setChecked(true);
            } else if (TextUtils.equals("best", sharedPreferences.getString("loc_up", null))) {
                locBestBtn.setChecked(true);
            } else if (TextUtils.equals("lazy", sharedPreferences.getString("loc_up", null))) {
                locLazyBtn.setChecked(true);
            } else {
                locBestBtn.setChecked(true);
            }
        } else {
            locNavBtn.setChecked(true);
        }

        // The anonymous TypeToken subclass keeps the List<SetLoc> generic type, so Gson builds
        // SetLoc objects rather than generic maps.
        final Type locType = new TypeToken<List<SetLoc>>() {
        }.getType();
        final List<SetLoc> favLocs;
        // With no stored list the loop below runs zero times, and both labels keep the text they
        // have in the layout.
        if (sharedPreferences.getString("set_locs", null) != null) {
            favLocs = new Gson().fromJson(sharedPreferences.getString("set_locs", null), locType);
        } else {
            favLocs = new ArrayList<>();
        }

        // Each matching entry overwrites the label, so if two entries share a type, the later one
        // in the list is the one shown.
        for (int i = 0; i < favLocs.size(); i++) {
            if (TextUtils.equals("work", favLocs.get(i).getType())) {
                settingWork.setText(favLocs.get(i).getName());
            }

            if (TextUtils.equals("home", favLocs.get(i).getType())) {
                settingHome.setText(favLocs.get(i).getName());
            }
        }

        mapSettings = new Intent(mContext, AboutActivity.class);
        setFreeDrive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapSettings.putExtra("type", drive_);
                startActivity(mapSettings);
            }
        });
        setNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapSettings.putExtra("type", nav_);
                startActivity(mapSettings);
            }
        });
        setMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapSettings.putExtra("type", map_);
                startActivity(mapSettings);
            }
        });
        setZeenVr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapSettings.putExtra("type", vr_);
                startActivity(mapSettings);
            }
        });

        // Each checkbox gets its stored value before its listener is attached, so setting the
        // initial state does not trigger a write back to preferences.
        setNoti.setChecked(sharedPreferences.getBoolean("noti", false));
        setNoti.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("noti", isChecked);
                editor.apply();
            }
        });

        setWearNoti.setChecked(sharedPreferences.getBoolean("wear_noti", false));
        setWearNoti.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("wear_noti", isChecked);
                editor.apply();
            }
        });


        // This box reads only "drive_traffic", but a toggle writes both "map_traffic" and
        // "drive_traffic", so after any toggle the two keys match. The next four boxes follow the
        // same pattern.
        showTraffic.setChecked(sharedPreferences.getBoolean("drive_traffic", false));
        showTraffic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean(map_ + "traffic", isChecked);
                editor.putBoolean(drive_ + "traffic", isChecked);
                editor.apply();
            }
        });
        showWeather.setChecked(sharedPreferences.getBoolean("drive_weather", false));
        showWeather.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean(map_ + "weather", isChecked);
                editor.putBoolean(drive_ + "weather", isChecked);
                editor.apply();
            }
        });
        showGas.setChecked(sharedPreferences.getBoolean("drive_gas", false));
        showGas.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean(map_ + "gas", isChecked);
                editor.putBoolean(drive_ + "gas", isChecked);
                editor.apply();
            }
        });
        showFour.setChecked(sharedPreferences.getBoolean("drive_four", false));
        showFour.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean(map_ + "four", isChecked);
                editor.putBoolean(drive_ + "four", isChecked);
                editor.apply();
            }
        });
        showOpenTable.setChecked(sharedPreferences.getBoolean("drive_otable", false));
        showOpenTable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean(map_ + "otable", isChecked);
                editor.putBoolean(drive_ + "otable", isChecked);
                editor.apply();
            }
        });
        // The default here is true, so on a first run with no stored "voice" key the box starts
        // checked. The same holds for each later box whose default is true.
        enableVoice.setChecked(sharedPreferences.getBoolean("voice", true));
        enableVoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("voice", isChecked);
                editor.apply();
            }
        });
        showLoc.setChecked(sharedPreferences.getBoolean("visible", true));
        showLoc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("visible", isChecked);
                editor.apply();
            }
        });
        showSpeed.setChecked(sharedPreferences.getBoolean("speed", true));
        showSpeed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("speed", isChecked);
                editor.apply();
            }
        });
        showSpeedLimit.setChecked(sharedPreferences.getBoolean("speed_limit", false));
        showSpeedLimit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("speed_limit", isChecked);
                editor.apply();
            }
        });
        showCompass.setChecked(sharedPreferences.getBoolean("compass", true));
        showCompass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("compass", isChecked);
                editor.apply();
            }
        });
        showWifi.setChecked(sharedPreferences.getBoolean("wifi", true));
        showWifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("wifi", isChecked);
                editor.apply();
            }
        });
        showEv.setChecked(sharedPreferences.getBoolean("ev", true));
        showEv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("ev", isChecked);
                editor.apply();
            }
        });
        showEGas.setChecked(sharedPreferences.getBoolean("egas", true));
        showEGas.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("egas", isChecked);
                editor.apply();
            }
        });

        showTruckStops.setChecked(sharedPreferences.getBoolean("trucks", true));
        showTruckStops.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("trucks", isChecked);
                editor.apply();
            }
        });

        showWeigh.setChecked(sharedPreferences.getBoolean("weigh", true));
        showWeigh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("weigh", isChecked);
                editor.apply();
            }
        });
        parkAsk.setChecked(sharedPreferences.getBoolean("ask_park", true));
        parkAsk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("ask_park", isChecked);
                editor.apply();
            }
        });

        // type is set before the picker starts so that onActivityResult can tell which place the
        // result belongs to; request code 888 must match the check there.
        pickHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "home";

                Intent nav = new Intent(mContext, PickLocationActivity.class);
                startActivityForResult(nav, 888);
            }
        });
        pickWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "work";

                Intent nav = new Intent(mContext, PickLocationActivity.class);
                startActivityForResult(nav, 888);
            }
        });

        // These two boxes default to false, so they start unchecked until the user turns them on.
        mesTemp.setChecked(sharedPreferences.getBoolean("mes", false));
        mesTemp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("mes", isChecked);
                editor.apply();
            }
        });

        mesSpeed.setChecked(sharedPreferences.getBoolean("mes_speed", false));
        mesSpeed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("mes_speed", isChecked);
                editor.apply();
            }
        });

        // Stored under "shake_dect", which has no relation to the field name, so any other code
        // reading this setting has to use that key.
        bumpAsk.setChecked(sharedPreferences.getBoolean("shake_dect", true));
        bumpAsk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editor.putBoolean("shake_dect", isChecked);
                editor.apply();
            }
        });
    }

    /**
     * Returns true without inflating anything, so the activity builds no menu items of its own;
     * the up button is still handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /*
     *
     * Menu item selection
     *
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is consumed here. The home (up) item calls onBackPressed, which saves
        // the radio choices and relaunches the app, and is then also passed to the superclass.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        } else if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Exactly one theme string is stored each time; if no button is checked, the else branch
        // falls back to "auto", matching what a missing value leads to in onCreate.
        if (autoBtn.isChecked()) {
            editor.putString("theme", "auto");
            editor.apply();
        } else if (nightBtn.isChecked()) {
            editor.putString("theme", "night");
            editor.apply();
        } else if (dayBtn.isChecked()) {
            editor.putString("theme", "day");
            editor.apply();
        } else {
            editor.putString("theme", "auto");
            editor.apply();
        }

        // Fallback when no button is checked is "best", even though onCreate checks nav when the
        // key is missing.
        if (locNavBtn.isChecked()) {
            editor.putString("loc_up", "nav");
            editor.apply();
        } else if (locBestBtn.isChecked()) {
            editor.putString("loc_up", "best");
            editor.apply();
        } else if (locLazyBtn.isChecked()) {
            editor.putString("loc_up", "lazy");
            editor.apply();
        } else {
            editor.putString("loc_up", "best");
            editor.apply();
        }

        // Gets the app's launcher intent. With CLEAR_TOP and CLEAR_TASK the app restarts from its
        // launch activity, which can then read the newly saved theme and location settings.
        Intent i = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);

        // Called after the relaunch is started, so this settings screen is also finished.
        super.onBackPressed();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Start and stop are reported in pairs from onStart and onStop, so Google Analytics can
        // measure the time this screen was visible.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending pick type so that onCreate can restore it after recreation.
        outState.putString("type", type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the pickers started with 888 are handled; results for other request
        // codes are ignored here.
        if (requestCode == 888) {
            if (resultCode == RESULT_OK) {

                // The list is read from preferences again here, not taken from onCreate, so it
                // includes any save made earlier in this session.
                final Type locType = new TypeToken<List<SetLoc>>() {
                }.getType();
                final List<SetLoc> favLocs;
                if (sharedPreferences.getString("set_locs", null) != null) {
                    favLocs = new Gson().fromJson(sharedPreferences.getString("set_locs", null), locType);
                } else {
                    favLocs = new ArrayList<>();
                }

                // Any type other than "work", including an empty one, updates the home label.
                if (TextUtils.equals(type, "work")) {
                    settingWork.setText(data.getStringExtra("end_name"));
                } else {
                    settingHome.setText(data.getStringExtra("end_name"));
                }

                // Removes the earlier stored entry for the same type before the new one is
                // appended.
                for (int i = 0; i < favLocs.size(); i++) {
                    if (TextUtils.equals(type, favLocs.get(i).getType())) {
                        favLocs.remove(i);
                    }
                }

                // If the picker leaves an extra out, the name is null and both coordinates fall
                // back to 0.0.
                SetLoc favLoc = new SetLoc();
                favLoc.setType(type);
                favLoc.setName(data.getStringExtra("end_name"));
                favLoc.setLat(data.getDoubleExtra("end_lat", 0.0));
                favLoc.setLon(data.getDoubleExtra("end_lon", 0.0));

                favLocs.add(favLoc);
                // The whole list is written back as JSON under "set_locs", the key that onCreate
                // and this method read.
                editor.putString("set_locs", new Gson().toJson(favLocs));
                editor.apply();

            } else {
                // Any result other than RESULT_OK, such as backing out of the picker, only shows
                // this toast and leaves the labels and stored list unchanged.
                Toast.makeText(mContext, "Canceled Search", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
