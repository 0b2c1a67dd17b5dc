/*
 * Shows a driving map centred on the device and lets the driver report road events by button or by
 * voice, storing them as rows in Parse. Each location fix received in onResume drives the
 * refreshes. getGeoPoints loads nearby reports, getOtherUsers loads recent positions of other
 * users, and getPlaces and getTraffic query web services when their preferences are on. The same
 * fix is logged and written to the user's own userLocs row. Every refresh may clear the map's
 * shared overlay list, so it rebuilds its own marker layer and re-adds the other layers held in
 * fields. A pocketsphinx keyword search waits for a wake phrase, then a grammar search picks the
 * report type; onPause stops sensors and speech, and onResume restarts them.
 */
package com.david.zeen.fragment.map;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.david.zeen.activity.extra.UserMainActivity;
import com.david.zeen.fragment.BaseFragment;
import com.david.zeen.models.four.PlacesResponse;
import com.david.zeen.models.traffic.TrafficResponse;
import com.david.zeen.utils.MapEventsOverlay;
import com.david.zeen.utils.MapsEventsReceiver;
import com.google.android.gms.location.DetectedActivity;
import com.google.gson.Gson;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.melnykov.fab.FloatingActionButton;
import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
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
import io.nlopez.smartlocation.location.config.LocationParams;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.ResourceProxy;
import org.osmdroid.api.IMapController;
import org.osmdroid.tileprovider.MapTileProviderBasic;
import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;
import org.osmdroid.views.overlay.TilesOverlay;

/**
 * Implements RecognitionListener so the recognizer built in setupRecognizer calls back into
 * onPartialResult with its hypotheses.
 */
public class FreeDriveFragment extends BaseFragment implements RecognitionListener {

    /**
     * The host activity, captured in onCreate and used for every Toast, preference, resource and
     * network call.
     */
    Context mContext;

    View view;

    /**
     * The drive_* keys choose which overlays show and refresh, noti and wear_noti control alerts,
     * and voice controls spoken prompts. userId, objectId and visible tie this device to its
     * userLocs row.
     */
    SharedPreferences sharedPreferences;
    /**
     * Only used to store the objectId of the userLocs row after it is first saved.
     */
    SharedPreferences.Editor editor;


    /**
     * Report buttons filled by ButterKnife.inject; setUpBtns binds each one to a report type at a
     * chosen location.
     */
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
    /**
     * Not annotated, so onCreateView finds it by id. It opens and closes reportBtnsView and swaps
     * its icon between plus and close to match.
     */
    FloatingActionButton fabReport;


    /**
     * For Recording Bar information
     */
    @InjectView(R.id.bar_main)
    LinearLayout barMain;
    /**
     * The two bar buttons let the driver confirm or deny a nearby Police report; setUpBar rebinds
     * them to the report currently shown.
     */
    @InjectView(R.id.float_bar_gone)
    FloatingActionButton floatBarGone;
    @InjectView(R.id.float_bar_there)
    FloatingActionButton floatBarThere;
    @InjectView(R.id.bar_type)
    TextView barType;
    @InjectView(R.id.bar_there_text)
    TextView barThereText;

    /**
     * Panel holding the report buttons. A map long press or fabReport shows it, and a successful
     * report hides it again.
     */
    @InjectView(R.id.report_btns)
    LinearLayout reportBtnsView;

    /**
     * Speech output for voice prompts: created in onCreate, stopped in onPause and shut down in
     * onDestroy.
     */
    TextToSpeech tts;
    Gson mGson;

    /**
     * Set by startTimer for the bar's auto-hide. Only the latest pair is kept, and that pair is
     * what onPause and onDestroy cancel.
     */
    Handler handler;
    Runnable runnable;

    /**
     * Point chosen by a map long press, built from the pressed GeoPoint and passed to setUpBtns.
     */
    Location selectedLoc;

    MapView mapView;
    /**
     * Marker layers rebuilt by the refresh methods: cur holds the device's own marker, reports the
     * Parse report markers and users the other users' markers. After the map's overlays are
     * cleared, these fields are the only record of a layer, which is why each rebuild re-adds
     * them.
     */
    ItemizedIconOverlay<OverlayItem> curItemizedIconOverlay;
    ItemizedIconOverlay<OverlayItem> reportsItemizedIconOverlay;
    /**
     * Item lists behind the report and own-location layers. They are created on first use and then
     * emptied and refilled in place.
     */
    ArrayList<OverlayItem> overlayItems;
    ArrayList<OverlayItem> curOverlayItems;
    ResourceProxy mResourceProxy;
    /**
     * Traffic and weather tile layers with their providers, built once in onViewCreated and added
     * whenever drive_traffic or drive_weather is on.
     */
    TilesOverlay tilesOverlay;
    MapTileProviderBasic trafficTileProvider;
    TilesOverlay tilesWeatherOverlay;
    MapTileProviderBasic weatherTileProvider;
    /**
     * Receives map taps and long presses; each rebuild adds it back before the marker layers.
     */
    MapEventsOverlay mapEventsOverlay;

    ItemizedIconOverlay<OverlayItem> gasItemizedIconOverlay;
    /**
     * Venue markers built by getPlaces; other rebuilds add them back only while drive_four is on.
     */
    ItemizedIconOverlay<OverlayItem> placesItemizedIconOverlay;
    ArrayList<OverlayItem> placesOverlayItems;

    ArrayList<OverlayItem> usersOverlayItems;
    ItemizedIconOverlay<OverlayItem> usersItemizedIconOverlay;

    /**
     * Set when TextToSpeech reports successful initialization, even if setting US English then
     * fails.
     */
    boolean isReady = false;

    /**
     * Latest fix from the onResume location listener. It is null until the first fix, and voice
     * reports pass it to reportData unchanged.
     */
    Location userLocation;

    /**
     * Latest detected activity. The location listener writes a locs row only once this is
     * non-null.
     */
    DetectedActivity userActivity;

