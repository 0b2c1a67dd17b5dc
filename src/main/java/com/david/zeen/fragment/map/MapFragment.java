/*
 * Shows an osmdroid map centred on the device's position and draws reports, nearby users, gas
 * stations and venues on it. Shared preferences switch on optional traffic and weather tiles. Each
 * resume takes one location fix, draws the user's marker and starts the fetches. Each fetch
 * callback stores its item overlay in a field, clears the map's overlay list, re-adds the event
 * overlay, the enabled tiles and whichever other stored overlays exist, and then adds its own, so
 * the latest arrival is drawn on top. Long-pressing the map or opening the report panel binds the
 * eight report buttons to a location, and a button press saves a report through Parse and reloads
 * the reports around it.
 */
package com.david.zeen.fragment.map;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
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

import com.david.zeen.fragment.BaseFragment;
import com.david.zeen.models.four.PlacesResponse;
import com.david.zeen.models.gas.GasResponse;
import com.david.zeen.models.traffic.TrafficResponse;
import com.david.zeen.utils.MapEventsOverlay;
import com.david.zeen.utils.MapsEventsReceiver;
import com.google.gson.Gson;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.melnykov.fab.FloatingActionButton;
import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;
import com.zeen.android.tv.R;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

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

public class MapFragment extends BaseFragment {

    MapView mapView;
    MapEventsOverlay mapEventsOverlay;
    /**
     * One item overlay per data set. The callback that loads a data set replaces its overlay
     * wholesale, and every other rebuild re-adds it while it is non-null. Each is null until its
     * first load.
     */
    ItemizedIconOverlay<OverlayItem> reportsItemizedIconOverlay;
    ItemizedIconOverlay<OverlayItem> curItemizedIconOverlay;
    ItemizedIconOverlay<OverlayItem> gasItemizedIconOverlay;
    ItemizedIconOverlay<OverlayItem> usersItemizedIconOverlay;
    ItemizedIconOverlay<OverlayItem> placesItemizedIconOverlay;
    Context mContext;
    /**
     * Backing lists for those overlays. The matching loader creates each list on first use and
     * later clears and refills it in place before it builds a new overlay over it.
     */
    ArrayList<OverlayItem> overlayItems;
    ArrayList<OverlayItem> usersOverlayItems;
    ArrayList<OverlayItem> curOverlayItems;
    ArrayList<OverlayItem> gasOverlayItems;
    ArrayList<OverlayItem> placesOverlayItems;
    ResourceProxy mResourceProxy;
    /**
     * Traffic and weather tile layers and their providers. They are built once in onViewCreated
     * and re-added on every rebuild while their preference is on.
     */
    TilesOverlay tilesOverlay;
    TilesOverlay tilesWeatherOverlay;
    MapTileProviderBasic trafficTileProvider;
    MapTileProviderBasic weatherTileProvider;
    /**
     * Latest fix, set in onResume and when the report panel opens. getTraffic, getPlaces and the
     * city lookup read it, so a fix must have arrived before they run.
     */
    Location userLocation;
    @InjectView(R.id.report_btns) LinearLayout reportBtnsView;
    FloatingActionButton fabReport;
    @InjectView(R.id.float_police) FloatingActionButton floatPolice;
    @InjectView(R.id.float_speed_camera) FloatingActionButton floatSpeedCam;
    @InjectView(R.id.float_red_light) FloatingActionButton floatRedCam;
    @InjectView(R.id.float_traffic) FloatingActionButton floatTraffic;
    @InjectView(R.id.float_accident) FloatingActionButton floatAccident;
    @InjectView(R.id.float_hazard) FloatingActionButton floatHazard;
    @InjectView(R.id.float_close) FloatingActionButton floatClosure;
    @InjectView(R.id.float_checkpoint) FloatingActionButton floatCheckpoint;
    @InjectView(R.id.bar_main) LinearLayout barMain;
    @InjectView(R.id.float_bar_gone) FloatingActionButton floatBarGone;
    @InjectView(R.id.float_bar_there) FloatingActionButton floatBarThere;
    @InjectView(R.id.bar_type) TextView barType;
    @InjectView(R.id.bar_there_text) TextView barThereText;
    SharedPreferences sharedPreferences;
    Gson mGson;
    /**
     * Postal code used for the last gas-price request. CityAsyncTask compares each new lookup with
     * it so that an unchanged code triggers no new request.
     */
    String zipCode;
    View view;
    Handler handler;
    Runnable runnable;
    /**
     * Point picked by the latest long press. The report buttons stay bound to it until another
     * long press or a fix from the report panel rebinds them.
     */
    Location selectedLoc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as a field so callbacks that run after this method can build toasts, drawables and
        // geocoders.
        mContext = getActivity();

