/*
 * A full-screen map display that locates the device on each refresh, centres a tilted vector map
 * on it, and draws report markers, nearby users and the device's own position, alongside a weather
 * panel, a promo card and a clock. onResume starts a one-second clock loop and calls runUpdate,
 * which reschedules itself every 190 seconds. Each location fix fans out to getGeoPoints (which
 * starts getOtherUsers when its query succeeds), getPromo and getWeather. Every marker refresh
 * removes the previous ItemizedLayer and adds a freshly built one, so each marker list holds only
 * the latest pass. onPause cancels both loops, and onStop and onDestroy stop location updates.
 */
package com.david.zeen.activity.extra;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.david.zeen.MainApp;
import com.david.zeen.models.weather.current.CurrentResponse;
import com.david.zeen.utils.Constants;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.gson.Gson;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;
import com.squareup.picasso.Picasso;
import com.zeen.android.tv.R;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;
import io.nlopez.smartlocation.location.config.LocationParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.oscim.android.MapActivity;
import org.oscim.android.MapView;
import org.oscim.android.cache.TileCache;
import org.oscim.android.canvas.AndroidGraphics;
import org.oscim.core.GeoPoint;
import org.oscim.core.MapPosition;
import org.oscim.layers.marker.ItemizedLayer;
import org.oscim.layers.marker.MarkerItem;
import org.oscim.layers.marker.MarkerSymbol;
import org.oscim.layers.tile.buildings.BuildingLayer;
import org.oscim.layers.tile.vector.VectorTileLayer;
import org.oscim.layers.tile.vector.labeling.LabelLayer;
import org.oscim.map.Map;
import org.oscim.theme.VtmThemes;
import org.oscim.tiling.source.oscimap4.OSciMap4TileSource;

public class TvActivity extends MapActivity {
  /**
   * Vector tile cache, sized to 10 MiB in onCreate and disposed in onDestroy.
   */
  private TileCache mCache;
  Map mMap;

  MapView mapView;

  /**
   * Latest fix written by the runUpdate listener; getWeather reads it, so getWeather must only run
   * after a fix has arrived.
   */
  Location userLocation;

  /**
   * Report markers plus hotspot circles from the last getGeoPoints pass; its size is the number
   * shown as the reports count.
   */
  List<MarkerItem> pts;
  List<MarkerItem> otherUsersPts;
  List<MarkerItem> userPts;

  /**
   * Current layer for each marker list; each refresh removes the old layer from the map before
   * adding its replacement, so only one of each kind is drawn.
   */
  ItemizedLayer<MarkerItem> markerLayer;
  ItemizedLayer<MarkerItem> otherUsersLayer;
  ItemizedLayer<MarkerItem> userLayer;

  SharedPreferences sharedPreferences;
  SharedPreferences.Editor editor;

  Gson mGson;

  /**
   * This device's row in the Parse "tv" class once it has been fetched; while it is set, later
   * fixes update it directly without querying again.
   */
  ParseObject objectUR;

  Context mContext;

  /**
   * Pending 190-second refresh; the fields always refer to the most recently scheduled one, which
   * is what onPause and onDestroy cancel.
   */
  Handler handler;
  Runnable runnable;

  /**
   * Pending one-second clock tick, rescheduled by each tick itself.
   */
  Handler thandler;
  Runnable trunnable;

  String requestUrl;

  /**
   * 12-hour clock with an AM/PM marker; the date pattern gives the short day name, month, day and
   * year followed by a trailing space.
   */
  SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");
  SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, MMM dd yyyy ");

  @InjectView(R.id.zeen_reports_count) TextView zeenReportsCount;
  @InjectView(R.id.zeen_users_count) TextView zeenUsersCount;
  @InjectView(R.id.promo_title) TextView promoTitle;
  @InjectView(R.id.promo_image) ImageView promoImage;
  @InjectView(R.id.promo_content) TextView promoContent;

  @InjectView(R.id.weather_temp) TextView weatherTemp;
  @InjectView(R.id.weather_forecast) TextView weatherForecast;
  @InjectView(R.id.weather_icon) ImageView weatherIcon;

  @InjectView(R.id.main_logo) ImageView mainLogo;
  @InjectView(R.id.app_logo) ImageView appLogo;
  @InjectView(R.id.qr_logo) ImageView qrLogo;

  @InjectView(R.id.card_time) TextView cardTime;
  @InjectView(R.id.card_date) TextView cardDate;