    /**
     * Assigned on the background thread started in onCreate, so it is null until setup finishes;
     * onResume, onPause and onDestroy check for that.
     */
    private SpeechRecognizer recognizer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        editor = sharedPreferences.edit();
        // Shared by every ItemizedIconOverlay built later in the refresh methods.
        mResourceProxy = new DefaultResourceProxyImpl(mContext);
        mGson = new Gson();

        // Copying the model assets and loading the recognizer is file work, so it runs off the UI
        // thread. The IOException is returned rather than thrown, so onPostExecute can report it
        // on the UI thread.
        new AsyncTask<Void, Void, Exception>() {
            @Override
            protected Exception doInBackground(Void... params) {
                try {
                    Assets assets = new Assets(mContext);
                    // Copies the bundled assets to a directory on the device and returns it;
                    // setupRecognizer reads the models from there.
                    File assetDir = assets.syncAssets();
                    setupRecognizer(assetDir);
                } catch (IOException e) {
                    return e;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Exception result) {
                if (result != null) {
                    Toast.makeText(mContext, "Failed to init recognizer ",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Setup succeeded, so the keyword search begins listening for the wake phrase.
                    switchSearch("wakeup");
                }
            }
        }.execute();

        // Initialization is asynchronous; onInit runs later and is where the voice language is
        // chosen.
        tts = new TextToSpeech(getActivity(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {

                    int result = tts.setLanguage(Locale.US);

                    // A missing or unsupported US English voice is only logged; isReady is still
                    // set below.
                    if (result == TextToSpeech.LANG_MISSING_DATA
                            || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Log.e("error", "This Language is not supported");
                    }

                    isReady = true;

                } else
                    Log.e("error", "Initilization Failed!");
            }
        });
    }

    /**
     * Stops the running search first, then starts the named one. Names must match those registered
     * in setupRecognizer: wakeup or menu.
     */
    private void switchSearch(String searchName) {
        recognizer.stop();
        recognizer.startListening(searchName);
    }


    /**
     * Loads the acoustic model and dictionary from the synced models folder. It registers two
     * searches: wakeup spots the phrase i want to report, and menu matches the grammar file. The
     * keyword threshold, 1e-20, tunes how readily the wake phrase is detected.
     */
    private void setupRecognizer(File assetsDir) {
        File modelsDir = new File(assetsDir, "models");
        recognizer = SpeechRecognizerSetup.defaultSetup()
                .setAcousticModel(new File(modelsDir, "hmm/en-us-semi"))
                .setDictionary(new File(modelsDir, "dict/cmu07a.dic"))
                .setRawLogDir(assetsDir).setKeywordThreshold(1e-20f)
                .getRecognizer();
        // Registers this fragment, so onPartialResult receives hypotheses from both searches.
        recognizer.addListener(this);


        recognizer.addKeyphraseSearch("wakeup", "i want to report");

        File menuGrammar = new File(modelsDir, "grammar/menu.gram");

        recognizer.addGrammarSearch("menu", menuGrammar);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_map, container, false);
        // Fills every @InjectView field through the generated ViewInjector. It throws if any of
        // those ids is missing from fragment_map, so it must run before the fields are touched.
        ButterKnife.inject(this, view);

        // The map view and fabReport have no @InjectView annotation, so they are looked up
        // directly.
        mapView = (org.osmdroid.views.MapView) view.findViewById(R.id.mapview);
        fabReport = (FloatingActionButton) view.findViewById(R.id.float_report);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mapView.setMaxZoomLevel(20); //Set Maximum zoom level for map.
        mapView.setMinZoomLevel(3); //Set Minimum zoom level for map.

        // A single tap returns false, so it is not consumed. A long press makes the pressed point
        // the report location, opens the report panel and rebinds the buttons to that point.
        mapEventsOverlay = new MapEventsOverlay(mContext, new MapsEventsReceiver() {
            @Override
            public boolean singleTapConfirmedHelper(GeoPoint p) {
                return false;
            }

            @Override
            public boolean longPressHelper(GeoPoint p) {

                selectedLoc = null;

                selectedLoc = new Location("");

                selectedLoc.setLatitude(p.getLatitude());
                selectedLoc.setLongitude(p.getLongitude());
                selectedLoc.setAltitude(p.getAltitude());

                // Showing the panel and switching the icon to close puts the panel in the same
                // open state that fabReport toggles from.
                reportBtnsView.setVisibility(View.VISIBLE);
                fabReport.setImageResource(R.drawable.ic_close);

                setUpBtns(selectedLoc);

                return true;
            }
        });
        mapView.getOverlays().add(mapEventsOverlay);

        mapView.setMultiTouchControls(true);

        // Each source takes a name, a resource string, minimum and maximum zoom, tile size in
        // pixels, a file suffix and base URLs. Tiles are fetched as base URL plus zoom/x/y plus
        // suffix.
        ITileSource thunderforestSource = new XYTileSource("Test",
                ResourceProxy.string.mapquest_osm,
                1, 18, 256, ".png",
                new String[]{"http://tile.thunderforest.com/transport-dark/"});

        // The traffic source stops at zoom 16, and its suffix carries a query string after .png.
        ITileSource trafficSource = new XYTileSource("Traffic",
                ResourceProxy.string.mapquest_osm,
                1, 16, 256, ".png?key=YOUR_TOMTOM_API_KEY",
                new String[]{"https://api.tomtom.com/lbs/map/3/traffic/s2/"});

        ITileSource weatherSource = new XYTileSource("Weather",
                ResourceProxy.string.mapquest_osm,
                1, 18, 256, ".png",
                new String[]{"http://tile.openweathermap.org/map/precipitation/"});


        // Base tiles come from the built-in MAPQUESTOSM source; traffic and weather draw over it
        // as separate tile overlays.
        mapView.setTileSource(TileSourceFactory.MAPQUESTOSM);

