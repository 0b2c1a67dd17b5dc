/*
 * Collects a navigation request from the user and hands it back to the launching activity as a
 * JSON result. Start and end coordinates arrive as intent extras, and two background tasks turn
 * them into readable names; the end task also fills endName. The picker launched with request 888
 * can replace the end point, and onActivityResult also appends that point to a favourites list in
 * shared preferences. Start reads the travel-mode buttons, the two avoid checkboxes and the stored
 * coordinates into a NavModel, but only once endName is set; cancel, back and up return
 * RESULT_CANCELED. Both name lookups try the platform Geocoder first and fall back to a blocking
 * HTTP geocode request in getStringFromLocation.
 */
package com.david.zeen.activity.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.david.zeen.MainApp;
import com.david.zeen.activity.BaseActivity;
import com.david.zeen.models.FavLoc;
import com.david.zeen.models.NavModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.zeen.android.tv.R;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavigationCreateActivity extends BaseActivity {

    @InjectView(R.id.radio_car)
    RadioButton radioCar;

    @InjectView(R.id.radio_walk)
    RadioButton radioWalk;

    @InjectView(R.id.radio_bike)
    RadioButton radioBike;

    @InjectView(R.id.radio_uber)
    RadioButton radioUber;

    @InjectView(R.id.radio_car_short)
    RadioButton radioCarShort;

    @InjectView(R.id.radio_truck)
    RadioButton radioTruck;

    @InjectView(R.id.start_loc_text)
    TextView startLocText;

    @InjectView(R.id.end_loc_text)
    TextView endLocText;

    @InjectView(R.id.pick_end_loc)
    Button pickEndLocBtn;

    @InjectView(R.id.check_avoid_highways)
    CheckBox avoidHighWays;

    @InjectView(R.id.check_avoid_tolls)
    CheckBox avoidTolls;

    @InjectView(R.id.btn_cancel)
    Button btnCancel;

    @InjectView(R.id.btn_start)
    Button btnStart;

    /**
     * lat and lon are the start point from the lat/lon extras; latEnd and lonEnd hold the end
     * coordinates from the launching intent.
     */
    Double lat, lon, latEnd, lonEnd;
    /**
     * These are the end point that Start sends. endName stays null until the end geocoding task
     * yields a non-empty name or the picker returns, and Start will not finish while it is null.
     */
    Double endLat, endLon;
    String endName;

    Context mContext;
    Gson mGson;
    /**
     * The favourites list is stored here under fav_locs; the editor is created once in onCreate
     * and reused by onActivityResult.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    ActionBar actionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_create);
        // Binding needs the inflated layout, so it must follow setContentView; every injected
        // field is dereferenced below.
        ButterKnife.inject(this);

        mContext = this;

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        editor = sharedPreferences.edit();
        mGson = new Gson();

        // Obtain the shared Tracker instance.
        MainApp application = (MainApp) getApplication();
        application.getTracker(MainApp.TrackerName.APP_TRACKER);

        actionBar = getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        Bundle extras = getIntent().getExtras();
        // Without extras no coordinates are read and no lookup starts, so lat and lon stay null
        // and endName can only come from the picker.
        if (extras != null) {
            // Bundle.getDouble returns 0.0 for a missing key, so lat and lon are set whenever
            // extras exist.
            lat = extras.getDouble("lat");
            lon = extras.getDouble("lon");

            // Runs the start-point lookup off the main thread; its result replaces the start text
            // view's content.
            CityAsyncTask cityAsyncTask = new CityAsyncTask(NavigationCreateActivity.this, lat, lon);
            cityAsyncTask.execute();

            try {
                // Missing end keys also read as 0.0 here, so these fields and the end lookup are
                // set up whenever extras exist.
                latEnd = extras.getDouble("lat_end");
                lonEnd = extras.getDouble("lon_end");

                // End coordinates are preset so Start can succeed as soon as EndCityAsyncTask
                // supplies endName. A later picker result overwrites all three values.
                endLat = latEnd;
                endLon = lonEnd;

                EndCityAsyncTask endCityAsyncTask = new EndCityAsyncTask(NavigationCreateActivity.this, latEnd, lonEnd);
                endCityAsyncTask.execute();
            } catch (Exception e) {
                latEnd = null;
                lonEnd = null;
            }
        }

        pickEndLocBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent nav = new Intent(mContext, PickLocationActivity.class);
                // 888 is the request code that onActivityResult matches to take the picked end
                // location.
                startActivityForResult(nav, 888);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent data = new Intent();

                setResult(RESULT_CANCELED, data);
                finish();
            }
        });

        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // endName is the only gate here; the coordinates are not checked, so a name plus
                // preset or picked coordinates is enough.
                if (endName != null) {
                    NavModel navModel = new NavModel();

                    // The first checked button in this order decides the mode. The truck button
                    // sends "bus", and with none checked the mode falls back to "car".
                    if (radioCar.isChecked()) {
                        navModel.setNavType("car");
                    } else if (radioWalk.isChecked()) {
                        navModel.setNavType("walk");
                    } else if (radioBike.isChecked()) {
                        navModel.setNavType("bike");
                    } else if (radioUber.isChecked()) {
                        navModel.setNavType("uber");
                    } else if (radioTruck.isChecked()) {
                        navModel.setNavType("bus");
                    } else if (radioCarShort.isChecked()) {
                        navModel.setNavType("car_short");
                    } else {
                        navModel.setNavType("car");
                    }

                    // The start name is whatever the text view shows when Start is pressed, so it
                    // may be the layout's own text if the start lookup has not finished.
                    navModel.setStartName(startLocText.getText().toString());
                    navModel.setStartLat(lat);
                    navModel.setStartLon(lon);
                    navModel.setAvoidHighways(avoidHighWays.isChecked());
                    navModel.setAvoidTolls(avoidTolls.isChecked());
                    navModel.setEndName(endName);
                    navModel.setEndLat(endLat);
                    navModel.setEndLon(endLon);

                    Intent data = new Intent();
                    // The caller gets the model as one Gson JSON string under the nav_model key.
                    data.putExtra("nav_model", mGson.toJson(navModel));

                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    Toast.makeText(mContext, "Please Select an End Location!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow takes the same path as the back key, so both return RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();

        // The result has to be set before super.onBackPressed, which finishes the activity and
        // delivers whatever result is set at that moment.
        setResult(RESULT_CANCELED, data);
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent _data) {
        // See which child activity is calling us back.
        if (requestCode == 888) {
            if (resultCode == RESULT_OK) {
                endName = _data.getStringExtra("end_name");
                // If a coordinate extra is missing, the 0 default given here is used.
                endLat = _data.getDoubleExtra("end_lat", 0);
                endLon = _data.getDoubleExtra("end_lon", 0);

                endLocText.setText(endName);

                // The anonymous TypeToken subclass keeps the generic List<FavLoc> type, so Gson
                // builds FavLoc objects rather than generic maps.
                Type type = new TypeToken<List<FavLoc>>() {
                }.getType();
                List<FavLoc> favLocs;
                // With nothing stored yet, a fresh empty list is used.
                if (sharedPreferences.getString("fav_locs", null) != null) {
                    favLocs = mGson.fromJson(sharedPreferences.getString("fav_locs", null), type);
                } else {
                    favLocs = new ArrayList<FavLoc>();
                }

                Boolean contains = false;
                // Duplicates are judged by name alone. If a favourite named "Home" exists, picking
                // another place also named "Home" saves nothing, and the stored coordinates stay
                // as they were.
                for (int i = 0; i < favLocs.size(); i++) {
                    if (TextUtils.equals(favLocs.get(i).getName(), endName)) {
                        contains = true;
                    }
                }

                if (!contains) {
                    FavLoc favLoc = new FavLoc();
                    favLoc.setName(endName);
                    favLoc.setLat(endLat);
                    favLoc.setLon(endLon);

                    favLocs.add(favLoc);

                    // The whole list is rewritten as one JSON string; apply stores it
                    // asynchronously.
                    editor.putString("fav_locs", mGson.toJson(favLocs));
                    editor.apply();
                }
            } else {
                Toast.makeText(mContext, "Canceled Search", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public class CityAsyncTask extends AsyncTask<String, String, String> {
        Activity act;
        double latitude, longitude;

        public CityAsyncTask(Activity act, double latitude, double longitude) {
            this.act = act;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        /**
         * Keeps only the first of up to ten Geocoder matches, formatted as address line, admin
         * area and country code, for example "1 Main St Ontario, CA". Any failure, including an
         * empty match list that makes get(0) throw, falls through to the HTTP lookup. If that also
         * fails, the result stays an empty string.
         */
        @Override
        protected String doInBackground(String... params) {

            String result = "";
            Geocoder geocoder = new Geocoder(act, Locale.getDefault());
            try {
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 10);

                result = addresses.get(0).getAddressLine(0) + " " + addresses.get(0).getAdminArea() + ", " + addresses.get(0).getCountryCode();

            } catch (Exception e) {
                e.printStackTrace();

                try {
                    List<Address> addresses = getStringFromLocation(latitude, longitude);

                    result = addresses.get(0).getAddressLine(0) + " " + addresses.get(0).getAdminArea() + ", " + addresses.get(0).getCountryCode();

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            startLocText.setText(result);
        }
    }

    public List<Address> getStringFromLocation(double lat, double lng)
            throws IOException, JSONException {
        // Locale.ENGLISH keeps '.' as the decimal separator in the query. %f prints six decimals,
        // so 1.5 becomes "1.500000". The language parameter takes the default locale's language
        // code.
        String address = String.format(Locale.ENGLISH,
                mContext.getString(R.string.geocode_host) + "/maps/api/geocode/json?latlng=%1$f,%2$f&sensor=true&language="
                        + Locale.getDefault().getLanguage(), lat, lng);

        final List<Address> retList = new ArrayList<>();
        // This runs on a background task, which waits for the answer, handled on Ion's thread. The
        // application context keeps Ion from dropping the request when this screen closes first.
        final CountDownLatch answered = new CountDownLatch(1);

        Ion.with(mContext.getApplicationContext())
                .load(address)
                .setHandler(null)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> response) {
                        if (e != null) {
                            Log.e("error", e.toString());
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(response.getResult());

                                if ("OK".equalsIgnoreCase(jsonObject
                                        .getString("status"))) {
                                    JSONArray results = jsonObject.getJSONArray("results");
                                    for (int i = 0; i < results.length(); i++) {
                                        JSONObject result = results.getJSONObject(i);
                                        String formattedAddress = result.getString("formatted_address");
                                        Address addr = new Address(Locale.getDefault());
                                        addr.setAddressLine(0, formattedAddress);
                                        retList.add(addr);
                                    }
                                }
                            } catch (JSONException e1) {
                                Log.e("error", e1.toString());
                            }
                        }
                        // Counting down on every path, success or error, is what lets the waiting
                        // thread go on; a path that skipped it would block the caller forever.
                        answered.countDown();
                    }
                });

        try {
            // The latch also makes the callback's additions to retList visible to this thread
            // before it reads the list.
            answered.await();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return retList;
    }

    /**
     * Uses the same two-step lookup as CityAsyncTask, applied to the end coordinates from the
     * launching intent.
     */
    public class EndCityAsyncTask extends AsyncTask<String, String, String> {
        Activity act;
        double latitude, longitude;

        public EndCityAsyncTask(Activity act, double latitude, double longitude) {
            this.act = act;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        protected String doInBackground(String... params) {

            String result = "";
            Geocoder geocoder = new Geocoder(act, Locale.getDefault());
            try {
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 10);

                result = addresses.get(0).getAddressLine(0) + " " + addresses.get(0).getAdminArea() + ", " + addresses.get(0).getCountryCode();

            } catch (Exception e) {
                e.printStackTrace();

                try {
                    List<Address> addresses = getStringFromLocation(latitude, longitude);

                    result = addresses.get(0).getAddressLine(0) + " " + addresses.get(0).getAdminArea() + ", " + addresses.get(0).getCountryCode();

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // An empty result means both lookups failed. The text view and endName then keep their
            // values, so Start stays blocked unless the picker supplies a name.
            if (!TextUtils.equals(result, "")) {
                endLocText.setText(result);
                endName = result;
            }
        }
    }
}