  /**
   * Builds the screen, assigns a device id on first launch, and sets up the map with a cached tile
   * source; no data is loaded here, because loading starts in onResume.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tv_main);
    ButterKnife.inject(this);
    mContext = TvActivity.this;

    // initialize SharedPreferences
    sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
    // Single editor shared by onCreate and the save callback in runUpdate; each write is followed
    // by apply().
    editor = sharedPreferences.edit();
    // Create GSON object
    mGson = new Gson();

    MainApp application = (MainApp) getApplication();
    application.getTracker(MainApp.TrackerName.APP_TRACKER);

    // The id is created only when none is stored, so it stays the same across launches: a string
    // such as "0.5213..." taken from Math.random().
    if (sharedPreferences.getString("userId", null) == null) {
      editor.putString("userId", Math.random() + "");
      editor.apply();
    }

    //Load Map
    mapView = (MapView) findViewById(R.id.mapView);
    registerMapView(mapView);
    mMap = mapView.map();

    OSciMap4TileSource tileSource = new OSciMap4TileSource();
    mCache = new TileCache(this, null, "tile.db");
    // 10 * (1 << 20) = 10 * 1,048,576 = 10,485,760 bytes.
    mCache.setCacheSize(10 * (1 << 20));
    tileSource.setCache(mCache);

    // setBaseMap returns the vector tile layer that the building and label layers draw from, so
    // those two can only be created after it.
    VectorTileLayer baseLayer = mMap.setBaseMap(tileSource);
    mMap.layers().add(new BuildingLayer(mMap, baseLayer));
    mMap.layers().add(new LabelLayer(mMap, baseLayer));

    mMap.setTheme(VtmThemes.NEWTRON);
    // end of map loading
  }

  /**
   * Starts the next 190-second timer before doing any work, so every run schedules its successor
   * and the loop continues until a callback is removed. Each call then asks for one location fix,
   * and all map, Parse, promo and weather work happens in that fix's listener.
   */
  public void runUpdate() {
    startTimer();

    YoYo.with(Techniques.Wobble).duration(2000).playOn(mainLogo);
    YoYo.with(Techniques.Wave).duration(2000).playOn(qrLogo);
    YoYo.with(Techniques.Wave).duration(2000).playOn(appLogo);

    LocationParams locationParams;
    // The "loc_up" preference chooses accuracy: "nav" gives NAVIGATION, "lazy" gives LAZY, and
    // "best", a missing value or any other string gives BEST_EFFORT.
    if (sharedPreferences.getString("loc_up", null) != null) {
      if (TextUtils.equals("nav", sharedPreferences.getString("loc_up", null))) {
        locationParams = LocationParams.NAVIGATION;
      } else if (TextUtils.equals("best", sharedPreferences.getString("loc_up", null))) {
        locationParams = LocationParams.BEST_EFFORT;
      } else if (TextUtils.equals("lazy", sharedPreferences.getString("loc_up", null))) {
        locationParams = LocationParams.LAZY;
      } else {
        locationParams = LocationParams.BEST_EFFORT;
      }
    } else {
      locationParams = LocationParams.BEST_EFFORT;
    }

    SmartLocation.with(mContext)
        .location()
        .config(locationParams)
        .oneFix()
        .start(new OnLocationUpdatedListener() {
          // userLocation is set first because getWeather, started a few steps later, builds its
          // request from it. The three loaders run asynchronously and complete in any order.
          @Override public void onLocationUpdated(Location location) {
            userLocation = location;
            getGeoPoints(userLocation);
            getPromo();
            getWeather();
            MapPosition mapPosition = new MapPosition();
            mapPosition.setPosition(userLocation.getLatitude(), userLocation.getLongitude());
            // Turns the map against the travel bearing. For example, bearing 90 gives
            // Math.round(269.9) = 270, and bearing 0 gives Math.round(359.9) = 360.
            mapPosition.setBearing(Math.round(359.9 - userLocation.getBearing()));
            mapPosition.setTilt(66);
            mapPosition.setZoomLevel(15);
            mMap.setMapPosition(mapPosition);
            // The list object is kept across fixes and only emptied, so it holds just the newest
            // position.
            if (userPts != null) {
              userPts.clear();
            } else {
              userPts = new ArrayList<>();
            }

            if (userLayer != null) {
              mMap.layers().remove(userLayer);
            }

            Drawable dI = getResources().getDrawable(R.drawable.ic_blue_bullet);
            MarkerSymbol item = new MarkerSymbol(AndroidGraphics.drawableToBitmap(dI),
                MarkerItem.HotspotPlace.BOTTOM_CENTER);

            // Both gesture handlers return false, so taps and long presses on the marker are not
            // consumed.
            userLayer = new ItemizedLayer<>(mMap, new ArrayList<MarkerItem>(), item,
                new ItemizedLayer.OnItemGestureListener<MarkerItem>() {
                  @Override public boolean onItemSingleTapUp(int i, MarkerItem markerItem) {
                    return false;
                  }

                  @Override public boolean onItemLongPress(int i, MarkerItem markerItem) {
                    return false;
                  }
                });
            MarkerItem markerItem =
                new MarkerItem("Your Location!", "Your Location!", new GeoPoint(location.getLatitude(), location.getLongitude()));
            userPts.add(markerItem);

            userLayer.addItems(userPts);
            mMap.layers().add(userLayer);

            ParseGeoPoint locs = new ParseGeoPoint(userLocation.getLatitude(), userLocation.getLongitude());
            Log.d("obj", "userId check");
            Log.d("obj", "userId not null");
            // Without a stored objectId a new "tv" row is created. The id is stored only when the
            // save succeeds; after a failure the error is logged, and the next fix tries to create
            // a row again.
            if (sharedPreferences.getString("objectId", null) == null) {
              Log.d("obj", "creating object");
              final ParseObject objectU = new ParseObject("tv");
              objectU.put("userId", sharedPreferences.getString("userId", null));
              objectU.put("location", locs);
              objectU.put("speed", userLocation.getSpeed());
              objectU.put("alt", userLocation.getAltitude());
              objectU.put("accuracy", userLocation.getAccuracy());
              objectU.put("bearing", userLocation.getBearing());
              objectU.put("provider", userLocation.getProvider());
              objectU.saveInBackground(new SaveCallback() {
                @Override public void done(ParseException e) {
                  if (e == null) {
                    editor.putString("objectId", objectU.getObjectId());
                    editor.apply();
                    Log.d("obj", "saving object");
                  } else {
                    Log.e("error", e.toString());
                  }
                }
              });
            } else  {
              Log.d("obj", "using object id");
              // saveEventually queues the update, so it is sent once the network allows, without a
              // callback here.
              if (objectUR != null) {
                objectUR.put("location", locs);
                objectUR.put("speed", userLocation.getSpeed());
                objectUR.put("alt", userLocation.getAltitude());
                objectUR.put("accuracy", userLocation.getAccuracy());
                objectUR.put("bearing", userLocation.getBearing());
                objectUR.put("provider", userLocation.getProvider());
                objectUR.saveEventually();
              } else {
                ParseQuery queryL = new ParseQuery("tv");
                // The row is fetched in the background. A ParseException, when the id is not
                // found or the request fails, is logged.
                queryL.getInBackground(sharedPreferences.getString("objectId", null), new GetCallback<ParseObject>() {
                  @Override public void done(ParseObject row, ParseException e) {
                    if (e != null) {
                      Log.e("error", e.toString());
                      return;
                    }
                    // Caching the fetched row lets the next fix take the direct-update branch and
                    // skip this query.
                    objectUR = row;
                    objectUR.put("location", locs);
                    objectUR.put("speed", userLocation.getSpeed());
                    objectUR.put("alt", userLocation.getAltitude());
                    objectUR.put("accuracy", userLocation.getAccuracy());
                    objectUR.put("bearing", userLocation.getBearing());
                    objectUR.put("provider", userLocation.getProvider());
                    objectUR.saveEventually();
                  }
                });
              }
            }
          }
        });
  }