        trafficTileProvider = new MapTileProviderBasic(mContext);
        trafficTileProvider.setTileSource(trafficSource);
        tilesOverlay = new TilesOverlay(trafficTileProvider, mContext);
        // A transparent loading background lets the base map show through tiles that have not
        // loaded yet.
        tilesOverlay.setLoadingBackgroundColor(Color.TRANSPARENT);

        weatherTileProvider = new MapTileProviderBasic(mContext);
        weatherTileProvider.setTileSource(weatherSource);
        tilesWeatherOverlay = new TilesOverlay(weatherTileProvider, mContext);
        tilesWeatherOverlay.setLoadingBackgroundColor(Color.TRANSPARENT);


        // Both layers are off unless their preference is set. The same checks repeat in every
        // overlay rebuild, so turning a preference on takes effect on the next refresh.
        if (sharedPreferences.getBoolean("drive_traffic", false)) {
            mapView.getOverlays().add(tilesOverlay);
        }

        if (sharedPreferences.getBoolean("drive_weather", false)) {
            mapView.getOverlays().add(tilesWeatherOverlay);
        }


        // Toggles the panel. Closing only hides it; opening also fetches a location for the
        // buttons.
        fabReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (reportBtnsView.getVisibility() == View.VISIBLE) {
                    reportBtnsView.setVisibility(View.GONE);
                    fabReport.setImageResource(R.drawable.ic_plus);
                } else {
                    reportBtnsView.setVisibility(View.VISIBLE);
                    fabReport.setImageResource(R.drawable.ic_close);

                    // One fix is requested and the buttons are bound to it when it arrives. Until
                    // then they keep any listeners an earlier setUpBtns call set.
                    SmartLocation.with(mContext).location()
                            .oneFix()
                            .start(new OnLocationUpdatedListener() {
                                @Override
                                public void onLocationUpdated(Location location) {
                                    setUpBtns(location);
                                }
                            });


                }

            }
        });
    }

    /**
     * Binds each report button to reportData with a fixed type label and the given location.
     * Calling it again replaces the listeners, so the latest location wins. Long presses show a
     * label toast and return true, which consumes the press so no click follows.
     */
    private void setUpBtns(final Location btnLoc) {
        floatPolice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportData("Police", btnLoc);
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
                reportData("Speed Camera", btnLoc);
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
                reportData("Red Light Camera", btnLoc);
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
                reportData("Traffic", btnLoc);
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
                reportData("Accident", btnLoc);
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
                reportData("Hazard", btnLoc);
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
                reportData("Closure", btnLoc);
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
                reportData("Checkpoint", btnLoc);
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
                reportData("Construction", btnLoc);
            }
        });
        floatConstruction.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(mContext, "Report Construction", Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        floatSpeedTrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportData("Charging Station", btnLoc);
            }
        });
        floatSpeedTrap.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(mContext, "Report Charging Station", Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        floatComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportData("Comment", btnLoc);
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
     * Queries userLocs rows within 5 miles of the fix. In the callback, each visible row updated
     * in the last 16 minutes becomes a speed marker. The callback then rebuilds the overlay stack
     * and adds its users layer last.
     */
    public void getOtherUsers(Location location) {
        final ParseGeoPoint userLocation = new ParseGeoPoint(location.getLatitude(), location.getLongitude());
        ParseQuery<ParseObject> query = ParseQuery.getQuery("userLocs");
        query.whereWithinMiles("location", userLocation, 5);
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> spots, ParseException e) {
                if (e == null) {

                    // The first run only creates the list. Later runs empty it and clear every
                    // overlay from the map, which is why all other layers are added back after the
                    // loop.
                    if (usersOverlayItems != null) {
                        usersOverlayItems.clear();
                        mapView.getOverlays().clear();
                    } else {
                        usersOverlayItems = new ArrayList<>();
                    }


                    for (int i = 0; i < spots.size(); i++) {
                        if (spots.get(i).getBoolean("visible")) {

                            // Only getTimeInMillis is used, which counts from the epoch whatever
                            // the time zone, so the difference with getUpdatedAt is plain elapsed
                            // milliseconds.
                            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

                            long timeDiff = (cal.getTimeInMillis() - spots.get(i).getUpdatedAt().getTime()); // Milliseconds since the user's last update

                            Log.d("time", timeDiff + "");

                            // Only users updated within the last 16 minutes (960000 ms) are drawn.
                            // Anyone updated longer ago is left off the map.
                            if (timeDiff < 960000) {

                                // With a stored userId, the device's own row is skipped; without
                                // one, every qualifying row is drawn.
                                if (sharedPreferences.getString("userId", null) != null) {

                                    if (!TextUtils.equals(sharedPreferences.getString("userId", null), spots.get(i).getString("userId"))) {
                                        ParseGeoPoint point = spots.get(i).getParseGeoPoint("location");

                                        try {
                                            // Speed holds Location.getSpeed in metres per second,
                                            // and multiplying by 2.23694 gives miles per hour. For
                                            // example, 10 m/s gives 22.37, rounded to 22. intValue
                                            // drops the fraction first, so 10.9 m/s is treated as
                                            // 10.
                                            int speed = spots.get(i).getNumber("speed").intValue();

                                            if (speed != 0) {
                                                speed = (int) Math.round(speed * 2.23694);
                                            }

                                            // The speed text serves as both title and snippet;
                                            // tapping the marker toasts the snippet.
                                            OverlayItem overlayItem = new OverlayItem(speed + "mph", speed + "mph",
                                                    new GeoPoint(point.getLatitude(), point.getLongitude()));

                                            overlayItem.setMarker(mContext.getResources().getDrawable(R.drawable.ic_other_user));
                                            usersOverlayItems.add(overlayItem);
                                        } catch (Exception ex) {
                                            Log.e("error", ex.toString());
                                        }
                                    }

                                } else {
                                    ParseGeoPoint point = spots.get(i).getParseGeoPoint("location");

                                    try {
                                        int speed = spots.get(i).getNumber("speed").intValue();

                                        if (speed != 0) {
                                            speed = (int) Math.round(speed * 2.23694);
                                        }

                                        OverlayItem overlayItem = new OverlayItem(speed + "mph", speed + "mph",
                                                new GeoPoint(point.getLatitude(), point.getLongitude()));

                                        overlayItem.setMarker(mContext.getResources().getDrawable(R.drawable.ic_other_user));
                                        usersOverlayItems.add(overlayItem);
                                    } catch (Exception ex) {
                                        Log.e("error", ex.toString());
                                    }


                                }

                            }
                        }

                    }


                    // Re-adds map events, own location, tile layers, reports, gas and places, so
                    // the earlier clear loses none of them.
                    mapView.getOverlays().add(mapEventsOverlay);

                    if (curItemizedIconOverlay != null) {
                        mapView.getOverlays().add(curItemizedIconOverlay);
                    }


                    if (sharedPreferences.getBoolean("drive_traffic", false)) {
                        mapView.getOverlays().add(tilesOverlay);
                    }

                    if (sharedPreferences.getBoolean("drive_weather", false)) {
                        mapView.getOverlays().add(tilesWeatherOverlay);
                    }

                    if (reportsItemizedIconOverlay != null) {
                        mapView.getOverlays().add(reportsItemizedIconOverlay);
                    }


                    if (sharedPreferences.getBoolean("drive_gas", false) && gasItemizedIconOverlay != null) {
                        mapView.getOverlays().add(gasItemizedIconOverlay);

                    }

                    if (sharedPreferences.getBoolean("drive_four", false) && placesItemizedIconOverlay != null) {
                        mapView.getOverlays().add(placesItemizedIconOverlay);
                    }

                    usersItemizedIconOverlay = null;

                    // A new overlay is built over the refilled list on each run rather than
                    // reusing the old one.
                    usersItemizedIconOverlay = new ItemizedIconOverlay<OverlayItem>(usersOverlayItems,
                            new ItemizedIconOverlay.OnItemGestureListener<OverlayItem>() {
                                @Override
                                public boolean onItemSingleTapUp(final int index, final OverlayItem item) {
                                    Toast.makeText(mContext, item.getSnippet(), Toast.LENGTH_SHORT).show();
                                    return true;
                                }

                                @Override
                                public boolean onItemLongPress(final int index, final OverlayItem item) {
                                    return false;
                                }
                            }, mResourceProxy);
                    mapView.getOverlays().add(usersItemizedIconOverlay);


                    mapView.invalidate(); //This will force map to be redrawn, placing the markers.
                } else {
                    Log.e("error", e.toString());
                }
            }
        });

    }

    //lets get parse spots
    public void getGeoPoints(Location location) {
        // Loads report rows from the cop class within 2 miles and rebuilds the report layer. It
        // deletes reports voted down and opens the confirm bar for a Police report within 1 km of
        // the fix.
        final ParseGeoPoint userLocation = new ParseGeoPoint(location.getLatitude(), location.getLongitude());
        ParseQuery<ParseObject> query = ParseQuery.getQuery("cop");
        query.whereWithinMiles("location", userLocation, 2);
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> spots, ParseException e) {
                if (e == null) {

                    Log.d("spots", "parse response " + spots.size());

                    // As in getOtherUsers, clearing the map removes every layer, so the known ones
                    // are re-added before the report layer.
                    if (overlayItems != null) {
                        overlayItems.clear();
                        mapView.getOverlays().clear();
                    } else {
                        overlayItems = new ArrayList<>();
                    }

                    mapView.getOverlays().add(mapEventsOverlay);

                    if (curItemizedIconOverlay != null) {
                        mapView.getOverlays().add(curItemizedIconOverlay);
                    }

                    if (usersItemizedIconOverlay != null) {
                        mapView.getOverlays().add(usersItemizedIconOverlay);
                    }

                    if (sharedPreferences.getBoolean("drive_traffic", false)) {
                        mapView.getOverlays().add(tilesOverlay);
                    }

                    if (sharedPreferences.getBoolean("drive_weather", false)) {
                        mapView.getOverlays().add(tilesWeatherOverlay);
                    }

                    if (sharedPreferences.getBoolean("drive_gas", false) && gasItemizedIconOverlay != null) {
                        mapView.getOverlays().add(gasItemizedIconOverlay);

                    }

                    if (sharedPreferences.getBoolean("drive_four", false) && placesItemizedIconOverlay != null) {
                        mapView.getOverlays().add(placesItemizedIconOverlay);
                    }

                    // The alert counts every returned row, including any deleted in the loop
                    // below.
                    if (spots.size() > 0 && sharedPreferences.getBoolean("noti", false)) {
                        createNotification(spots.size());
                    }


                    for (int i = 0; i < spots.size(); i++) {

                        // count starts at 1 in reportData and moves by one per bar vote in
                        // setUpBar. A row at -3 or lower is deleted instead of drawn; from 1 it
                        // takes four net Not seen votes to get there.
                        if (spots.get(i).getInt("count") < -2) {
                            spots.get(i).deleteInBackground(new DeleteCallback() {
                                @Override
                                public void done(ParseException ex) {
                                    if (ex != null) {
                                        Log.e("zeen", ex.toString());
                                    }
                                }
                            });
                        } else {

                            ParseGeoPoint point = spots.get(i).getParseGeoPoint("location");

                            // The report type is both title and snippet; a tap toasts the title.
                            OverlayItem overlayItem = new OverlayItem(spots.get(i).getString("name"), spots.get(i).getString("name"),
                                    new GeoPoint(point.getLatitude(), point.getLongitude()));

                            overlayItems.add(overlayItem);


                            // distanceBetween writes the distance in metres into dist[0], so 1000
                            // means within 1 km of the fix.
                            float[] dist = new float[1];
                            Location.distanceBetween(point.getLatitude(), point.getLongitude(), userLocation.getLatitude(), userLocation.getLongitude(), dist);

                            if (dist[0] <= 1000) {
                                if (TextUtils.equals(spots.get(i).getString("name"), "Police")) {
                                    // The bar is only set up while hidden. A shown bar keeps its
                                    // report until a vote or the 15 s timer hides it.
                                    if (barMain.getVisibility() == View.GONE) {
                                        setUpBar(spots.get(i));
                                    }
                                }
                            }

                        }

                    }


                    reportsItemizedIconOverlay = null;

                    // Built fresh over the refilled list and added last, after the other layers.
                    reportsItemizedIconOverlay = new ItemizedIconOverlay<OverlayItem>(overlayItems,
                            new ItemizedIconOverlay.OnItemGestureListener<OverlayItem>() {
                                @Override
                                public boolean onItemSingleTapUp(final int index, final OverlayItem item) {
                                    Toast.makeText(mContext, item.getTitle(), Toast.LENGTH_SHORT).show();
                                    return true;
                                }

                                @Override
                                public boolean onItemLongPress(final int index, final OverlayItem item) {
                                    return false;
                                }
                            }, mResourceProxy);
                    mapView.getOverlays().add(reportsItemizedIconOverlay);


                    mapView.invalidate(); //This will force map to be redrawn, placing the markers.
                } else {
                    Log.e("spots", "parse error " + e.toString());
                }
            }
        });
    }

    /**
     * Creates a report row with count 1. Once the save completes, it hides the buttons and
     * refreshes reports around the reported point. Before the first fix location is null and
     * nothing is reported.
     */
    public void reportData(String type, final Location location) {
        if (location == null) {
            Toast.makeText(mContext, "No location yet!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Reports go into the same cop class that getGeoPoints reads.
        ParseObject report = new ParseObject("cop");

        final ParseGeoPoint parseGeoPoint = new ParseGeoPoint(location.getLatitude(), location.getLongitude());

        report.put("name", type);
        report.put("location", parseGeoPoint);
        // A count of 1 starts the tally that setUpBar changes and getGeoPoints deletes below -2.
        report.put("count", 1);
        report.put("time", new Date());
        report.put("alti", location.getAltitude());

        // The callback runs after the save finishes. On error the panel stays open and no refresh
        // happens.
        report.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e != null) {
                    Log.e("error", e.toString());
                    Toast.makeText(mContext, "Error reporting!", Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(mContext, "Success", Toast.LENGTH_LONG).show();
                reportBtnsView.setVisibility(View.GONE);
                fabReport.setImageResource(R.drawable.ic_plus);

                // A new Location carrying only the reported coordinates centres the refresh on the
                // reported point rather than on the device.
                Location pointLocation = new Location("");
                pointLocation.setLatitude(location.getLatitude());
                pointLocation.setLongitude(location.getLongitude());
                getGeoPoints(pointLocation);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // The wake search cancelled in onPause listens again. On the first resume the recognizer
        // is still being set up, and its setup starts the search.
        if (recognizer != null) {
            switchSearch("wakeup");
        }

        // Activity updates only store the latest detection; the location listener reads it when
        // deciding whether to log a locs row.
        SmartLocation.with(mContext).activityRecognition()
                .start(new OnActivityUpdatedListener() {
                    @Override
                    public void onActivityUpdated(DetectedActivity detectedActivity) {
                        userActivity = detectedActivity;
                    }
                });

        // NAVIGATION parameters ask for frequent, accurate fixes. Each fix drives every refresh
        // below, so network queries repeat at that rate.
        SmartLocation.with(mContext).location()
                .config(LocationParams.NAVIGATION)
                .start(new OnLocationUpdatedListener() {
                    @Override
                    public void onLocationUpdated(final Location location) {

                        userLocation = null;
                        userLocation = location;
                        getGeoPoints(location);
                        getOtherUsers(location);

                        if (sharedPreferences.getBoolean("drive_traffic", false)) {
                            getTraffic();
                        }

                        if (sharedPreferences.getBoolean("drive_four", false)) {
                            getPlaces();
                        }

                        // Zoom 18 and the recentre run on every fix, keeping the map on the device
                        // even after the user pans or zooms.
                        IMapController mapController = mapView.getController();
                        mapController.setZoom(18);
                        final GeoPoint startPoint = new GeoPoint(location.getLatitude(), location.getLongitude());
                        mapController.setCenter(startPoint);

                        if (userActivity != null) {

                            // Created once and captured by the fetch callback below, which runs
                            // later on the stored row.
                            ParseGeoPoint locs = new ParseGeoPoint(userLocation.getLatitude(), userLocation.getLongitude());

                            //For data collection
                            ParseObject object = new ParseObject("locs");

                            // Without a stored userId, the string form of a Math.random value is
                            // written, so rows from one device can carry different ids.
                            if (sharedPreferences.getString("userId", null) != null) {
                                object.put("userId", sharedPreferences.getString("userId", null));
                            } else {
                                double ranId = Math.random();
                                object.put("userId", ranId + "");
                            }


                            object.put("location", locs);
                            object.put("speed", userLocation.getSpeed());
                            object.put("alt", userLocation.getAltitude());
                            object.put("accuracy", userLocation.getAccuracy());
                            object.put("bearing", userLocation.getBearing());
                            object.put("provider", userLocation.getProvider());
                            object.put("platform", "Android");
                            object.put("device", Build.DEVICE);
                            object.put("os", Build.VERSION.SDK_INT);
                            object.put("model", Build.MODEL);
                            object.put("manufacture", Build.MANUFACTURER);
                            object.put("activity", userActivity.getType());
                            object.put("activity_type", getActivitytype(userActivity.getType()));
                            object.put("activity_conf", userActivity.getConfidence());

                            // saveEventually queues the row and sends it when the network allows,
                            // so logging neither waits nor reports errors here.
                            object.saveEventually();


                            /*
                            Saves your current state on users locations
                             */
                            Log.d("obj", "userId check");

                            // Only devices with a userId keep a userLocs row. The first save
                            // records its objectId, and later fixes update that row.
                            if (sharedPreferences.getString("userId", null) != null) {
                                Log.d("obj", "userId not null");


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
                                    // visible defaults to true, and getOtherUsers draws only rows
                                    // whose visible is true.
                                    objectU.put("visible", sharedPreferences.getBoolean("visible", true));

                                    objectU.saveInBackground(new SaveCallback() {
                                        @Override
                                        public void done(ParseException e) {
                                            if (e == null) {

                                                // Storing the id sends later fixes to the update
                                                // branch.
                                                editor.putString("objectId", objectU.getObjectId());
                                                editor.apply();

                                                Log.d("obj", "saving object");
                                            } else {
                                                Log.e("error", e.toString());
                                            }
                                        }
                                    });

                                } else {

                                    // Updates go to the row with the stored id, fetched in the
                                    // background. A fetch error is logged, and this fix is not
                                    // written to userLocs.
                                    Log.d("obj", "using object id");
                                    ParseQuery queryL = new ParseQuery("userLocs");
                                    queryL.getInBackground(sharedPreferences.getString("objectId", null), new GetCallback<ParseObject>() {
                                        @Override
                                        public void done(ParseObject objectU, ParseException ex) {
                                            if (ex != null) {
                                                Log.e("error", ex.toString());
                                                return;
                                            }
                                            // The update writes the same fields as the create
                                            // branch except userId, which the row already holds.
                                            objectU.put("location", locs);
                                            objectU.put("speed", userLocation.getSpeed());
                                            objectU.put("alt", userLocation.getAltitude());
                                            objectU.put("accuracy", userLocation.getAccuracy());
                                            objectU.put("bearing", userLocation.getBearing());
                                            objectU.put("provider", userLocation.getProvider());
                                            objectU.put("visible", sharedPreferences.getBoolean("visible", true));

                                            objectU.saveEventually();
                                        }
                                    });


                                }
                            }

                        }

                        // Own-location layer: emptied and rebuilt with one marker per fix, after
                        // the other layers are re-added.
                        if (curOverlayItems != null) {
                            curOverlayItems.clear();
                            mapView.getOverlays().clear();
                        } else {
                            curOverlayItems = new ArrayList<>();
                        }

                        try {
                            // The marker's GeoPoint also carries the fix's altitude.
                            OverlayItem overlayItem = new OverlayItem("Your Location", "Your Location",
                                    new GeoPoint(userLocation.getLatitude(), userLocation.getLongitude(), userLocation.getAltitude()));

                            overlayItem.setMarker(mContext.getResources().getDrawable(R.drawable.ic_users_loc));
                            curOverlayItems.add(overlayItem);
                        } catch (Exception ex) {
                            Log.e("error", ex.toString());
                        }


                        // Same re-add set as the other refreshes, minus this method's own layer,
                        // which is added last.
                        mapView.getOverlays().add(mapEventsOverlay);

                        if (usersItemizedIconOverlay != null) {
                            mapView.getOverlays().add(usersItemizedIconOverlay);
                        }

                        if (sharedPreferences.getBoolean("drive_traffic", false)) {
                            mapView.getOverlays().add(tilesOverlay);
                        }

                        if (sharedPreferences.getBoolean("drive_weather", false)) {
                            mapView.getOverlays().add(tilesWeatherOverlay);
                        }

                        if (reportsItemizedIconOverlay != null) {
                            mapView.getOverlays().add(reportsItemizedIconOverlay);
                        }

                        if (sharedPreferences.getBoolean("drive_gas", false) && gasItemizedIconOverlay != null) {
                            mapView.getOverlays().add(gasItemizedIconOverlay);

                        }

                        if (sharedPreferences.getBoolean("drive_four", false) && placesItemizedIconOverlay != null) {
                            mapView.getOverlays().add(placesItemizedIconOverlay);
                        }

                        curItemizedIconOverlay = null;

                        // Tapping the marker toasts its title.
                        curItemizedIconOverlay = new ItemizedIconOverlay<OverlayItem>(curOverlayItems,
                                new ItemizedIconOverlay.OnItemGestureListener<OverlayItem>() {
                                    @Override
                                    public boolean onItemSingleTapUp(final int index, final OverlayItem item) {
                                        Toast.makeText(mContext, item.getTitle(), Toast.LENGTH_SHORT).show();
                                        return true;
                                    }

                                    @Override
                                    public boolean onItemLongPress(final int index, final OverlayItem item) {
                                        return false;
                                    }
                                }, mResourceProxy);

                        mapView.getOverlays().add(curItemizedIconOverlay);


                        mapView.invalidate(); //This will force map to be redrawn, placing the markers.

                        // Rotation is in degrees, clockwise, so the map turns against the bearing
                        // to keep the heading up. getBearing returns 0 when the fix has no
                        // bearing, which leaves the map unrotated.
                        mapView.setRotation(-userLocation.getBearing());
                    }
                });

    }

    /**
     * Maps a DetectedActivity type code to a readable label for the locs row; for example,
     * IN_VEHICLE gives In Vehicle. A code not listed returns an empty string.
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
     * Does the same cleanup as onPause and also shuts down the TTS engine; only onCreate creates a
     * new one.
     */
    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }

        if (recognizer != null) {
            recognizer.cancel();
        }

        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        // Stopping both SmartLocation providers ends the listeners started in onResume.
        SmartLocation.with(mContext).location().stop();
        SmartLocation.with(mContext).activityRecognition().stop();
        super.onDestroy();
    }

    /**
     * Cancels a pending auto-hide of the bar so it does not run after the fragment pauses.
     * Location and activity updates and the wake search stop here and restart in onResume. Speech
     * stops; the engine is shut down in onDestroy.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }

        if (recognizer != null) {
            recognizer.cancel();
        }

        if (tts != null) {
            tts.stop();
        }

        SmartLocation.with(mContext).location().stop();
        SmartLocation.with(mContext).activityRecognition().stop();
    }

    /**
     * Searches venues around userLocation and rebuilds the places layer from the response. It
     * reads userLocation, and its only caller is the location listener after that field is set.
     */
    public void getPlaces() {

        SimpleDateFormat parser = new SimpleDateFormat("yyyyMMdd");

        // Formats today's date as yyyyMMdd, the form the request URL expects for v.
        String now = parser.format(new Date()); // Today's date, used as the API version parameter.

        String url = mContext.getString(R.string.foursquare_host) + "/v2/venues/search?ll=" + userLocation.getLatitude() + "," + userLocation.getLongitude() + "&client_id=YOUR_FOURSQUARE_CLIENT_ID&client_secret=YOUR_FOURSQUARE_CLIENT_SECRET&v=";

        String requestUrl = url + now;

        Log.d("auto", "venues search v=" + now);


        Ion.with(mContext)
                .load(requestUrl)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> stringResponse) {
                        if (e != null) {
                            Log.e("auto", e.toString());
                        } else {
                            Log.d("auto", stringResponse.getResult().toString());

                            // Gson maps the JSON body onto PlacesResponse; each venue's name
                            // becomes its marker's title and snippet.
                            PlacesResponse placesResponse = mGson.fromJson(stringResponse.getResult(), PlacesResponse.class);

                            if (placesOverlayItems != null) {
                                placesOverlayItems.clear();
                                mapView.getOverlays().clear();
                            } else {
                                placesOverlayItems = new ArrayList<>();
                            }

                            for (int i = 0; i < placesResponse.getResponse().getVenues().size(); i++) {
                                // A venue without a location throws here; it is logged and skipped
                                // so the other venues still show.
                                try {
                                    OverlayItem overlayItem = new OverlayItem(placesResponse.getResponse().getVenues().get(i).getName(),
                                            placesResponse.getResponse().getVenues().get(i).getName(),
                                            new GeoPoint(placesResponse.getResponse().getVenues().get(i).getLocation().getLat(),
                                                    placesResponse.getResponse().getVenues().get(i).getLocation().getLng()));

                                    overlayItem.setMarker(mContext.getResources().getDrawable(R.drawable.ic_place));
                                    placesOverlayItems.add(overlayItem);
                                } catch (Exception ex) {
                                    Log.e("error", ex.toString());
                                }
                            }


                            // Same rebuild as the other refreshes, adding the places layer last.
                            mapView.getOverlays().add(mapEventsOverlay);

                            if (curItemizedIconOverlay != null) {
                                mapView.getOverlays().add(curItemizedIconOverlay);
                            }

                            if (usersItemizedIconOverlay != null) {
                                mapView.getOverlays().add(usersItemizedIconOverlay);
                            }

                            if (sharedPreferences.getBoolean("drive_traffic", false)) {
                                mapView.getOverlays().add(tilesOverlay);
                            }

                            if (sharedPreferences.getBoolean("drive_weather", false)) {
                                mapView.getOverlays().add(tilesWeatherOverlay);
                            }

                            if (reportsItemizedIconOverlay != null) {
                                mapView.getOverlays().add(reportsItemizedIconOverlay);
                            }

                            if (sharedPreferences.getBoolean("drive_gas", false) && gasItemizedIconOverlay != null) {
                                mapView.getOverlays().add(gasItemizedIconOverlay);

                            }

                            placesItemizedIconOverlay = null;

                            // Built over the refilled list; a tap toasts the venue name.
                            placesItemizedIconOverlay = new ItemizedIconOverlay<OverlayItem>(placesOverlayItems,
                                    new ItemizedIconOverlay.OnItemGestureListener<OverlayItem>() {
                                        @Override
                                        public boolean onItemSingleTapUp(final int index, final OverlayItem item) {
                                            Toast.makeText(mContext, item.getTitle(), Toast.LENGTH_SHORT).show();
                                            return true;
                                        }

                                        @Override
                                        public boolean onItemLongPress(final int index, final OverlayItem item) {
                                            return false;
                                        }
                                    }, mResourceProxy);

                            mapView.getOverlays().add(placesItemizedIconOverlay);

                            mapView.invalidate();

                        }
                    }
                });

    }

    /**
     * Requests traffic incidents inside a latitude and longitude box around the current fix and
     * logs the response.
     */
    public void getTraffic() {
        String maxLat;
        String minLat;
        String maxLon;
        String minLon;

        double latD = userLocation.getLatitude();
        double lonD = userLocation.getLongitude();

        // Builds a box one degree either side of the ceiling of the coordinates. For example,
        // latitude 40.3 and longitude -74.2 ceil to 41 and -74, giving 40.0,-75.0,42.0,-73.0 as
        // minLat,minLon,maxLat,maxLon. Math.round returns a long, so Double.toString prints each
        // bound with .0.
        latD = Math.ceil(latD);
        lonD = Math.ceil(lonD);

        maxLat = Double.toString(Math.round(latD + 1));
        minLat = Double.toString(Math.round(latD - 1));
        maxLon = Double.toString(Math.round(lonD + 1));
        minLon = Double.toString(Math.round(lonD - 1));

        String lats = minLat + "," + minLon + "," + maxLat + "," + maxLon;

        // The box sits in the request path, ahead of the query string.
        String trafficRequest = mContext.getString(R.string.traffic_host) + "/REST/v1/Traffic/Incidents/" + lats + "?key=YOUR_BING_MAPS_KEY";

        Log.d("zeen", "traffic incidents " + lats);

        Ion.with(mContext)
                .load(trafficRequest)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> stringResponse) {
                        if (e != null) {
                            Log.e("zeen", e.toString());
                        } else {
                            Log.d("zeen", stringResponse.getResult().toString());

                            try {
                                TrafficResponse response = mGson.fromJson(stringResponse.getResult(), TrafficResponse.class);
                            } catch (Exception ex) {
                                Log.e("zeen", ex.toString());
                            }


                        }
                    }
                });

    }

    /**
     * Shows the bar for one report and binds its buttons to vote on that row. Not seen lowers
     * count and Still seen raises it; each saves in the background and hides the bar. startTimer
     * hides the bar after 15 seconds if nobody votes.
     */
    public void setUpBar(final ParseObject object) {
        barMain.setVisibility(View.VISIBLE);
        barType.setText(object.getString("name"));
        // The listeners capture this row, so a vote changes the report the bar was opened for even
        // if newer ones arrive.
        floatBarGone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int oCount = object.getInt("count");
                oCount--;
                object.put("count", oCount);
                object.saveInBackground();
                barMain.setVisibility(View.GONE);
            }
        });
        floatBarGone.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(mContext, "Not seen", Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        floatBarThere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int oCount = object.getInt("count");
                oCount++;
                object.put("count", oCount);
                object.saveInBackground();

                barMain.setVisibility(View.GONE);
            }
        });
        floatBarThere.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(mContext, "Still seen!", Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        startTimer();


    }

    /**
     * Removes all earlier notifications, then posts a summary notification with id 0 that counts
     * nearby reports. When wear_noti is on, a non-summary notification with id 1 joins the same
     * group. Tapping either one opens UserMainActivity.
     */
    public void createNotification(int size) {
        // Prepare intent which is triggered if the
        // notification is selected
        NotificationManagerCompat.from(mContext).cancelAll();
        Intent intent = new Intent(mContext, UserMainActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls, updating
        // it each time.
        PendingIntent pIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mContext);
        // The summary uses high priority, the default notification tone, and a red light 3000 ms
        // on and 3000 ms off.
        notificationManager.notify(0, new NotificationCompat.Builder(mContext).setSmallIcon(R.drawable.ic_speed_trap)
                .setTicker("Zeen Alert")
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher))
                .setContentTitle(size + " Zeen Alerts")
                .setContentText("There are " + size + " Zeen alerts in your area!")
                .setContentIntent(pIntent)
                .setPriority(Notification.PRIORITY_HIGH)
                .setVibrate(new long[]{1000})
                .setLights(Color.RED, 3000, 3000)
                .setSound(alarmSound)
                .setOnlyAlertOnce(true)
                .setOngoing(false)
                .setGroup("GROUP")
                .setGroupSummary(true)
                .build());
        // The second notification shares GROUP but is not the summary, so it carries no sound or
        // light settings.
        if (sharedPreferences.getBoolean("wear_noti", false)) {
            notificationManager.notify(1, new NotificationCompat.Builder(mContext).setSmallIcon(R.drawable.ic_speed_trap)
                    .setTicker("Zeen Alert")
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher))
                    .setContentTitle(size + " Zeen Alerts")
                    .setContentText("There are " + size + " Zeen alerts in your area!")
                    .setContentIntent(pIntent)
                    .setOnlyAlertOnce(true)
                    .setOngoing(false)
                    .setGroup("GROUP")
                    .setGroupSummary(false)
                    .build());
        }
    }

    /**
     * The new Handler binds to the calling thread's looper. setUpBar updates views, so this is the
     * main thread, where the hide runs 15000 ms later.
     */
    public void startTimer() {
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                barMain.setVisibility(View.GONE);
            }
        };
        handler.postDelayed(runnable, 15000);
    }

    /**
     * Acts on partial hypotheses, so a match is handled as soon as it is heard. The wake phrase
     * cancels listening and either speaks a prompt or goes straight to the menu search. Police or
     * traffic then reports at userLocation and returns to the wake search.
     */
    @Override
    public void onPartialResult(Hypothesis hypothesis) {
        final String text = hypothesis.getHypstr();

        Log.d("text", text + " " + hypothesis.getUttid());

        // Only the wake phrase and the two words police and traffic are acted on; any other
        // hypothesis is ignored.
        if (text.equals("i want to report")) {
            recognizer.cancel();
            if (sharedPreferences.getBoolean("voice", true)) {
                // The completion listener runs on a speech thread, so the switch to the menu
                // search is posted to the UI thread. Only the prompt's utterance id triggers it,
                // and the listeners are then cleared so later speech does not switch searches.
                tts.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
                    @Override
                    public void onUtteranceCompleted(String utteranceId) {

                        if (TextUtils.equals(utteranceId, "stringId")) {

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(mContext, "Say Police or Traffic", Toast.LENGTH_SHORT).show();
                                    switchSearch("menu");
                                    tts.setOnUtteranceProgressListener(null);
                                    tts.setOnUtteranceCompletedListener(null);
                                }
                            });
                        }

                    }
                });

                HashMap<String, String> params = new HashMap<String, String>();
                // Without an utterance id, onUtteranceCompleted would not fire for this prompt.
                params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "stringId");

                // QUEUE_FLUSH drops any speech still queued, so the prompt plays at once.
                tts.speak("What are we reporting?", TextToSpeech.QUEUE_FLUSH, params);
            } else {
                switchSearch("menu");
                Toast.makeText(mContext, "Say Police or Traffic", Toast.LENGTH_SHORT).show();
            }
        } else if (text.equals("police")) {
            // userLocation may still be null, in which case reportData only shows No location yet.
            reportData("Police", userLocation);
            Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
            // Going back to the wake search means each voice report needs the wake phrase again.
            switchSearch("wakeup");
            if (sharedPreferences.getBoolean("voice", true)) {
                tts.speak("Completing...", TextToSpeech.QUEUE_FLUSH, null);
            }
        } else if (text.equals("traffic")) {
            reportData("Traffic", userLocation);
            Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
            switchSearch("wakeup");
            if (sharedPreferences.getBoolean("voice", true)) {
                tts.speak("Completing...", TextToSpeech.QUEUE_FLUSH, null);
            }
        }
    }


    /**
     * Matches are handled in onPartialResult, so final results need no handling.
     */
    @Override
    public void onResult(Hypothesis hypothesis) {

    }

    @Override
    public void onBeginningOfSpeech() {

    }

    @Override
    public void onEndOfSpeech() {

    }
}
