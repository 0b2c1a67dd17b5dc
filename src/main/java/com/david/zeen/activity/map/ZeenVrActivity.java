/*
 * Runs an augmented-reality road-report screen. Location fixes move a BeyondAR world, nearby "cop"
 * rows from Parse are drawn into it, and the user files new reports with floating buttons or by
 * voice. onResume starts the speech recognizer, text-to-speech, activity recognition and location
 * updates, and onPause and onDestroy stop them. Each fix updates the world, reloads reports after
 * enough movement, may store the user's "userLocs" row, and buffers a trace entry that is uploaded
 * in batches to "locations". Every report passes through getStreet, then reportData, then
 * getGeoPoints, so the world is refreshed around the newly saved report.
 */
package com.david.zeen.activity.map;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.beyondar.android.fragment.BeyondarFragmentSupport;
import com.beyondar.android.opengl.util.LowPassFilter;
import com.beyondar.android.world.GeoObject;
import com.beyondar.android.world.World;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.david.zeen.MainApp;
import com.david.zeen.models.ParseLocObject;
import com.david.zeen.radar.RadarView;
import com.david.zeen.radar.RadarWorldPlugin;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.location.DetectedActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.mapzen.pelias.Pelias;
import com.mapzen.pelias.gson.Result;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.zeen.android.tv.R;

import edu.cmu.pocketsphinx.Assets;
import edu.cmu.pocketsphinx.Hypothesis;
import edu.cmu.pocketsphinx.RecognitionListener;
import edu.cmu.pocketsphinx.SpeechRecognizer;
import edu.cmu.pocketsphinx.SpeechRecognizerSetup;

import io.nlopez.smartlocation.OnActivityUpdatedListener;
import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;
import io.nlopez.smartlocation.location.config.LocationAccuracy;
import io.nlopez.smartlocation.location.config.LocationParams;
import io.nlopez.smartlocation.location.providers.LocationGooglePlayServicesWithFallbackProvider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Registered with the recognizer in setupRecognizer, so pocketsphinx delivers its callbacks to
 * this activity. Only onPartialResult acts on them.
 */
public class ZeenVrActivity extends FragmentActivity implements RecognitionListener {

    Context mContext;
    /**
     * Shared by two parts of the code: the location listener moves its geo position, and
     * getGeoPoints replaces its objects. The radar plugin is attached to it in onCreate.
     */
    World mWorld;
    SharedPreferences sharedPreferences;
    /**
     * One editor is reused for every write. apply() commits asynchronously, for example when the
     * userLocs objectId is stored.
     */
    SharedPreferences.Editor editor;
    Gson mGson;

    TextToSpeech tts;

    /**
     * Latest result from activity recognition, null until the first update. It decides whether a
     * userLocs row is written, and it labels each buffered trace entry.
     */
    DetectedActivity userActivity;

    /**
     * Center of the last report query. It is null until the first fix, which triggers the first
     * load. After that it moves only when a fix is at least 1609 m away from it.
     */
    Location searchLocation;

    BeyondarFragmentSupport mBeyondarFragment;
    @InjectView(R.id.report_btns)
    LinearLayout reportBtnsView;

    /**
     * Set only in onCreate, and only when the "logged" preference is true; otherwise it stays
     * null. The location listener reads its points whenever "logged" is true, and reportData
     * awards points only when it is non-null.
     */
    ParseUser parseUser;

    /**
     * Keep track of the recognizer instance.
     */
    private SpeechRecognizer recognizer;

    /**
     * Buffer of trace entries, one added per fix. It is serialized and cleared once its size
     * passes the threshold for the current "loc_up" mode.
     */
    List<ParseLocObject> parseLocObjects = new ArrayList<>();

    /**
     * Plugins
     */
    RadarWorldPlugin mRadarPlugin;

    /**
     * Views
     */
    @InjectView(R.id.radarView)
    RadarView radarView;

    /**
     * Latest fix, null before the first one. Menu expansion and the voice commands read it, so a
     * report attempted before any fix stops in getStreet with a toast.
     */
    Location userLocation;

    /**
     * Set by the text-to-speech init callback once the engine starts, even when US English is
     * missing or unsupported.
     */
    boolean isReady = false;

    @InjectView(R.id.float_report)
    FloatingActionsMenu fabReport;
    @InjectView(R.id.float_police)
    FloatingActionButton floatPolice;
    @InjectView(R.id.float_speed_camera)
    FloatingActionButton floatSpeedCam;
    @InjectView(R.id.float_red_light)
    FloatingActionButton floatRedCam;
    @InjectView(R.id.float_traffic)
    FloatingActionButton floatTraffic;
    @InjectView(R.id.float_accident)
    FloatingActionButton floatAccident;
    @InjectView(R.id.float_hazard)
    FloatingActionButton floatHazard;
    @InjectView(R.id.float_close)
    FloatingActionButton floatClosure;
    @InjectView(R.id.float_checkpoint)
    FloatingActionButton floatCheckpoint;
    @InjectView(R.id.float_construction)
    FloatingActionButton floatConstruction;
    @InjectView(R.id.float_speed_trap)
    FloatingActionButton floatSpeedTrap;
    @InjectView(R.id.float_tolls)
    FloatingActionButton floatTolls;
    @InjectView(R.id.float_comment)
    FloatingActionButton floatComment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mGson = new Gson();
        // The default preferences hold the settings read throughout: "logged", "loc_up", "userId",
        // "objectId", "visible", "voice" and the amenity toggles "wifi", "ev", "egas", "trucks"
        // and "weigh".
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        editor = sharedPreferences.edit();

        setContentView(R.layout.fragment_zeenvr);