  /**
   * Queries "userLocs" rows within 5 miles of location and rebuilds the users layer from them. It
   * runs only from getGeoPoints after that query succeeds, so a failed report query also leaves
   * the users layer unchanged.
   */
  public void getOtherUsers(Location location) {
    ParseGeoPoint userLocation = new ParseGeoPoint(location.getLatitude(), location.getLongitude());

    ParseQuery<ParseObject> query = ParseQuery.getQuery("userLocs");
    query.whereWithinMiles("location", userLocation, 5.0);
    query.findInBackground(new FindCallback<ParseObject>() {
      public void done(List<ParseObject> objects, ParseException e) {
        if (e == null) {
          if (otherUsersPts != null) {
            otherUsersPts.clear();
          } else {
            otherUsersPts = new ArrayList<MarkerItem>();
          }

          if (otherUsersLayer != null) {
            mMap.layers().remove(otherUsersLayer);
          }

          Drawable dI = getResources().getDrawable(R.drawable.ic_car);
          MarkerSymbol item = new MarkerSymbol(AndroidGraphics.drawableToBitmap(dI),
              MarkerItem.HotspotPlace.BOTTOM_CENTER);

          otherUsersLayer = new ItemizedLayer<MarkerItem>(mMap, new ArrayList<MarkerItem>(), item,
              new ItemizedLayer.OnItemGestureListener<MarkerItem>() {
                @Override public boolean onItemSingleTapUp(int i, MarkerItem markerItem) {
                  return false;
                }

                @Override public boolean onItemLongPress(int i, MarkerItem markerItem) {
                  return false;
                }
              });
          // A single timestamp is taken before the loop, so every row's age is measured against
          // the same instant; the epoch milliseconds are the same in any time zone.
          Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
          for (int r = 0; r < objects.size(); r++) {
            if (objects.get(r).getBoolean("visible")) {
              long time = cal.getTimeInMillis() - objects.get(r).getUpdatedAt().getTime();
              Log.d("time", time + "");
              // Only rows marked visible and updated less than 2,000,000 ms (about 33 minutes) ago
              // are drawn.
              if (time < 2000000L) {
                try {
                  Drawable dIL;
                  try {
                    if (objects.get(r).getNumber("points") != null) {
                      // Points are compared from STIG_POINTS down to BANNERMAN_POINTS, and the
                      // first threshold reached picks the rank icon. A value that is not an
                      // Integer throws at the cast and falls back to the noob icon in the catch
                      // below.
                      if ((Integer) objects.get(r).getNumber("points") >= Constants.STIG_POINTS) {
                        dIL = getResources().getDrawable(R.drawable.ic_user_stig);
                      } else if ((Integer) objects.get(r).getNumber("points") >= Constants.KING_POINTS) {
                        dIL = getResources().getDrawable(R.drawable.ic_user_king);
                      } else if ((Integer) objects.get(r).getNumber("points") >= Constants.MAESTER_POINTS) {
                        dIL = getResources().getDrawable(R.drawable.ic_user_maester);
                      } else if ((Integer) objects.get(r).getNumber("points") >= Constants.WARDEN_POINTS) {
                        dIL = getResources().getDrawable(R.drawable.ic_user_warden);
                      } else if ((Integer) objects.get(r).getNumber("points") >= Constants.KNIGHT_POINTS) {
                        dIL = getResources().getDrawable(R.drawable.ic_user_knight);
                      } else if ((Integer) objects.get(r).getNumber("points") >= Constants.LORD_POINTS) {
                        dIL = getResources().getDrawable(R.drawable.ic_user_lord);
                      } else if ((Integer) objects.get(r).getNumber("points") >= Constants.BANNERMAN_POINTS) {
                        dIL = getResources().getDrawable(R.drawable.ic_user_bannerman);
                      } else {
                        dIL = getResources().getDrawable(R.drawable.ic_user_noob);
                      }
                    } else {
                      dIL = getResources().getDrawable(R.drawable.ic_user_noob);
                    }
                  } catch (Exception e2) {
                    dIL = getResources().getDrawable(R.drawable.ic_user_noob);
                  }
                  // A row with no location throws when the point is read below; the outer catch
                  // logs the error and skips only that row.
                  ParseGeoPoint point = objects.get(r).getParseGeoPoint("location");

                  Drawable dIU = getResources().getDrawable(R.drawable.map_cricle);
                  MarkerSymbol itemU =
                      new MarkerSymbol(AndroidGraphics.drawableToBitmap(dIU), MarkerItem.HotspotPlace.CENTER);

                  MarkerItem markerItemU = new MarkerItem(" ", " ", new GeoPoint(point.getLatitude(), point.getLongitude()));
                  markerItemU.setMarker(itemU);

                  MarkerSymbol imL = new MarkerSymbol(AndroidGraphics.drawableToBitmap(dIL),
                      MarkerItem.HotspotPlace.BOTTOM_CENTER);

                  MarkerItem markerItemL = new MarkerItem("", "", new GeoPoint(point.getLatitude(), point.getLongitude()));
                  markerItemL.setMarker(imL);

                  // Each user gets two markers at the same point: a circle centred on it and a
                  // rank icon standing on it.
                  otherUsersPts.add(markerItemU);
                  otherUsersPts.add(markerItemL);
                } catch (Exception e1) {
                  Log.e("error", e1.toString());
                }
              }
            }
          }

          otherUsersLayer.addItems(otherUsersPts);
          mMap.layers().add(otherUsersLayer);
          // Counts every row the query returned, including hidden or stale users that were not
          // drawn.
          zeenUsersCount.setText(objects.size() + " Users");
        } else {
          Log.e("error", e.toString());
        }
      }
    });
  }