        // On each rebuild, the preferences map_traffic, map_weather, map_gas and map_four decide
        // which optional layers are shown. All of them default to off.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        mResourceProxy = new DefaultResourceProxyImpl(mContext);

        // A single Gson instance parses the venue, gas and traffic JSON responses.
        mGson = new Gson();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_map, container, false);
        // Binds the @InjectView fields through the generated injector. mapView and fabReport have
        // no annotation, so they are looked up by hand below.
        ButterKnife.inject(this, view);
        mapView = (MapView) view.findViewById(R.id.mapview);
        fabReport = (FloatingActionButton) view.findViewById(R.id.float_report);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Receives taps and long presses on the map itself. This overlay is added first here and
        // first again in every rebuild, so it is drawn beneath all tiles and markers.
        mapEventsOverlay = new MapEventsOverlay(mContext, new MapsEventsReceiver() {
            @Override
            public boolean singleTapConfirmedHelper(GeoPoint p) {
                return false;
            }

            // A long press picks the report location. The coordinates are shown, a new Location is
            // built from the point, and the report panel opens with its buttons already bound to
            // that location.
            @Override
            public boolean longPressHelper(GeoPoint p) {
                Toast.makeText(mContext, "Lat: " + p.getLatitude() + " Lon: " + p.getLongitude(), Toast.LENGTH_LONG).show();
                selectedLoc = null;
                selectedLoc = new Location("");
                selectedLoc.setLatitude(p.getLatitude());
                selectedLoc.setLongitude(p.getLongitude());
                selectedLoc.setAltitude(p.getAltitude());

                // Puts the panel into the same open state as the report button's toggle, so the
                // next press of that button closes it.
                reportBtnsView.setVisibility(View.VISIBLE);
                fabReport.setImageResource(R.drawable.ic_close);
                setUpBtns(selectedLoc);
                // Returning true marks the long press as handled.
                return true;
            }
        });

        mapView.getOverlays().add(mapEventsOverlay);
        // Enables pinch zoom on the map.
        mapView.setMultiTouchControls(true);

        String[] thunderforestMirrors = {"http://tile.thunderforest.com/transport-dark/"};
        ITileSource thunderforestTileSource = new XYTileSource("Test", ResourceProxy.string.mapquest_osm, 1, 18, 256, ".png", thunderforestMirrors);

        String[] trafficMirrors = {"https://api.tomtom.com/lbs/map/3/traffic/s2/"};
        // The traffic source serves zooms 1 to 16 and the weather source serves zooms 1 to 18,
        // both with 256-pixel tiles. osmdroid builds each tile URL from the mirror, the zoom/x/y
        // path and then the extension, so any query string has to ride in the extension.
        ITileSource trafficTileSource = new XYTileSource("Traffic", ResourceProxy.string.mapquest_osm, 1, 16, 256, ".png?key=YOUR_TOMTOM_API_KEY", trafficMirrors);

        String[] weatherMirrors = {"http://tile.openweathermap.org/map/precipitation/"};
        ITileSource weatherTileSource = new XYTileSource("Weather", ResourceProxy.string.mapquest_osm, 1, 18, 256, ".png", weatherMirrors);

        // Base map tiles. The two tile overlays are drawn over these.
        mapView.setTileSource(TileSourceFactory.MAPQUESTOSM);
        // Each tile layer gets its own provider so that it loads tiles from its own source rather
        // than the base map's.
        trafficTileProvider = new MapTileProviderBasic(mContext);
        trafficTileProvider.setTileSource(trafficTileSource);
        tilesOverlay = new TilesOverlay(trafficTileProvider, mContext);
        // A transparent loading background lets the base map show through while overlay tiles are
        // still loading.
        tilesOverlay.setLoadingBackgroundColor(Color.TRANSPARENT);

        weatherTileProvider = new MapTileProviderBasic(mContext);
        weatherTileProvider.setTileSource(weatherTileSource);
        tilesWeatherOverlay = new TilesOverlay(weatherTileProvider, mContext);
        tilesWeatherOverlay.setLoadingBackgroundColor(Color.TRANSPARENT);

        // Tile layers are added here only when enabled. Every later rebuild checks the same
        // preferences again, so a changed setting takes effect at the next rebuild.
        if (sharedPreferences.getBoolean("map_traffic", false)) {
            mapView.getOverlays().add(tilesOverlay);
        }

        if (sharedPreferences.getBoolean("map_weather", false)) {
            mapView.getOverlays().add(tilesWeatherOverlay);
        }

        // Toggles the report panel. Opening it also asks for one new fix and binds the buttons to
        // that fix when it arrives. Until the fix arrives, the buttons keep any earlier binding,
        // and if there was none a press does nothing.
        fabReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (reportBtnsView.getVisibility() == View.VISIBLE) {
                    reportBtnsView.setVisibility(View.GONE);
                    fabReport.setImageResource(R.drawable.ic_plus);
                } else {
                    reportBtnsView.setVisibility(View.VISIBLE);
                    fabReport.setImageResource(R.drawable.ic_close);
                    SmartLocation.with(mContext).location()
                            .oneFix()
                            .start(new OnLocationUpdatedListener() {
                                @Override
                                public void onLocationUpdated(Location loc) {
                                    // Also refreshes userLocation, which the later fetches read.
                                    userLocation = loc;
                                    setUpBtns(loc);
                                }
                            });
                }
            }
        });
    }

    /**
     * Rebinds all eight report buttons to btnLoc and replaces their earlier listeners, so the
     * location from the most recent call wins. A press saves a report of the button's type at that
     * location. A long press only names the button's report type, and returning true keeps the
     * click from also firing.
     */
    private void setUpBtns(final Location btnLoc) {

        floatPolice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type string is saved as the report's name, and getGeoPoints shows it as the
                // marker title when the marker is tapped.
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
    }

    /**
     * Finds a postal code for a coordinate off the main thread and loads gas prices for it when it
     * differs from zipCode. The class is inner and non-static, so it reads and writes the
     * fragment's zipCode directly.
     */
    public class CityAsyncTask extends AsyncTask<String, String, String> {

        Activity act;
        double latitude;
        double longitude;

        public CityAsyncTask(Activity act, double latitude,double longitude) {
            this.act = act;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        protected String doInBackground(String... params) {

            String result = "";
            // Geocoder lookups can block, which is why they run in doInBackground. Results follow
            // the device's default locale.
            Geocoder geocoder = new Geocoder(act, Locale.getDefault());
            try {
                // Asks for up to ten candidate addresses. An empty list or a thrown exception
                // leaves result as the empty string, which onPostExecute ignores.
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 10);
                if (addresses.size() > 0) {
                    result = addresses.get(0).getLocality();
                    // Takes the first address's postal code. If that code is null, the loop walks
                    // the list from the start and stops at the first non-null code. For example,
                    // codes [null, null, "A1"] end with count 3 and result "A1". If every code is
                    // null, result stays null.
                    result = addresses.get(0).getPostalCode();
                    int count = 0;
                    while (result == null && count < addresses.size()) {
                        result = addresses.get(count).getPostalCode();
                        count++;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // TextUtils.equals treats two nulls as equal. The station list is refetched only when
            // the code changes, so repeated fixes in one area send no new request, and a failed
            // lookup, with no code, sends none.
            if (!TextUtils.isEmpty(result) && !TextUtils.equals(result, zipCode)) {
                zipCode = result;
                getGasStations();
            }
        }
    }

    /**
     * Loads other users' records within 3 miles of location from the userLocs class and shows each
     * visible one as a marker labelled with its speed. On a query error the map is left unchanged
     * and only a log entry is written.
     */
    public void getOtherUsers(Location location) {
        ParseGeoPoint userLocation = new ParseGeoPoint(location.getLatitude(), location.getLongitude());
        ParseQuery<ParseObject> query = ParseQuery.getQuery("userLocs");
        query.whereWithinMiles("location", userLocation, 3);
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e) {
                if (e == null) {
                    if (usersOverlayItems != null) {
                        usersOverlayItems.clear();
                    } else {
                        usersOverlayItems = new ArrayList<OverlayItem>();
                    }
                    // Drops every overlay so the fixed order below can be rebuilt. The users
                    // overlay is added last, so it is drawn above the rest.
                    mapView.getOverlays().clear();

                    for (int i = 0; i < parseObjects.size(); i++) {
                        // Records whose visible flag is false or missing are skipped.
                        if (parseObjects.get(i).getBoolean("visible")) {
                            ParseGeoPoint point = parseObjects.get(i).getParseGeoPoint("location");

                            try {
                                // speed must be stored as an Integer, because any other number
                                // type fails this cast. A failed cast or a missing location skips
                                // only this user. A non-zero speed is multiplied by 2.23694 and
                                // rounded, so 10 becomes 22, and 0 stays 0.
                                int speed = (Integer) parseObjects.get(i).getNumber("speed");
                                if (speed != 0.0)
                                    speed = (int) Math.round(speed * 2.23694);
                                OverlayItem myLocationOverlayItem;
                                // Title and snippet are both the speed text, and tapping the
                                // marker shows the snippet.
                                myLocationOverlayItem = new OverlayItem(speed + "", speed + "", new GeoPoint(point.getLatitude(), point.getLongitude()));
                                Drawable myCurrentLocationMarker = mContext.getResources().getDrawable(R.drawable.ic_other_user);
                                myLocationOverlayItem.setMarker(myCurrentLocationMarker);
                                usersOverlayItems.add(myLocationOverlayItem);
                            } catch (Exception ex) {
                                Log.e("error", ex.toString());
                            }
                        }
                    }

                    // Re-adds the event overlay first. Then it adds the current-location and
                    // report overlays when they exist, the tile layers when their preference is
                    // on, and the gas and venue overlays when both their preference is on and they
                    // exist.
                    mapView.getOverlays().add(mapEventsOverlay);
                    if (curItemizedIconOverlay != null)
                        mapView.getOverlays().add(curItemizedIconOverlay);
                    if (sharedPreferences.getBoolean("map_traffic", false))
                        mapView.getOverlays().add(tilesOverlay);
                    if (sharedPreferences.getBoolean("map_weather", false))
                        mapView.getOverlays().add(tilesWeatherOverlay);
                    if (reportsItemizedIconOverlay != null)
                        mapView.getOverlays().add(reportsItemizedIconOverlay);
                    if (sharedPreferences.getBoolean("map_gas", false))
                        if (gasItemizedIconOverlay != null)
                            mapView.getOverlays().add(gasItemizedIconOverlay);
                    if (sharedPreferences.getBoolean("map_four", false))
                        if (placesItemizedIconOverlay != null)
                            mapView.getOverlays().add(placesItemizedIconOverlay);

                    usersItemizedIconOverlay = null;
                    // A new overlay is built over the refilled list each time instead of updating
                    // the old one, which was removed by the clear above.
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
                    mapView.invalidate();
                } else {
                    // We got an error.
                    Log.e("error", e.toString());
                }
            }
        });
    }

    /**
     * Loads reports within 2 miles from the cop class. It deletes those whose count is below -2
     * and draws the rest, titled with their type, in a new reports overlay. reportData calls it
     * after a successful save so that the new report appears.
     */
    public void getGeoPoints(Location location) {
        final ParseGeoPoint userLocation = new ParseGeoPoint(location.getLatitude(), location.getLongitude());
        final ParseQuery<ParseObject> query = ParseQuery.getQuery("cop");
        query.whereWithinMiles("location", userLocation, 2);
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> parseObjects, ParseException e) {
                if (e == null) {

                    Log.d("spots", "parse response " + parseObjects.size());
                    if (overlayItems != null) {
                        overlayItems.clear();
                    } else {
                        overlayItems = new ArrayList<OverlayItem>();
                    }
                    // The other overlays are re-added before the loop, so the reports overlay,
                    // added after the loop, ends up on top.
                    mapView.getOverlays().clear();

                    mapView.getOverlays().add(mapEventsOverlay);

                    if (curItemizedIconOverlay != null)
                        mapView.getOverlays().add(curItemizedIconOverlay);

                    if (usersItemizedIconOverlay != null)
                        mapView.getOverlays().add(usersItemizedIconOverlay);

                    if (sharedPreferences.getBoolean("map_traffic", false))
                        mapView.getOverlays().add(tilesOverlay);

                    if (sharedPreferences.getBoolean("map_weather", false))
                        mapView.getOverlays().add(tilesWeatherOverlay);

                    if (sharedPreferences.getBoolean("map_gas", false))
                        if (gasItemizedIconOverlay != null)
                            mapView.getOverlays().add(gasItemizedIconOverlay);

                    if (sharedPreferences.getBoolean("map_four", false))
                        if (placesItemizedIconOverlay != null)
                            mapView.getOverlays().add(placesItemizedIconOverlay);


                    for (int i = 0; i < parseObjects.size(); i++) {

                        // For example, a count of -3 is deleted, while -2, 0 and the starting
                        // value 1 are drawn. getInt gives 0 when the field is absent, so such
                        // reports are drawn.
                        int count = parseObjects.get(i).getInt("count");

                        if (count < -2) {
                            ParseObject reportToDelete = parseObjects.get(i);
                            // The delete runs in the background. A failure is only logged, and
                            // that report is then neither drawn nor removed.
                            reportToDelete.deleteInBackground(new DeleteCallback() {
                                @Override
                                public void done(ParseException e1) {
                                    if (e1 != null) {
                                        Log.e("zeen", e1.toString());
                                    }
                                }
                            });
                        } else {
                            ParseGeoPoint point = parseObjects.get(i).getParseGeoPoint("location");

                            OverlayItem myLocationOverlayItem;
                            // No marker is set on these items, so they use the overlay's default
                            // marker from mResourceProxy.
                            myLocationOverlayItem = new OverlayItem(parseObjects.get(i).getString("name"),
                                    parseObjects.get(i).getString("name"),
                                    new GeoPoint(point.getLatitude(), point.getLongitude()));
                            overlayItems.add(myLocationOverlayItem);
                        }
                    }
                    reportsItemizedIconOverlay = null;
                    reportsItemizedIconOverlay = new ItemizedIconOverlay<OverlayItem>(overlayItems,
                            new ItemizedIconOverlay.OnItemGestureListener<OverlayItem>() {

                                @Override
                                public boolean onItemSingleTapUp(final int index, final OverlayItem item) {
                                    // A tap shows the report's type.
                                    Toast.makeText(mContext, item.getTitle(), Toast.LENGTH_SHORT).show();
                                    return true;
                                }

                                @Override
                                public boolean onItemLongPress(final int index, final OverlayItem item) {
                                    return false;
                                }
                            }, mResourceProxy);

                    mapView.getOverlays().add(reportsItemizedIconOverlay);
                    mapView.invalidate();

                } else {
                    // We got an error.
                    Log.e("spots", "parse error " + e.toString());
                }
            }
        });
    }

    /**
     * Saves a report of the given type at location with count 1 and the current time. location
     * must not be null. A refused save is told as an error.
     */
    public void reportData(final String type, final Location location) {
        // Uses the same cop class that getGeoPoints queries, and that method reads name, location
        // and count back.
        ParseObject report = new ParseObject("cop");

        final ParseGeoPoint parseGeoPoint = new ParseGeoPoint(location.getLatitude(), location.getLongitude());

        report.put("name", type);
        report.put("location", parseGeoPoint);
        // New reports start at 1, and getGeoPoints deletes a report only once its count is below
        // -2.
        report.put("count", 1);
        report.put("time", new Date());
        // For a long-press location, this altitude is the altitude of the map point that was
        // pressed.
        report.put("alti", location.getAltitude());

        report.saveInBackground(new SaveCallback() {

            @Override
            public void done(ParseException e) {
                // On failure the panel stays open and the buttons keep their location, so the same
                // button can be pressed again.
                if (e != null) {
                    Log.e("error", e.toString());
                    Toast.makeText(mContext, "Error reporting!", Toast.LENGTH_LONG).show();
                    return;
                }

                Toast.makeText(mContext, "Success", Toast.LENGTH_LONG).show();
                reportBtnsView.setVisibility(View.GONE);
                fabReport.setImageResource(R.drawable.ic_plus);

                // Copies only latitude and longitude, the only fields getGeoPoints uses. The
                // reload then draws the new report together with the others nearby.
                Location loc = new Location("");
                loc.setLatitude(location.getLatitude());
                loc.setLongitude(location.getLongitude());
                getGeoPoints(loc);
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume asks for one fix, and nothing new is drawn until it arrives. The fix drives
        // every fetch, centres the map at zoom 18 and places the user's own marker.
        SmartLocation.with(mContext).location()
                .oneFix()
                .start(new OnLocationUpdatedListener() {
                    @Override
                    public void onLocationUpdated(Location loc) {

                        userLocation = null;
                        userLocation = loc;
                        // These fetches run in the background. As each answer comes back, its
                        // callback clears the overlay list again and rebuilds it around the
                        // overlays stored so far.
                        getGeoPoints(loc);
                        getOtherUsers(loc);

                        if (sharedPreferences.getBoolean("map_traffic", false))
                            getTraffic();

                        if (sharedPreferences.getBoolean("map_four", false))
                            getPlaces();

                        final IMapController mapController = mapView.getController();
                        mapController.setZoom(18);
                        final GeoPoint startPoint = new GeoPoint(loc.getLatitude(), loc.getLongitude());
                        mapController.setCenter(startPoint);

                        if (sharedPreferences.getBoolean("map_gas", false)) {
                            // The city lookup reads userLocation, which was set just above. It
                            // leads to getGasStations only when it finds a new postal code.
                            CityAsyncTask cityAsyncTask = new CityAsyncTask(getActivity(), userLocation.getLatitude(), userLocation.getLongitude());
                            cityAsyncTask.execute();
                        }

                        if (curOverlayItems != null) {
                            curOverlayItems.clear();
                        } else {
                            curOverlayItems = new ArrayList<OverlayItem>();
                        }
                        // The user's marker is rebuilt from scratch on each resume. If building it
                        // fails, the error is logged and the list stays empty.
                        mapView.getOverlays().clear();

                        try {
                            OverlayItem myLocationOverlayItem;
                            // The marker's point also carries the fix's altitude.
                            myLocationOverlayItem = new OverlayItem("Your Location", "Your Location", new GeoPoint(userLocation.getLatitude(), userLocation.getLongitude(), userLocation.getAltitude()));
                            Drawable myCurrentLocationMarker = mContext.getResources().getDrawable(R.drawable.ic_users_loc);
                            myLocationOverlayItem.setMarker(myCurrentLocationMarker);
                            curOverlayItems.add(myLocationOverlayItem);
                        } catch (Exception e) {
                            Log.e("error", e.toString());
                        }

                        mapView.getOverlays().add(mapEventsOverlay);
                        if (usersItemizedIconOverlay != null)
                            mapView.getOverlays().add(usersItemizedIconOverlay);
                        if (sharedPreferences.getBoolean("map_traffic", false))
                            mapView.getOverlays().add(tilesOverlay);
                        if (sharedPreferences.getBoolean("map_weather", false))
                            mapView.getOverlays().add(tilesWeatherOverlay);
                        if (reportsItemizedIconOverlay != null)
                            mapView.getOverlays().add(reportsItemizedIconOverlay);
                        if (sharedPreferences.getBoolean("map_gas", false))
                            if (gasItemizedIconOverlay != null)
                                mapView.getOverlays().add(gasItemizedIconOverlay);
                        if (sharedPreferences.getBoolean("map_four", false))
                            if (placesItemizedIconOverlay != null)
                                mapView.getOverlays().add(placesItemizedIconOverlay);

                        curItemizedIconOverlay = null;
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

                        // Added last so that the user's own marker is drawn above every other
                        // layer.
                        mapView.getOverlays().add(curItemizedIconOverlay);
                        mapView.invalidate();
                        // Turns the view to the fix's bearing. Android reports 0 when a fix has no
                        // bearing.
                        mapView.setRotation(userLocation.getBearing());
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Cancels any pending run of runnable. With no handler, nothing was queued and there is
        // nothing to cancel.
        if (handler != null)
            handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels in the same way on pause, so nothing queued runs while the fragment is in the
        // background.
        if (handler != null)
            handler.removeCallbacks(runnable);
    }

    /**
     * Searches for venues near userLocation and shows each one as a place marker, so userLocation
     * must already be set. Today's date in yyyyMMdd form is sent as the v parameter.
     */
    public void getPlaces() {
        SimpleDateFormat parser = new SimpleDateFormat("yyyyMMdd");
        String now = parser.format(new Date());
        String requestUrl = mContext.getString(R.string.foursquare_host) + "/v2/venues/search?ll=" + userLocation.getLatitude() + "," + userLocation.getLongitude() + "&client_id=YOUR_FOURSQUARE_CLIENT_ID&client_secret=YOUR_FOURSQUARE_CLIENT_SECRET&v=" + now;

        // log the request without the client credentials
        Log.d("auto", requestUrl.substring(0, requestUrl.indexOf("&client_id")));

        Ion.with(mContext)
                .load(requestUrl)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        if (e != null) {
                            Log.e("auto", e.toString());
                        } else {

                            Log.d("auto", result.getResult().toString());
                            // A venue whose name or location is missing fails inside the try below
                            // and is skipped without affecting the others.
                            PlacesResponse placesResponse = mGson.fromJson(result.getResult(), PlacesResponse.class);
                            if (placesOverlayItems != null) {
                                placesOverlayItems.clear();
                            } else {
                                placesOverlayItems = new ArrayList<OverlayItem>();
                            }
                            // The rebuild follows the same pattern as the other loaders, and the
                            // venue overlay goes on last.
                            mapView.getOverlays().clear();

                            for (int i = 0; i < placesResponse.getResponse().getVenues().size(); i++) {

                                OverlayItem myLocationOverlayItem;
                                try {
                                    myLocationOverlayItem = new OverlayItem(placesResponse.getResponse().getVenues().get(i).getName(),
                                            placesResponse.getResponse().getVenues().get(i).getName(),
                                            new GeoPoint(placesResponse.getResponse().getVenues().get(i).getLocation().getLat(),
                                                    placesResponse.getResponse().getVenues().get(i).getLocation().getLng()));

                                    Drawable myCurrentLocationMarker = mContext.getResources().getDrawable(R.drawable.ic_place);
                                    myLocationOverlayItem.setMarker(myCurrentLocationMarker);
                                    placesOverlayItems.add(myLocationOverlayItem);
                                } catch (Exception ex) {
                                    Log.e("error", ex.toString());
                                }
                            }

                            mapView.getOverlays().add(mapEventsOverlay);
                            if (curItemizedIconOverlay != null)
                                mapView.getOverlays().add(curItemizedIconOverlay);
                            if (usersItemizedIconOverlay != null)
                                mapView.getOverlays().add(usersItemizedIconOverlay);
                            if (sharedPreferences.getBoolean("map_traffic", false))
                                mapView.getOverlays().add(tilesOverlay);
                            if (sharedPreferences.getBoolean("map_weather", false))
                                mapView.getOverlays().add(tilesWeatherOverlay);
                            if (reportsItemizedIconOverlay != null)
                                mapView.getOverlays().add(reportsItemizedIconOverlay);
                            if (sharedPreferences.getBoolean("map_gas", false))
                                if (gasItemizedIconOverlay != null)
                                    mapView.getOverlays().add(gasItemizedIconOverlay);

                            placesItemizedIconOverlay = null;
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
     * Fetches prices for the postal code in zipCode, geocodes each station's address and shows the
     * stations as gas markers labelled with brand and regular price. CityAsyncTask calls it right
     * after setting zipCode.
     */
    public void getGasStations() {

        String requestUrl = mContext.getString(R.string.gas_host) + "/api/gasprices/" + zipCode;

        Log.d("auto", requestUrl);

        // The answer is handled on Ion's thread, so that geocoding each station's address does not
        // block the main thread.
        Ion.with(mContext)
                .load(requestUrl)
                .setHandler(null)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        if (e != null) {
                            Log.e("auto", e.toString());
                        } else {

                            Log.d("auto", result.getResult());
                            GasResponse gasResponse = mGson.fromJson(result.getResult(), GasResponse.class);
                            // Markers are collected in a local list on the callback thread and
                            // handed to the posted runnable, so gasOverlayItems and the overlay
                            // list are changed only on the main thread.
                            final List<OverlayItem> stations = new ArrayList<OverlayItem>();

                            for (int i = 0; i < gasResponse.getItem().size(); i++) {

                                OverlayItem myLocationOverlayItem;
                                try {
                                    // A station whose address cannot be geocoded, or that yields
                                    // no point, fails here and is left out.
                                    GeoPoint gasLoc = getLocationFromAddress(gasResponse.getItem().get(i).getAddress());
                                    // For example, brand B with regular price 3.19 gives the title
                                    // "B $3.19".
                                    myLocationOverlayItem = new OverlayItem(gasResponse.getItem().get(i).getBrand() + " $" + gasResponse.getItem().get(i).getRegular(),
                                            gasResponse.getItem().get(i).getBrand() + " $" + gasResponse.getItem().get(i).getRegular(),
                                            new GeoPoint(gasLoc.getLatitude(), gasLoc.getLongitude()));

                                    Drawable myCurrentLocationMarker = mContext.getResources().getDrawable(R.drawable.ic_gas);
                                    myLocationOverlayItem.setMarker(myCurrentLocationMarker);
                                    stations.add(myLocationOverlayItem);
                                } catch (Exception ex) {
                                    Log.e("error", ex.toString());
                                }
                            }

                            // The overlays are rebuilt on the main thread.
                            mapView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (gasOverlayItems != null) {
                                        gasOverlayItems.clear();
                                    } else {
                                        gasOverlayItems = new ArrayList<OverlayItem>();
                                    }
                                    // Copies the new stations into the kept list, so the overlay
                                    // built below and later rebuilds all see the same items.
                                    gasOverlayItems.addAll(stations);
                                    mapView.getOverlays().clear();

                                    mapView.getOverlays().add(mapEventsOverlay);
                                    if (curItemizedIconOverlay != null)
                                        mapView.getOverlays().add(curItemizedIconOverlay);
                                    if (usersItemizedIconOverlay != null)
                                        mapView.getOverlays().add(usersItemizedIconOverlay);
                                    if (sharedPreferences.getBoolean("map_traffic", false))
                                        mapView.getOverlays().add(tilesOverlay);
                                    if (sharedPreferences.getBoolean("map_weather", false))
                                        mapView.getOverlays().add(tilesWeatherOverlay);
                                    if (reportsItemizedIconOverlay != null)
                                        mapView.getOverlays().add(reportsItemizedIconOverlay);
                                    if (sharedPreferences.getBoolean("map_four", false))
                                        if (placesItemizedIconOverlay != null)
                                            mapView.getOverlays().add(placesItemizedIconOverlay);

                                    gasItemizedIconOverlay = null;
                                    gasItemizedIconOverlay = new ItemizedIconOverlay<OverlayItem>(gasOverlayItems,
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

                                    // Added last, so the gas markers are drawn on top until the
                                    // next rebuild.
                                    mapView.getOverlays().add(gasItemizedIconOverlay);
                                    mapView.invalidate();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Requests traffic incidents in a box of whole degrees around userLocation, which must already
     * be set. Request errors and unparseable answers are logged.
     */
    public void getTraffic() {

        // bounding box of whole degrees around the user: south,west,north,east
        double latD=userLocation.getLatitude();
        double lonD=userLocation.getLongitude();
        // Rounds up first and then steps one degree each way. For example, latitude 40.7 becomes
        // 41, giving south "40.0" and north "42.0". Longitude -73.9 becomes -73, giving west
        // "-74.0" and east "-72.0". The ".0" appears because each rounded long is widened to a
        // double before Double.toString.
        latD= Math.ceil(latD);
        lonD= Math.ceil(lonD);

        String maxLat = Double.toString(Math.round(latD + 1));
        String minLat = Double.toString(Math.round(latD - 1));
        String maxLon = Double.toString(Math.round(lonD + 1));
        String minLon = Double.toString(Math.round(lonD - 1));

        String locs = minLat+","+minLon+","+maxLat+","+maxLon;

        String trafficRequest = mContext.getString(R.string.traffic_host) + "/REST/v1/Traffic/Incidents/"+locs+"?key=YOUR_BING_MAPS_KEY";

        // log the request without the API key
        Log.d("zeen", trafficRequest.substring(0, trafficRequest.indexOf("?key=")));

        Ion.with(mContext)
                .load(trafficRequest)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        if (e != null) {
                            Log.e("zeen", e.toString());
                        } else {

                            Log.d("zeen", result.getResult().toString());

                            // An answer that is not valid incident JSON is logged rather than
                            // thrown out of the callback.
                            try {
                                TrafficResponse trafficResponse = mGson.fromJson(result.getResult(), TrafficResponse.class);

                            } catch (Exception ex) {
                                Log.e("zeen", ex.toString());
                            }
                        }
                    }
                });
    }

    /**
     * Geocodes an address using up to five candidates and keeps the first. It returns null when
     * the geocoder gives no list. An empty list throws IndexOutOfBoundsException from get(0), and
     * a lookup failure throws IOException, both of which are left to the caller.
     */
    public GeoPoint getLocationFromAddress(String strAddress) throws IOException, IndexOutOfBoundsException {

        Geocoder coder = new Geocoder(mContext);
        List<Address> address;
        GeoPoint point = null;

        address = coder.getFromLocationName(strAddress, 5);
        if (address == null) {
            return null;
        } else {

            Address location = address.get(0);

            // Passes the coordinates as integer microdegrees, so 40.5 becomes 40500000. The cast
            // drops any digits beyond that.
            point = new GeoPoint((int) (location.getLatitude() * 1E6),
                    (int) (location.getLongitude() * 1E6));
        }

        return point;
    }

}