        // Must follow setContentView, because the injector looks the views up in the inflated
        // layout. radarView and fabReport are used later in this method.
        ButterKnife.inject(this);

        ((MainApp) getApplication()).getTracker(
                MainApp.TrackerName.APP_TRACKER);

        /**
         * Get the current parse user if they are logged in
         */
        if (sharedPreferences.getBoolean("logged", false)) {
            parseUser = ParseUser.getCurrentUser();
        }

        /**
         * BEYONDAR
         */
        mBeyondarFragment = (BeyondarFragmentSupport) getSupportFragmentManager().findFragmentById(R.id.beyondarFragment);
        mWorld = new World(mContext);
        mWorld.setDefaultImage(R.mipmap.ic_zeen_vr);

        // Create and set the radar plugin
        mRadarPlugin = new RadarWorldPlugin(mContext);
        // Set the radar
        mRadarPlugin.setRadarView(radarView);
        // The radar range and the render distance below use the same value, 2000, so the radar and
        // the camera view cover the same distance.
        mRadarPlugin.setMaxDistance(2000);
        // Add the plugin to the world
        mWorld.addPlugin(mRadarPlugin);

        mBeyondarFragment.setMinFarDistanceSize(10);
        mBeyondarFragment.setMaxDistanceToRender(2000);

        // Set the world
        try {
            // setWorld can throw IllegalStateException on a device the AR view can't run on. The
            // catch shows a toast and calls finish(), but finish() does not return from onCreate,
            // so the setup below still runs.
            mBeyondarFragment.setWorld(mWorld);
        } catch (IllegalStateException e) {
            Toast.makeText(mContext, "Unable to run on this device!", Toast.LENGTH_SHORT).show();
            Log.e("error", e.toString());
            finish();
        }

        // Set the sensor delay. Note this will affect how often the points are updated
        mBeyondarFragment.setSensorDelay(SensorManager.SENSOR_DELAY_NORMAL);

        // Set the low pass filter
        LowPassFilter.ALPHA = 0.01f;