  /**
   * Loads "cop" reports within 10 miles and rebuilds the report layer. Rows that fail the age or
   * count rules are marked invisible and saved back, and clustered Police, Ticket and recent
   * Checkpoint reports also get hotspot circles.
   */
  public void getGeoPoints(final Location location) {
    ParseGeoPoint userLocation = new ParseGeoPoint(location.getLatitude(), location.getLongitude());

    ParseQuery<ParseObject> query = ParseQuery.getQuery("cop");
    query.whereWithinMiles("location", userLocation, 10.0);
    query.findInBackground(new FindCallback<ParseObject>() {
      public void done(List<ParseObject> objects, ParseException e) {
        if (e == null) {
          getOtherUsers(location);

          if (pts != null) {
            pts.clear();
          } else {
            pts = new ArrayList<>();
          }

          if (markerLayer != null) {
            mMap.layers().remove(markerLayer);
          }

          Drawable dI = getResources().getDrawable(R.drawable.ic_pin);
          MarkerSymbol item = new MarkerSymbol(AndroidGraphics.drawableToBitmap(dI),
              MarkerItem.HotspotPlace.BOTTOM_CENTER);

          markerLayer = new ItemizedLayer<>(mMap, new ArrayList<MarkerItem>(), item,
              new ItemizedLayer.OnItemGestureListener<MarkerItem>() {
                @Override public boolean onItemSingleTapUp(int i, MarkerItem markerItem) {
                  return false;
                }

                @Override public boolean onItemLongPress(int i, MarkerItem markerItem) {
                  return false;
                }
              });

          // The filters run per row. Police, Traffic, Accident, Hazard, Closure, Checkpoint and
          // Construction reports need a count of at least -3 and an age of at most 3,600,000 ms (1
          // h). Tickets need count >= -3 and at most 86,400,000 ms (24 h), and Comments need only
          // count >= -3. Other names pass every filter. A row that fails is set to visible=false
          // and saved. For example, a Ticket with count 0 that is 30 h old is hidden.
          for (int r = 0; r < objects.size(); r++) {
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            long time = cal.getTimeInMillis() - objects.get(r).getUpdatedAt().getTime();
            Log.d("time", objects.get(r).getString("name") + " " + time);

            String objType = objects.get(r).getString("name");

            if ((objects.get(r).getInt("count") >= -3 && time <= 3600000L)
                || (!TextUtils.equals(objType, "Police") && !TextUtils.equals(objType, "Traffic")
                && !TextUtils.equals(objType, "Accident") && !TextUtils.equals(objType, "Hazard")
                && !TextUtils.equals(objType, "Closure") && !TextUtils.equals(objType, "Checkpoint")
                && !TextUtils.equals(objType, "Traffic"))) {
              if ((objects.get(r).getInt("count") >= -3 && time <= 86400000L)
                  || !TextUtils.equals(objType, "Ticket")) {
                if (objects.get(r).getInt("count") >= -3 || !TextUtils.equals(objType, "Comment")) {
                  if ((objects.get(r).getInt("count") >= -3 && time <= 3600000L)
                      || !TextUtils.equals(objType, "Construction")) {
                    // Police reports younger than 120,000 ms (2 minutes) are left out of this pass
                    // without being hidden, so they can appear on a later refresh.
                    if (time < 1000 * 60 * 2 && TextUtils.equals(objects.get(r).getString("name"), "Police")) {
                      Log.d("time", objects.get(r).getString("name") + " Found Police before time");
                    } else {
                      Log.d("time", objects.get(r).getString("name") + " adding to map");
                      // Rows already marked invisible stay off the map even when they pass every
                      // filter above.
                      if (objects.get(r).getBoolean("visible")) {
                        Drawable dIL;
                        // The report name picks the icon; any name not listed gets the generic
                        // marker.
                        if (TextUtils.equals(objects.get(r).getString("name"), "Police")) {
                          dIL = getResources().getDrawable(R.drawable.ic_police_car_c);
                        } else if (TextUtils.equals(objects.get(r).getString("name"), "Speed Camera")) {
                          dIL = getResources().getDrawable(R.drawable.ic_speedcam_c);
                        } else if (TextUtils.equals(objects.get(r).getString("name"), "Red Light Camera")) {
                          dIL = getResources().getDrawable(R.drawable.ic_stoplight_c);
                        } else if (TextUtils.equals(objects.get(r).getString("name"), "Traffic")) {
                          dIL = getResources().getDrawable(R.drawable.ic_traffic_c);
                        } else if (TextUtils.equals(objects.get(r).getString("name"), "Accident")) {
                          dIL = getResources().getDrawable(R.drawable.ic_accident_c);
                        } else if (TextUtils.equals(objects.get(r).getString("name"), "Hazard")) {
                          dIL = getResources().getDrawable(R.drawable.ic_warning_c);
                        } else if (TextUtils.equals(objects.get(r).getString("name"), "Closure")) {
                          dIL = getResources().getDrawable(R.drawable.ic_closure_c);
                        } else if (TextUtils.equals(objects.get(r).getString("name"), "Checkpoint")) {
                          dIL = getResources().getDrawable(R.drawable.ic_steering_c);
                        } else if (TextUtils.equals(objects.get(r).getString("name"), "Construction")) {
                          dIL = getResources().getDrawable(R.drawable.ic_construction_c);
                        } else if (TextUtils.equals(objects.get(r).getString("name"), "Charging Station")) {
                          dIL = getResources().getDrawable(R.drawable.ic_car_power_c);
                        } else if (TextUtils.equals(objects.get(r).getString("name"), "Ticket")) {
                          dIL = getResources().getDrawable(R.drawable.ic_ticket);
                        } else if (TextUtils.equals(objects.get(r).getString("name"), "Comment")) {
                          dIL = getResources().getDrawable(R.drawable.ic_comment_c);
                        } else if (TextUtils.equals(objects.get(r).getString("name"), "Rest Area")) {
                          dIL = getResources().getDrawable(R.drawable.ic_rest_area);
                        } else if (TextUtils.equals(objects.get(r).getString("name"), "WIFI Spot")) {
                          dIL = getResources().getDrawable(R.drawable.ic_wifi_spot);
                        } else if (TextUtils.equals(objects.get(r).getString("name"), "Toll")) {
                          dIL = getResources().getDrawable(R.drawable.ic_toll_c);
                        } else if (TextUtils.equals(objects.get(r).getString("name"), "Truck Stop")) {
                          dIL = getResources().getDrawable(R.drawable.ic_truck_stop_c);
                        } else if (TextUtils.equals(objects.get(r).getString("name"), "E85")) {
                          dIL = getResources().getDrawable(R.drawable.ic_e_gas_c);
                        } else if (TextUtils.equals(objects.get(r).getString("name"), "Weigh Station")) {
                          dIL = getResources().getDrawable(R.drawable.ic_weigh_c);
                        } else if (TextUtils.equals(objects.get(r).getString("name"), "Speed Bump")) {
                          dIL = getResources().getDrawable(R.drawable.ic_speed_bump_c);
                        } else if (TextUtils.equals(objects.get(r).getString("name"), "Pothole")) {
                          dIL = getResources().getDrawable(R.drawable.ic_p_hole_c);
                        } else {
                          dIL = getResources().getDrawable(R.drawable.ic_zeen_marker);
                        }

                        MarkerSymbol itemL = new MarkerSymbol(AndroidGraphics.drawableToBitmap(dIL),
                            MarkerItem.HotspotPlace.BOTTOM_CENTER);
                        ParseGeoPoint point = objects.get(r).getParseGeoPoint("location");

                        // The title is the row's index in this result, as a string.
                        MarkerItem markerItem =
                            new MarkerItem(r + "", objects.get(r).getString("name"), new GeoPoint(point.getLatitude(), point.getLongitude()));
                        markerItem.setMarker(itemL);
                        pts.add(markerItem);
                      }
                    }
                  } else {
                    Log.d("time", objects.get(r).getString("name") + " Construction expired");
                    objects.get(r).put("visible", false);
                    objects.get(r).saveEventually();
                  }
                } else {
                  Log.d("time", objects.get(r).getString("name") + " Comment count");
                  objects.get(r).put("visible", false);
                  objects.get(r).saveEventually();
                }
              } else {
                objects.get(r).put("visible", false);
                objects.get(r).saveEventually();
              }
            } else {
              Log.d("time", objects.get(r).getString("name") + " Below threshold");
              objects.get(r).put("visible", false);
              objects.get(r).saveEventually();
            }
          }

          // Hotspot input is every Police row returned, whatever its visibility or age.
          ArrayList<Location> policeLocs = new ArrayList<>();
          for (int r = 0; r < objects.size(); r++) {
            if (TextUtils.equals(objects.get(r).getString("name"), "Police")) {
              ParseGeoPoint point = objects.get(r).getParseGeoPoint("location");

              Location loc = new Location("");
              loc.setLatitude(point.getLatitude());
              loc.setLongitude(point.getLongitude());

              policeLocs.add(loc);
            }
          }

          // getHotSpots removes each chosen centre from policeLocs, so the list is altered by this
          // call.
          ArrayList<Location> policeHotSpots = getHotSpots(policeLocs);
          for (int r = 0; r < policeHotSpots.size(); r++) {
            Drawable dIC = getResources().getDrawable(R.drawable.police_circle_tv);
            MarkerSymbol itemC = new MarkerSymbol(AndroidGraphics.drawableToBitmap(dIC), MarkerItem.HotspotPlace.CENTER);
            MarkerItem markerItemC =
                new MarkerItem("Police", "Police", new GeoPoint(policeHotSpots.get(r).getLatitude(), policeHotSpots.get(r).getLongitude()));
            markerItemC.setMarker(itemC);
            pts.add(markerItemC);
          }

          ArrayList<Location> ticketLocs = new ArrayList<>();
          for (int r = 0; r < objects.size(); r++) {
            if (TextUtils.equals(objects.get(r).getString("name"), "Ticket")) {
              ParseGeoPoint point = objects.get(r).getParseGeoPoint("location");

              Location loc = new Location("");
              loc.setLatitude(point.getLatitude());
              loc.setLongitude(point.getLongitude());

              ticketLocs.add(loc);
            }
          }

          ArrayList<Location> ticketHotSpots = getHotSpots(ticketLocs);
          for (int r = 0; r < ticketHotSpots.size(); r++) {
            Drawable dIC = getResources().getDrawable(R.drawable.ticket_circle_tv);
            MarkerSymbol itemC = new MarkerSymbol(AndroidGraphics.drawableToBitmap(dIC), MarkerItem.HotspotPlace.CENTER);
            MarkerItem markerItemC =
                new MarkerItem("Ticket", "Ticket", new GeoPoint(ticketHotSpots.get(r).getLatitude(), ticketHotSpots.get(r).getLongitude()));
            markerItemC.setMarker(itemC);
            pts.add(markerItemC);
          }

          ArrayList<Location> cPointLocs = new ArrayList<>();
          for (int r = 0, l = objects.size(); r < l; r++) {
            if (TextUtils.equals(objects.get(r).getString("name"), "Checkpoint")) {
              Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
              long time = cal.getTimeInMillis() - objects.get(r).getUpdatedAt().getTime();
              // Only Checkpoint rows updated within Constants.MONTH_MILLI feed the checkpoint
              // hotspots.
              if (time < Constants.MONTH_MILLI) {
                ParseGeoPoint point = objects.get(r).getParseGeoPoint("location");

                Location loc = new Location("");
                loc.setLatitude(point.getLatitude());
                loc.setLongitude(point.getLongitude());

                cPointLocs.add(loc);
              }
            }
          }

          ArrayList<Location> cPointSpots = getHotSpots(cPointLocs);
          for (int r = 0; r < cPointSpots.size(); r++) {
            Drawable dIC = getResources().getDrawable(R.drawable.check_point_circle_tv);
            MarkerSymbol itemC = new MarkerSymbol(AndroidGraphics.drawableToBitmap(dIC), MarkerItem.HotspotPlace.CENTER);
            MarkerItem markerItemC =
                new MarkerItem("Checkpoint", "Checkpoint", new GeoPoint(cPointSpots.get(r).getLatitude(), cPointSpots.get(r).getLongitude()));
            markerItemC.setMarker(itemC);
            pts.add(markerItemC);
          }

          // The count includes hotspot circles: 5 report markers plus 1 Police hotspot shows "6
          // Reports".
          zeenReportsCount.setText(pts.size() + " Reports");
          markerLayer.addItems(pts);
          mMap.layers().add(markerLayer);
        } else {
          Log.e("spots", "parse error " + e.toString());
        }
      }
    });
  }

  /**
   * Requests current weather for userLocation. The "mes" preference selects metric units and an
   * m/s wind label; otherwise the request uses imperial units and mph.
   */
  public void getWeather() {
    if (sharedPreferences.getBoolean("mes", false)) {
      requestUrl = getString(R.string.weather_host) + "/data/2.5/weather?lat=" + userLocation.getLatitude() + "&lon=" + userLocation.getLongitude() + "&units=metric";
    } else {
      requestUrl = getString(R.string.weather_host) + "/data/2.5/weather?lat=" + userLocation.getLatitude() + "&lon=" + userLocation.getLongitude() + "&units=imperial";
    }

    Ion.with(mContext).load(requestUrl).asString().setCallback(new FutureCallback<String>() {
      @Override public void onCompleted(Exception e, String json) {
        if (e != null) {
          Log.e("weather", e.toString());
        } else {
          try {
            CurrentResponse currentResponse = new Gson().fromJson(json, CurrentResponse.class);

            // The temperature is rounded and given a degree sign; for example, 21.6 shows as
            // "22°".
            weatherTemp.setText(Math.round(currentResponse.getMain().getTemp()) + "" + (char) 0x00B0);

            String forecast = currentResponse.getWeather().get(0).getDescription() + ", with winds at "
                + currentResponse.getWind().getSpeed() + (sharedPreferences.getBoolean("mes", false) ? " m/s. " : " mph. ") + currentResponse.getMain().getHumidity() + "% humidity, pressure at "
                + currentResponse.getMain().getPressure() + " mb.";

            // The string always contains ", with winds at", so it is never empty; its first letter
            // is upper-cased, so "light rain, ..." becomes "Light rain, ...".
            forecast = Character.toUpperCase(forecast.charAt(0)) + forecast.substring(1);

            weatherForecast.setText(forecast);

            // The icon code picks a drawable. Several night codes reuse the day image, and any
            // unlisted code shows the "na" image.
            String cond = currentResponse.getWeather().get(0).getIcon();

            if (cond.contentEquals("01d")) {
              Picasso.with(mContext).load(R.drawable.googlenowweatherv3_sunny).noFade().into(weatherIcon);
            } else if (cond.contentEquals("01n")) {
              Picasso.with(mContext).load(R.drawable.googlenowweatherv3_sunny_n).noFade().into(weatherIcon);
            } else if (cond.contentEquals("02d")) {
              Picasso.with(mContext).load(R.drawable.googlenowweatherv3_mostlysunny).noFade().into(weatherIcon);
            } else if (cond.contentEquals("02n")) {
              Picasso.with(mContext).load(R.drawable.googlenowweatherv3_mostlysunny_n).noFade().into(weatherIcon);
            } else if (cond.contentEquals("03d")) {
              Picasso.with(mContext).load(R.drawable.googlenowweatherv3_mostlycloudy).noFade().into(weatherIcon);
            } else if (cond.contentEquals("03n")) {
              Picasso.with(mContext).load(R.drawable.googlenowweatherv3_mostlycloudy_n).noFade().into(weatherIcon);
            } else if (cond.contentEquals("04d")) {
              Picasso.with(mContext).load(R.drawable.googlenowweatherv3_cloudy).noFade().into(weatherIcon);
            } else if (cond.contentEquals("04n")) {
              Picasso.with(mContext).load(R.drawable.googlenowweatherv3_cloudy).noFade().into(weatherIcon);
            } else if (cond.contentEquals("09d")) {
              Picasso.with(mContext).load(R.drawable.googlenowweatherv3_cloudyrain).noFade().into(weatherIcon);
            } else if (cond.contentEquals("09n")) {
              Picasso.with(mContext).load(R.drawable.googlenowweatherv3_cloudyrain_n).noFade().into(weatherIcon);
            } else if (cond.contentEquals("10d")) {
              Picasso.with(mContext).load(R.drawable.googlenowweatherv3_rain).noFade().into(weatherIcon);
            } else if (cond.contentEquals("10n")) {
              Picasso.with(mContext).load(R.drawable.googlenowweatherv3_rain).noFade().into(weatherIcon);
            } else if (cond.contentEquals("11d")) {
              Picasso.with(mContext).load(R.drawable.googlenowweatherv3_storm).noFade().into(weatherIcon);
            } else if (cond.contentEquals("11n")) {
              Picasso.with(mContext).load(R.drawable.googlenowweatherv3_storm).noFade().into(weatherIcon);
            } else if (cond.contentEquals("13d")) {
              Picasso.with(mContext).load(R.drawable.googlenowweatherv3_snow).noFade().into(weatherIcon);
            } else if (cond.contentEquals("13n")) {
              Picasso.with(mContext).load(R.drawable.googlenowweatherv3_snow).noFade().into(weatherIcon);
            } else if (cond.contentEquals("50d")) {
              Picasso.with(mContext).load(R.drawable.googlenowweatherv3_lightrain).noFade().into(weatherIcon);
            } else if (cond.contentEquals("50n")) {
              Picasso.with(mContext).load(R.drawable.googlenowweatherv3_lightrain).noFade().into(weatherIcon);
            } else {
              Picasso.with(mContext).load(R.drawable.googlenowweatherv3_na).noFade().into(weatherIcon);
            }
          } catch (Exception e2) {

          }
        }
      }
    });
  }