        // Opening the menu shows the report buttons and rebinds them to the fix that is current at
        // that moment. Closing the menu hides them again.
        fabReport.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                reportBtnsView.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.Landing)
                        .duration(1500)
                        .playOn(reportBtnsView);
                // Each expansion replaces every button listener and captures userLocation as it is
                // now. A fix that arrives while the menu stays open reaches the buttons only when
                // the menu is reopened. If no fix has arrived yet, btnLoc is null and getStreet
                // only shows a toast.
                setUpBtns(userLocation);
            }

            @Override
            public void onMenuCollapsed() {
                reportBtnsView.setVisibility(View.GONE);
                YoYo.with(Techniques.FadeOut)
                        .duration(1000)
                        .playOn(reportBtnsView);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Syncing the speech assets does file I/O, so it runs on a background thread, and
        // setupRecognizer runs there as well. onPostExecute returns to the UI thread to start
        // listening.
        new AsyncTask<Void, Void, Exception>() {
            @Override
            protected Exception doInBackground(Void... params) {
                try {
                    Assets assets = new Assets(mContext);
                    File assetDir = assets.syncAssets();
                    setupRecognizer(assetDir);
                } catch (IOException e) {
                    // Only an IOException leads to the failure toast. The recognizer then stays
                    // unset, and the recognizer.cancel() calls in onPause and onDestroy catch the
                    // resulting NullPointerException.
                    return e;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Exception result) {
                if (result != null) {
                    Toast.makeText(mContext, "Failed to init recognizer ", Toast.LENGTH_SHORT).show();
                } else {
                    // Starts with the keyphrase search, so the recognizer waits for "send report"
                    // before the menu grammar is used.
                    switchSearch("wakeup");
                }
            }
        }.execute();

        // Recreated on every resume, because onPause shuts the previous engine down.
        tts = new TextToSpeech(mContext, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    int result = tts.setLanguage(Locale.US);

                    // A missing or unsupported US voice is only logged, and isReady is still set.
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Log.e("error", "This Language is not supported");
                    }
                    isReady = true;
                } else
                    Log.e("error", "Initilization Failed!");

            }
        });

        // Keeps the most recent detected activity for the location listener, which reads
        // userActivity on every fix.
        SmartLocation.with(mContext).activityRecognition()
                .start(new OnActivityUpdatedListener() {
                    @Override
                    public void onActivityUpdated(DetectedActivity detectedActivity) {
                        userActivity = detectedActivity;
                        if (userActivity.getType() == DetectedActivity.STILL) {
                        }
                    }
                });

        LocationParams locationParams;

        // The "loc_up" preference picks the update profile. "nav" and an unset value both use HIGH
        // accuracy with a distance of 15 and an interval of 2000 ms. "lazy" uses LAZY, and "best"
        // or any other value uses BEST_EFFORT.
        if (sharedPreferences.getString("loc_up", null) != null) {
            if (TextUtils.equals("nav", sharedPreferences.getString("loc_up", null))) {
                locationParams = new LocationParams.Builder()
                        .setAccuracy(LocationAccuracy.HIGH)
                        .setDistance(15)
                        .setInterval(2000)
                        .build();
            } else if (TextUtils.equals("best", sharedPreferences.getString("loc_up", null))) {
                locationParams = LocationParams.BEST_EFFORT;
            } else if (TextUtils.equals("lazy", sharedPreferences.getString("loc_up", null))) {
                locationParams = LocationParams.LAZY;
            } else {
                locationParams = LocationParams.BEST_EFFORT;
            }
        } else {
            locationParams = new LocationParams.Builder()
                    .setAccuracy(LocationAccuracy.HIGH)
                    .setDistance(15)
                    .setInterval(2000)
                    .build();
        }

        // Each fix runs three steps in order. It moves the world and may reload reports, it may
        // write the user's userLocs row, and it then buffers a trace entry and may upload the
        // batch.
        SmartLocation.with(mContext).location(new LocationGooglePlayServicesWithFallbackProvider(mContext))
                .config(locationParams)
                .start(new OnLocationUpdatedListener() {
                    @Override
                    public void onLocationUpdated(Location location) {
                        userLocation = location;
                        // Keeps the AR world centered on the user, so the drawn reports are placed
                        // relative to this fix.
                        mWorld.setGeoPosition(location.getLatitude(), location.getLongitude());
                        // Reload the nearby reports after moving about a mile
                        if (searchLocation != null) {
                            float[] distance = new float[1];
                            Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                                    searchLocation.getLatitude(), searchLocation.getLongitude(), distance);
                            // Example: a fix 1,700 m from searchLocation becomes the new center
                            // and reloads the reports. A fix 1,500 m away changes nothing here,
                            // but it is still buffered below.
                            if (distance[0] >= 1609) {
                                searchLocation = location;
                                getGeoPoints(location);
                                // Built from the fix that triggered the reload and shared by all
                                // three save paths below.
                                final ParseGeoPoint locs = new ParseGeoPoint(userLocation.getLatitude(), userLocation.getLongitude());
                                // Store the user's location while driving or cycling
                                if (userActivity != null && (userActivity.getType() == DetectedActivity.IN_VEHICLE || userActivity.getType() == DetectedActivity.ON_BICYCLE)) {
                                    Log.d("obj", "userId check");
                                    if (sharedPreferences.getBoolean("logged", false)) {
                                        Log.d("obj", "userId not null");
                                        // With no stored objectId there is no userLocs row yet, so
                                        // a new one is created. The id is written to preferences
                                        // only in the save callback, so until that callback runs,
                                        // later qualifying fixes also take this branch.
                                        if (sharedPreferences.getString("objectId", null) == null) {
                                            Log.d("obj", "creating object");
                                            final ParseObject objectU = new ParseObject("userLocs");
                                            objectU.put("userId", sharedPreferences.getString("userId", null));
                                            objectU.put("location", locs);
                                            objectU.put("speed", userLocation.getSpeed());
                                            objectU.put("alt", userLocation.getAltitude());
                                            objectU.put("accuracy", userLocation.getAccuracy());
                                            objectU.put("bearing", userLocation.getBearing());
                                            objectU.put("provider", userLocation.getProvider());
                                            objectU.put("visible", sharedPreferences.getBoolean("visible", true));
                                            // Assumes parseUser is non-null. onCreate sets it only
                                            // under the same "logged" check.
                                            objectU.put("points", parseUser.getInt("points"));
                                            if (sharedPreferences.getBoolean("logged", false)) {
                                                objectU.put("user", parseUser);
                                            }
                                            objectU.saveEventually(new SaveCallback() {
                                                @Override
                                                public void done(ParseException e) {
                                                    // Only a successful save stores objectId, which
                                                    // moves later fixes to the update branch.
                                                    if (e == null) {
                                                        editor.putString("objectId", objectU.getObjectId());
                                                        editor.apply();
                                                        Log.d("obj", "saving object");
                                                    } else {
                                                        Log.e("error", e.toString());
                                                    }
                                                }

                                            });
                                        } else {
                                            Log.d("obj", "using object id");
                                            // objectUR holds the row for the rest of this
                                            // activity's life, so only the first update needs the
                                            // fetch below.
                                            if (objectUR != null) {
                                                objectUR.put("location", locs);
                                                objectUR.put("speed", userLocation.getSpeed());
                                                objectUR.put("alt", userLocation.getAltitude());
                                                objectUR.put("accuracy", userLocation.getAccuracy());
                                                objectUR.put("bearing", userLocation.getBearing());
                                                objectUR.put("provider", userLocation.getProvider());
                                                objectUR.put("visible", sharedPreferences.getBoolean("visible", true));
                                                objectUR.put("points", parseUser.getInt("points"));
                                                if (sharedPreferences.getBoolean("logged", false)) {
                                                    objectUR.put("user", parseUser);
                                                }
                                                objectUR.saveEventually();
                                            } else {
                                                ParseQuery<ParseObject> queryL = new ParseQuery<>("userLocs");
                                                // The row arrives in the background. A
                                                // ParseException is logged and this update is
                                                // skipped.
                                                queryL.getInBackground(sharedPreferences.getString("objectId", null), new GetCallback<ParseObject>() {
                                                    @Override
                                                    public void done(ParseObject row, ParseException e1) {
                                                        if (e1 != null) {
                                                            Log.e("error", e1.toString());
                                                            return;
                                                        }
                                                        objectUR = row;
                                                        objectUR.put("location", locs);
                                                        objectUR.put("speed", userLocation.getSpeed());
                                                        objectUR.put("alt", userLocation.getAltitude());
                                                        objectUR.put("accuracy", userLocation.getAccuracy());
                                                        objectUR.put("bearing", userLocation.getBearing());
                                                        objectUR.put("provider", userLocation.getProvider());
                                                        objectUR.put("visible", sharedPreferences.getBoolean("visible", true));
                                                        objectUR.put("points", parseUser.getInt("points"));
                                                        if (sharedPreferences.getBoolean("logged", false)) {
                                                            objectUR.put("user", parseUser);
                                                        }
                                                        objectUR.saveEventually();
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // The first fix becomes the query center and loads the reports, with
                            // no distance check and no userLocs write.
                            searchLocation = location;
                            getGeoPoints(location);
                        }
                        // Runs on every fix, whatever the distance moved, so the trace buffer
                        // grows by one entry per update.
                        ParseLocObject parseLocObject = new ParseLocObject();
                        parseLocObject.setLat(userLocation.getLatitude());
                        parseLocObject.setLon(userLocation.getLongitude());
                        if (sharedPreferences.getString("userId", null) != null) {
                            parseLocObject.setUserId(sharedPreferences.getString("userId", null));
                        } else {
                            // Without a stored userId, each entry gets its own random string, so
                            // anonymous entries carry no shared id.
                            parseLocObject.setUserId("" + Math.random());
                        }
                        parseLocObject.setSpeed(userLocation.getSpeed());
                        parseLocObject.setAlt(userLocation.getAltitude());
                        parseLocObject.setAccuracy(userLocation.getAccuracy());
                        parseLocObject.setBearing(userLocation.getBearing());
                        parseLocObject.setProvider(userLocation.getProvider());
                        //Build device info
                        parseLocObject.setPlatform("Android");
                        // The device fields are copied from android.os.Build for every entry,
                        // although they are the same for the whole run.
                        parseLocObject.setDevice(android.os.Build.DEVICE);
                        parseLocObject.setOs("" + Build.VERSION.SDK_INT);
                        parseLocObject.setModel(Build.MODEL);
                        parseLocObject.setManufacture(Build.MANUFACTURER);
                        // Before the first activity update, the entry is labelled with code "0",
                        // type "Unknown" and confidence "0".
                        if (userActivity != null) {
                            parseLocObject.setActivity("" + userActivity.getType());
                            parseLocObject.setActivityType(getActivitytype(userActivity.getType()));
                            parseLocObject.setActivityConf("" + userActivity.getConfidence());
                        } else {
                            parseLocObject.setActivity("0");
                            parseLocObject.setActivityType("Unknown");
                            parseLocObject.setActivityConf("0");
                        }
                        parseLocObjects.add(parseLocObject);
                        // The batch threshold follows "loc_up": 155 for "nav", an unset value or
                        // an unknown value, 45 for "best" and 25 for "lazy". Example in "lazy"
                        // mode: the 26th fix makes the size 26, which is above 25, so all 26
                        // entries go up as one JSON array string in a new "locations" row, and the
                        // buffer is emptied.
                        if (sharedPreferences.getString("loc_up", null) != null) {
                            if (TextUtils.equals("nav", sharedPreferences.getString("loc_up", null))) {
                                if (parseLocObjects.size() > 155) {
                                    // Gson serializes the whole list. The array is stored in
                                    // "updates" as a string, not as a Parse array.
                                    JsonArray jsArray = mGson.toJsonTree(parseLocObjects).getAsJsonArray();
                                    ParseObject parseObject = new ParseObject("locations");
                                    parseObject.put("updates", jsArray.toString());
                                    parseObject.saveEventually();
                                    // Clearing is done right after the save is queued. The row's
                                    // payload is the string already built, so entries added later
                                    // do not enter it.
                                    parseLocObjects.clear();
                                }
                            } else if (TextUtils.equals("best", sharedPreferences.getString("loc_up", null))) {
                                if (parseLocObjects.size() > 45) {
                                    JsonArray jsArray = mGson.toJsonTree(parseLocObjects).getAsJsonArray();
                                    ParseObject parseObject = new ParseObject("locations");
                                    parseObject.put("updates", jsArray.toString());
                                    parseObject.saveEventually();
                                    parseLocObjects.clear();
                                }
                            } else if (TextUtils.equals("lazy", sharedPreferences.getString("loc_up", null))) {
                                if (parseLocObjects.size() > 25) {
                                    JsonArray jsArray = mGson.toJsonTree(parseLocObjects).getAsJsonArray();
                                    ParseObject parseObject = new ParseObject("locations");
                                    parseObject.put("updates", jsArray.toString());
                                    parseObject.saveEventually();
                                    parseLocObjects.clear();
                                }
                            } else {
                                if (parseLocObjects.size() > 155) {
                                    JsonArray jsArray = mGson.toJsonTree(parseLocObjects).getAsJsonArray();
                                    ParseObject parseObject = new ParseObject("locations");
                                    parseObject.put("updates", jsArray.toString());
                                    parseObject.saveEventually();
                                    parseLocObjects.clear();
                                }
                            }
                        } else {
                            if (parseLocObjects.size() > 155) {
                                JsonArray jsArray = mGson.toJsonTree(parseLocObjects).getAsJsonArray();
                                ParseObject parseObject = new ParseObject("locations");
                                parseObject.put("updates", jsArray.toString());
                                parseObject.saveEventually();
                                parseLocObjects.clear();
                            }
                        }
                    }

                });
    }

    /**
     * Loads every "cop" row within 2 miles of location, empties the world, and hides rows that
     * have expired or been voted down. The remaining visible rows are drawn as GeoObjects. The
     * work happens in the Parse callback, so the world changes after this method returns. A failed
     * query only logs, and the current objects stay in place.
     */
    public void getGeoPoints(Location location) {
        ParseGeoPoint userLocation = new ParseGeoPoint(location.getLatitude(), location.getLongitude());
        ParseQuery<ParseObject> query = ParseQuery.getQuery("cop");
        query.whereWithinMiles("location", userLocation, 2.0);
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> parseObjects, ParseException e) {
                if (e == null) {
                    Log.d("spots", "parse response " + parseObjects.size());

                    /**
                     * Clear the world
                     */

                    try {
                        // Each list is walked from its end, so a removal never shifts an object
                        // that has not been visited yet. An IndexOutOfBoundsException here is
                        // logged, and drawing goes on with whatever remains.
                        if (mWorld.getBeyondarObjectLists() != null && mWorld.getBeyondarObjectLists().size() > 0) {
                            for (int iA = 0; iA < mWorld.getBeyondarObjectLists().size(); iA++) {
                                for (int iAL = mWorld.getBeyondarObjectLists().get(iA).size() - 1; iAL >= 0; iAL--) {
                                    mWorld.remove(mWorld.getBeyondarObjectLists().get(iA).get(iAL));
                                }
                            }
                        }
                    } catch (IndexOutOfBoundsException e1) {
                        Log.e("spots", e1.toString());
                    }

                    // Index i also becomes the GeoObject id below.
                    for (int i = 0; i < parseObjects.size(); i++) {
                        //get age
                        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                        // getTimeInMillis is epoch milliseconds in any time zone, so timeDiff is
                        // the age since the row's last update. Example: a row updated 90 minutes
                        // ago gives 5,400,000, which is above the one-hour limit of 3,600,000.
                        long timeDiff = cal.getTimeInMillis() - parseObjects.get(i).getUpdatedAt().getTime();
                        Log.d("time", parseObjects.get(i).getString("name") + " " + timeDiff);
                        //sort by age
                        String objType = parseObjects.get(i).getString("name");
                        // The rules run in this order, and the first match wins. Police, Traffic,
                        // Accident, Hazard, Closure and Checkpoint expire when count drops below
                        // -3 or the age passes one hour. Ticket expires by count or after 24 hours
                        // (86,400,000 ms). Comment, Speed Bump and Pothole expire only by count,
                        // and Construction by count or after one hour. Expired rows get
                        // visible=false written back and are not drawn.
                        if ((parseObjects.get(i).getInt("count") < -3 || timeDiff > 1000 * 60 * 60) &&
                                (TextUtils.equals(objType, "Police") || TextUtils.equals(objType, "Traffic") || TextUtils.equals(objType, "Accident") ||
                                        TextUtils.equals(objType, "Hazard") || TextUtils.equals(objType, "Closure")
                                        || TextUtils.equals(objType, "Checkpoint") || TextUtils.equals(objType, "Traffic"))) {
                            //Police Traffic Accident Hazard Closure Checkpoint
                            Log.d("time", parseObjects.get(i).getString("name") + " Below threshold");
                            parseObjects.get(i).put("visible", false);
                            // Only this branch saves immediately in the background; the other
                            // expiry branches queue their save with saveEventually.
                            parseObjects.get(i).saveInBackground();
                        } else if ((parseObjects.get(i).getInt("count") < -3 || timeDiff > 1000 * 60 * 60 * 24) && TextUtils.equals(objType, "Ticket")) {
                            //Ticket
                            parseObjects.get(i).put("visible", false);
                            parseObjects.get(i).saveEventually();
                        } else if ((parseObjects.get(i).getInt("count") < -3) && TextUtils.equals(objType, "Comment")) {
                            //Comments
                            Log.d("time", parseObjects.get(i).getString("name") + " Comment count");
                            parseObjects.get(i).put("visible", false);
                            parseObjects.get(i).saveEventually();
                        } else if ((parseObjects.get(i).getInt("count") < -3 || timeDiff > 1000 * 60 * 60 * 1) && TextUtils.equals(objType, "Construction")) {
                            //Construction
                            Log.d("time", parseObjects.get(i).getString("name") + " Construction expired");
                            parseObjects.get(i).put("visible", false);
                            parseObjects.get(i).saveEventually();
                        } else if (timeDiff < 1000 * 60 * 2 && TextUtils.equals(parseObjects.get(i).getString("name"), "Police")) {
                            Log.d("time", parseObjects.get(i).getString("name") + " Found Police before time");
                        } else if (parseObjects.get(i).getInt("count") < -3 && TextUtils.equals(objType, "Speed Bump")) {
                            Log.d("time", parseObjects.get(i).getString("name") + " Construction expired");
                            parseObjects.get(i).put("visible", false);
                            parseObjects.get(i).saveEventually();
                        } else if (parseObjects.get(i).getInt("count") < -3 && TextUtils.equals(objType, "Pothole")) {
                            Log.d("time", parseObjects.get(i).getString("name") + " Construction expired");
                            parseObjects.get(i).put("visible", false);
                            parseObjects.get(i).saveEventually();
                        } else {
                            // Rows already marked invisible are skipped, with no write.
                            if (parseObjects.get(i).getBoolean("visible") == true) {
                                ParseGeoPoint point = parseObjects.get(i).getParseGeoPoint("location");
                                // The id is the row's index in this result, so ids restart from 0
                                // on every refresh.
                                GeoObject pointOb = new GeoObject(i);
                                pointOb.setGeoPosition(point.getLatitude(), point.getLongitude());
                                pointOb.setName(parseObjects.get(i).getString("name"));
                                if (TextUtils.equals(parseObjects.get(i).getString("name"), "Police")) {
                                    pointOb.setImageResource(R.drawable.ic_police_car_c);
                                } else if (TextUtils.equals(parseObjects.get(i).getString("name"), "Speed Camera")) {
                                    pointOb.setImageResource(R.drawable.ic_speedcam_c);
                                } else if (TextUtils.equals(parseObjects.get(i).getString("name"), "Red Light Camera")) {
                                    pointOb.setImageResource(R.drawable.ic_stoplight_c);
                                } else if (TextUtils.equals(parseObjects.get(i).getString("name"), "Traffic")) {
                                    pointOb.setImageResource(R.drawable.ic_traffic_c);
                                } else if (TextUtils.equals(parseObjects.get(i).getString("name"), "Accident")) {
                                    pointOb.setImageResource(R.drawable.ic_accident_c);
                                } else if (TextUtils.equals(parseObjects.get(i).getString("name"), "Hazard")) {
                                    pointOb.setImageResource(R.drawable.ic_warning_c);
                                } else if (TextUtils.equals(parseObjects.get(i).getString("name"), "Closure")) {
                                    pointOb.setImageResource(R.drawable.ic_closure_c);
                                } else if (TextUtils.equals(parseObjects.get(i).getString("name"), "Checkpoint")) {
                                    pointOb.setImageResource(R.drawable.ic_construction_c);
                                } else if (TextUtils.equals(parseObjects.get(i).getString("name"), "Rest Area")) {
                                    pointOb.setImageResource(R.drawable.ic_rest_area);
                                } else if (TextUtils.equals(parseObjects.get(i).getString("name"), "WIFI Spot")) {
                                    pointOb.setImageResource(R.drawable.ic_wifi_spot);
                                } else if (TextUtils.equals(parseObjects.get(i).getString("name"), "Charging Station")) {
                                    pointOb.setImageResource(R.drawable.ic_car_power_c);
                                } else if (TextUtils.equals(parseObjects.get(i).getString("name"), "Ticket")) {
                                    pointOb.setImageResource(R.drawable.ic_ticket);
                                } else if (TextUtils.equals(parseObjects.get(i).getString("name"), "Toll")) {
                                    pointOb.setImageResource(R.drawable.ic_toll_c);
                                } else if (TextUtils.equals(parseObjects.get(i).getString("name"), "Truck Stop")) {
                                    pointOb.setImageResource(R.drawable.ic_truck_stop_c);
                                } else if (TextUtils.equals(parseObjects.get(i).getString("name"), "E85")) {
                                    pointOb.setImageResource(R.drawable.ic_e_gas_c);
                                } else if (TextUtils.equals(parseObjects.get(i).getString("name"), "Weigh Station")) {
                                    pointOb.setImageResource(R.drawable.ic_weigh_c);
                                } else if (TextUtils.equals(parseObjects.get(i).getString("name"), "Speed Bump")) {
                                    pointOb.setImageResource(R.drawable.ic_speed_bump_c);
                                } else if (TextUtils.equals(parseObjects.get(i).getString("name"), "Pothole")) {
                                    pointOb.setImageResource(R.drawable.ic_p_hole_c);
                                } else {
                                    pointOb.setImageResource(R.drawable.ic_pin);
                                }
                                // Amenity types are drawn only while their preference is on. Each
                                // preference defaults to true, so a missing setting shows them.
                                // All other visible types are always added.
                                if (TextUtils.equals(parseObjects.get(i).getString("name"), "WIFI Spot")) {
                                    if (sharedPreferences.getBoolean("wifi", true)) {
                                        mWorld.addBeyondarObject(pointOb);
                                    }
                                } else if (TextUtils.equals(parseObjects.get(i).getString("name"), "Charging Station")) {
                                    if (sharedPreferences.getBoolean("ev", true)) {
                                        mWorld.addBeyondarObject(pointOb);
                                    }
                                } else if (TextUtils.equals(parseObjects.get(i).getString("name"), "E85")) {
                                    if (sharedPreferences.getBoolean("egas", true)) {
                                        mWorld.addBeyondarObject(pointOb);
                                    }
                                } else if (TextUtils.equals(parseObjects.get(i).getString("name"), "Truck Stop")) {
                                    if (sharedPreferences.getBoolean("trucks", true)) {
                                        mWorld.addBeyondarObject(pointOb);
                                    }
                                } else if (TextUtils.equals(parseObjects.get(i).getString("name"), "Weigh Station")) {
                                    if (sharedPreferences.getBoolean("weigh", true)) {
                                        mWorld.addBeyondarObject(pointOb);
                                    }
                                } else {
                                    mWorld.addBeyondarObject(pointOb);
                                }
                            }
                        }
                    }
                    // Logs only the size of the first object list.
                    if (mWorld.getBeyondarObjectLists().size() > 0) {
                        Log.d("spots", "objects " + mWorld.getBeyondarObjectLists().get(0).size());
                    }
                } else {
                    Log.e("spots", "parse error " + e.toString());
                }
            }
        });
    }


    /**
     * Releases the same inputs as onPause. The NullPointerException catch covers a recognizer that
     * was never created because asset setup failed or had not finished.
     */
    @Override
    public void onDestroy() {
        SmartLocation.with(mContext).location().stop();
        SmartLocation.with(mContext).activityRecognition().stop();
        try {
            recognizer.cancel();
        } catch (NullPointerException e) {
            Log.e("error", e.toString());
        }
        // tts is still null if the activity is destroyed before any onResume, for example after
        // finish() in onCreate.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with reportActivityStart in onStart, so the analytics session spans start to stop.
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    /**
     * Each resume starts a new recognizer setup, a new TTS engine and new SmartLocation streams,
     * so the ones from the previous resume are stopped here.
     */
    @Override
    public void onPause() {
        super.onPause();
        SmartLocation.with(mContext).location().stop();
        SmartLocation.with(mContext).activityRecognition().stop();
        try {
            recognizer.cancel();
        } catch (NullPointerException e) {
            Log.e("error", e.toString());
        }
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, API 21 and above also calls finishAfterTransition.
        if (Build.VERSION.SDK_INT >= 21) {
            finishAfterTransition();
        }
    }

    /**
     * Binds a click on each report button to getStreet with the captured btnLoc, and a long click
     * to a toast naming the report type. The long-click handlers return true, so the press is
     * consumed and no click follows. The type strings must match the names that getGeoPoints
     * checks.
     */
    private void setUpBtns(final Location btnLoc) {
        floatPolice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getStreet("Police", btnLoc);
            }
        });
        floatPolice.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                Toast.makeText(mContext, "Report Police", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        floatSpeedCam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getStreet("Speed Camera", btnLoc);
            }
        });
        floatSpeedCam.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(mContext, "Report Speed Camera", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        floatRedCam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getStreet("Red Light Camera", btnLoc);
            }
        });
        floatRedCam.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(mContext, "Report Red Light Camera", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        floatTraffic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getStreet("Traffic", btnLoc);
            }
        });
        floatTraffic.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(mContext, "Report Traffic", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        floatAccident.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getStreet("Accident", btnLoc);
            }
        });
        floatAccident.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(mContext, "Report Accident", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        floatHazard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getStreet("Hazard", btnLoc);
            }
        });
        floatHazard.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(mContext, "Report Hazard", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        floatClosure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getStreet("Closure", btnLoc);
            }
        });
        floatClosure.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(mContext, "Report Closure", Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        floatCheckpoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getStreet("Checkpoint", btnLoc);
            }
        });
        floatCheckpoint.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(mContext, "Report Checkpoint", Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        floatConstruction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getStreet("Construction", btnLoc);
            }
        });
        floatConstruction.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(mContext, "Report Construction", Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        // This button files "Charging Station", which getGeoPoints draws only while the "ev"
        // preference is on.
        floatSpeedTrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getStreet("Charging Station", btnLoc);
            }
        });
        floatSpeedTrap.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(mContext, "Report Charging Station", Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        // Files "Ticket", which expires after 24 hours or when its count drops below -3.
        floatTolls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getStreet("Ticket", btnLoc);
            }
        });
        floatTolls.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                Toast.makeText(mContext, "Report Ticket", Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        // Files "Comment", which expires only through its count.
        floatComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getStreet("Comment", btnLoc);
            }
        });
        floatComment.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                Toast.makeText(mContext, "Add Comment to Map", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
    }

    /**
     * Saves a new "cop" row at location with count 1 and the reporter as the only entry of users,
     * then refreshes. The street is stored only when it is non-null. On failure only an error
     * toast appears and the menu stays open. On success the menu collapses, getGeoPoints reloads
     * around the reported spot, and a logged-in user gains 2 points; for example, 10 becomes 12.
     */
    public void reportData(final String type, final Location location, String street) {
        final ParseObject report = new ParseObject("cop");
        final ParseGeoPoint parseGeoPoint = new ParseGeoPoint(location.getLatitude(), location.getLongitude());
        report.put("name", type);
        report.put("location", parseGeoPoint);
        report.put("count", 1);
        report.put("time", new Date());
        report.put("alti", location.getAltitude());
        report.put("visible", true);
        report.put("speed", location.getSpeed());
        // When "userId" is absent from preferences, null is stored here and also as the single
        // entry of users.
        report.put("user", sharedPreferences.getString("userId", null));
        report.put("bearing", location.getBearing());
        if (street != null) {
            report.put("street", street);
        }

        final List<String> users = new ArrayList<>();
        users.add(sharedPreferences.getString("userId", null));
        report.put("users", users);

        report.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e != null) {
                    Log.e("error", e.toString());
                    Toast.makeText(mContext, "Error reporting!", Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(mContext, "Success", Toast.LENGTH_LONG).show();
                fabReport.collapse();
                // A new Location carrying only the coordinates, which are all that getGeoPoints
                // reads.
                Location pointLocation = new Location("");
                pointLocation.setLatitude(location.getLatitude());
                pointLocation.setLongitude(location.getLongitude());
                getGeoPoints(pointLocation);
                // Points are only kept for logged in users
                if (parseUser != null) {
                    // The count is read from the local parseUser object and written back with
                    // saveEventually.
                    int points = parseUser.getInt("points") + 2;
                    parseUser.put("points", points);
                    parseUser.saveEventually();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // Pairs with reportActivityStop in onStop.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    /**
     * Maps a DetectedActivity code to the label stored with trace entries; for example, STILL
     * gives "Still". Codes not listed return the initial empty string.
     */
    public String getActivitytype(int type) {
        String actType = "";
        switch (type) {
            case DetectedActivity.IN_VEHICLE:
                actType = "In Vehicle";
                break;
            case DetectedActivity.ON_BICYCLE:
                actType = "On Bicycle";
                break;
            case DetectedActivity.ON_FOOT:
                actType = "On Foot";
                break;
            case DetectedActivity.STILL:
                actType = "Still";
                break;
            case DetectedActivity.UNKNOWN:
                actType = "Unknown";
                break;
            case DetectedActivity.TILTING:
                actType = "Tilting";
                break;
            case DetectedActivity.WALKING:
                actType = "Walking";
                break;
            case DetectedActivity.RUNNING:
                actType = "Running";
                break;

        }
        return actType;
    }

    /**
     * The cached "userLocs" row, filled by the fetch in the location listener and reused so that
     * later updates skip the query. It is null until then.
     */
    ParseObject objectUR;

    @Override
    public void onBeginningOfSpeech() {

    }

    @Override
    public void onEndOfSpeech() {

    }

    /**
     * Stops the current search and starts the named one. The name must be one registered in
     * setupRecognizer, "wakeup" or "menu". recognizer must already be set, so this is reached only
     * after setup succeeded.
     */
    private void switchSearch(String searchName) {
        recognizer.stop();

        recognizer.startListening(searchName);
    }

    @Override
    public void onPartialResult(Hypothesis hypothesis) {
        // Commands are handled here on partial results; onResult does nothing.
        String text = hypothesis.getHypstr();
        Log.d("text", text + " " + hypothesis.getUttid());
        // On the wake phrase, the recognizer is cancelled and the menu grammar starts. With voice
        // feedback on, it starts after the spoken prompt finishes; with feedback off, it starts
        // right away.
        if (text.equals("send report")) {
            recognizer.cancel();
            if (sharedPreferences.getBoolean("voice", true)) {
                // The id check ties the switch to this prompt only. Both listeners are cleared
                // afterwards, so later utterances such as "Completing..." don't switch searches
                // again. The switch itself is posted to the UI thread.
                tts.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
                    @Override
                    public void onUtteranceCompleted(String utteranceId) {
                        if (TextUtils.equals(utteranceId, "stringId")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    switchSearch("menu");
                                    tts.setOnUtteranceProgressListener(null);
                                    tts.setOnUtteranceCompletedListener(null);
                                }
                            });
                        }
                    }
                });
                // The completion listener fires only for utterances spoken with an utterance id.
                // Without this parameter, the prompt would never start the menu search.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "stringId");
                tts.speak("What are we reporting?", TextToSpeech.QUEUE_FLUSH, params);
            } else {
                switchSearch("menu");
            }
        } else if (text.equals("police")) {
            // Each menu word files a report at the latest fix and returns to the wake-phrase
            // search, so every voice report needs "send report" again.
            getStreet("Police", userLocation);
            switchSearch("wakeup");
            if (sharedPreferences.getBoolean("voice", true)) {
                tts.speak("Completing...", TextToSpeech.QUEUE_FLUSH, null);
            }
        } else if (text.equals("traffic")) {
            getStreet("Traffic", userLocation);
            switchSearch("wakeup");
            if (sharedPreferences.getBoolean("voice", true)) {
                tts.speak("Completing...", TextToSpeech.QUEUE_FLUSH, null);
            }
        } else if (text.equals("accident")) {
            getStreet("Accident", userLocation);
            switchSearch("wakeup");
            if (sharedPreferences.getBoolean("voice", true)) {
                tts.speak("Completing...", TextToSpeech.QUEUE_FLUSH, null);
            }
        } else if (text.equals("hazard")) {
            getStreet("Hazard", userLocation);
            switchSearch("wakeup");
            if (sharedPreferences.getBoolean("voice", true)) {
                tts.speak("Completing...", TextToSpeech.QUEUE_FLUSH, null);
            }
        } else if (text.equals("construction")) {
            getStreet("Construction", userLocation);
            switchSearch("wakeup");
            if (sharedPreferences.getBoolean("voice", true)) {
                tts.speak("Completing...", TextToSpeech.QUEUE_FLUSH, null);
            }
        }
    }

    @Override
    public void onResult(Hypothesis hypothesis) {

    }

    /**
     * Runs on the AsyncTask's background thread. It builds a pocketsphinx recognizer from the
     * synced assets and registers two searches: "wakeup" spots the keyphrase "send report", and
     * "menu" uses the grammar file. These names are the ones switchSearch and onPartialResult use.
     * The model paths are relative to the models folder inside the synced asset dir, and raw audio
     * logs go to that dir.
     */
    private void setupRecognizer(File assetsDir) {
        File modelsDir = new File(assetsDir, "models");
        recognizer = SpeechRecognizerSetup.defaultSetup()
                .setAcousticModel(new File(modelsDir, "hmm/en-us-semi"))
                .setDictionary(new File(modelsDir, "dict/cmu07a.dic"))
                .setRawLogDir(assetsDir)
                .setKeywordThreshold(1e-20f)
                .getRecognizer();
        // Registering the listener makes this activity receive onPartialResult.
        recognizer.addListener(this);

        // Create keyword-activation search.
        recognizer.addKeyphraseSearch("wakeup", "send report");

        // Create grammar-based search for the report menu
        File menuGrammar = new File(modelsDir, "grammar/menu.gram");
        recognizer.addGrammarSearch("menu", menuGrammar);
    }

    /**
     * Reverse-geocodes btnLoc through Pelias and always ends in reportData. It uses the first
     * feature's street, else the second's, else null. Any exception, such as fewer features than
     * are read, and any network failure still file the report without a street. Before the
     * first fix btnLoc is null and nothing is reported.
     */
    public void getStreet(final String report, final Location btnLoc) {
        if (btnLoc == null) {
            Toast.makeText(mContext, "No location yet!", Toast.LENGTH_SHORT).show();
            return;
        }
        // The coordinates are sent as decimal strings. Both callbacks run after the request
        // completes, so the report is saved some time after the tap or command.
        Pelias.getPelias().reverse(Double.toString(btnLoc.getLatitude()), Double.toString(btnLoc.getLongitude()), new Callback<Result>() {
            @Override
            public void success(Result result, Response response) {
                try {
                    if (result.getFeatures().get(0).getProperties().getAddress().getStreet() != null) {
                        reportData(report, btnLoc, result.getFeatures().get(0).getProperties().getAddress().getStreet());
                    } else if (result.getFeatures().get(1).getProperties().getAddress().getStreet() != null) {
                        reportData(report, btnLoc, result.getFeatures().get(1).getProperties().getAddress().getStreet());
                    } else {
                        reportData(report, btnLoc, null);
                    }
                } catch (Exception e) {
                    Log.e("error", e.toString());
                    reportData(report, btnLoc, null);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Log.e("error", retrofitError.toString());
                reportData(report, btnLoc, null);
            }
        });
    }
}