  /**
   * Shows the first row of the "promo" class. The query sets no order, so which row comes first is
   * decided by the server, and an empty result leaves the card unchanged.
   */
  public void getPromo() {
    ParseQuery<ParseObject> queryT = ParseQuery.getQuery("promo");
    queryT.findInBackground(new FindCallback<ParseObject>() {
      public void done(List<ParseObject> objects, ParseException e) {
        if (e == null) {
          if (objects.size() > 0) {
            promoTitle.setText(objects.get(0).getString("name"));
            promoContent.setText(objects.get(0).getString("content"));
            Picasso.with(mContext).load(objects.get(0).getString("imageUrl")).into(promoImage);
          }
        } else {
          Log.e("spots", "parse error " + e.toString());
        }
      }
    });
  }

  /**
   * Schedules one runUpdate call 190,000 ms (3 min 10 s) from now; the loop repeats because
   * runUpdate calls this method again.
   */
  public void startTimer() {
    handler = new Handler();
    runnable = new Runnable() {
      @Override public void run() {
        runUpdate();
      }
    };
    handler.postDelayed(runnable, 1000 * 190);
  }

  /**
   * Each tick writes the current time and date and then schedules the next tick, so the clock
   * stays blank for the first second after resume.
   */
  public void startTimerForTime() {
    thandler = new Handler();
    trunnable = new Runnable() {
      @Override public void run() {
        Date date = Calendar.getInstance().getTime();
        cardTime.setText(timeFormat.format(date));
        cardDate.setText(dateFormat.format(date));
        startTimerForTime();
      }
    };
    thandler.postDelayed(trunnable, 1000);
  }

  /**
   * Pending callbacks are removed and location is stopped before the tile cache is disposed.
   */
  @Override public void onDestroy() {
    if (handler != null) {
      handler.removeCallbacks(runnable);
    }
    if (thandler != null) {
      thandler.removeCallbacks(trunnable);
    }
    SmartLocation.with(mContext).location().stop();
    mCache.dispose();
    super.onDestroy();
  }

  @Override public void onStart() {
    super.onStart();
    GoogleAnalytics.getInstance(this).reportActivityStart(this);
  }

  /**
   * Stopping location here keeps an outstanding one-shot fix from being delivered after the screen
   * has stopped.
   */
  @Override public void onStop() {
    super.onStop();
    GoogleAnalytics.getInstance(this).reportActivityStop(this);
    SmartLocation.with(mContext).location().stop();
  }

  /**
   * Only the timers are cancelled here; a location request still pending continues until onStop.
   */
  @Override public void onPause() {
    if (handler != null) {
      handler.removeCallbacks(runnable);
    }
    if (thandler != null) {
      thandler.removeCallbacks(trunnable);
    }
    super.onPause();
  }

  /**
   * onPause has cancelled both loops, so each resume starts one fresh clock chain and one fresh
   * refresh chain.
   */
  @Override public void onResume() {
    super.onResume();
    startTimerForTime();
    runUpdate();
  }

  // A location becomes a hotspot when at least 10 locations lie within 150 m of it
  public ArrayList<Location> getHotSpots(ArrayList<Location> locations) {
    // Each location's neighbours include itself, since its distance to itself is 0. For example,
    // 10 reports within a 100 m spot: the first counts 10, becomes a hotspot and is removed,
    // leaving 9 that each count 9, so that cluster yields one circle.
    ArrayList<Location> hotspots = new ArrayList<>();

    for (int y = 0; y < locations.size(); y++) {

      ArrayList<Location> locs = new ArrayList<>();

      for (int r = 0; r < locations.size(); r++) {
        float[] dist = new float[1];
        // distanceBetween writes the distance in metres into dist[0]. The pairwise scan makes n *
        // n comparisons.
        Location.distanceBetween(locations.get(y).getLatitude(), locations.get(y).getLongitude(), locations.get(r).getLatitude(),
            locations.get(r).getLongitude(), dist);
        if (dist[0] < 150.0F) {
          locs.add(locations.get(r));
        }
      }
      if (locs.size() >= 10) {
        hotspots.add(locations.get(y));
        // Removing the centre from the caller's list means that later centres no longer count it
        // as a neighbour.
        locations.remove(y);
        // The next location has moved into slot y.
        y--;
      }
    }

    return hotspots;
  }
}
