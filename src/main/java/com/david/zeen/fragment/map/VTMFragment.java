/*
 * Shows a vector-tile map that follows the device location and lets the user post road reports
 * that appear as pins on it. onCreateView inflates the layout and binds the report buttons.
 * onViewCreated builds the base map layers and wires the toggle button that opens the report
 * panel. onResume starts location updates, and each update re-centres the map, stores the fix as
 * reportLocation and queries the Parse backend for nearby points. reportData saves a report under
 * the chosen name and, once the save succeeds, reloads the nearby points around that spot.
 * getGeoPoints rebuilds the marker layer from each query result.
 */
package com.david.zeen.fragment.map;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.melnykov.fab.FloatingActionButton;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;
import com.zeen.android.tv.R;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.oscim.android.MapView;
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

public class VTMFragment extends org.oscim.android.MapFragment {

    View view;
    MapView mapView;


    Context mContext;
    Gson mGson;

    /**
     * Reused across queries: each successful result clears it and refills it instead of creating a
     * new list.
     */
    List<MarkerItem> pts;

    @InjectView(R.id.report_btns)
    LinearLayout reportBtnsView;

    @InjectView(R.id.float_report)
    FloatingActionButton fabReport;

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
     * Latest fix from the location listener. It stays null until the first update arrives after
     * onResume.
     */
    Location reportLocation;

    Map mMap;
    /**
     * The marker layer currently on the map, or null before the first successful query.
     * getGeoPoints swaps it for a new layer on each result.
     */
    ItemizedLayer<MarkerItem> markerLayer;

    SharedPreferences sharedPreferences;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context and preferences are read later from the location and Parse callbacks, so
        // they must be set before onResume starts updates.
        mContext = getActivity();

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

        mGson = new Gson();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_vtm_map,
                container, false);
        // Binding must happen here, before onViewCreated reads fabReport and the other button
        // fields.
        ButterKnife.inject(this,view);

        mapView = (MapView) view.findViewById(R.id.mapView);
        
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);

        // The map view is registered with the parent map fragment before its Map is read and
        // configured.
        registerMapView(mapView);
        mMap = mapView.map();

        // The buildings and labels layers both take the vector base layer returned here, so the
        // base map must be set first.
        VectorTileLayer baseLayer = mMap.setBaseMap(new OSciMap4TileSource());
        mMap.layers().add(new BuildingLayer(mMap, baseLayer));
        mMap.layers().add(new LabelLayer(mMap, baseLayer));

        // Render layers with the Newtron theme.
        mMap.setTheme(VtmThemes.NEWTRON);


        // The same button both opens and closes the panel, and its icon shows which action the
        // next tap performs.
        fabReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reportBtnsView.getVisibility() == View.VISIBLE) {
                    reportBtnsView.setVisibility(View.GONE);
                    fabReport.setImageResource(R.drawable.ic_plus);
                } else {
                    reportBtnsView.setVisibility(View.VISIBLE);
                    fabReport.setImageResource(R.drawable.ic_close);
                    // Listeners are attached again on each opening, so they capture reportLocation
                    // as it stands at that moment. If no fix has arrived yet, every report fails
                    // with the no-location toast until the panel is closed and reopened after a
                    // fix.
                    setUpBtns(reportLocation);
                }

            }
        });

    }

    /**
     * listeners for report buttons
     * @param btnLoc current location from smartLocation
     */
    private void setUpBtns(final Location btnLoc) {
        // Each button follows the same pattern. A tap posts a report under a fixed name, and a
        // long press only shows a toast with the button's meaning.
        floatPolice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportData("Police", btnLoc);
            }
        });

        floatPolice.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Toast.makeText(mContext, "Report Police", Toast.LENGTH_SHORT).show();
                // Returning true consumes the long press, so no tap or report follows it.
                return true;
            }
        });

        floatSpeedCam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportData("Speed Camera", btnLoc);
            }
        });

        floatSpeedCam.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Toast.makeText(mContext, "Report Speed Camera", Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        floatRedCam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportData("Red Light Camera", btnLoc);
            }
        });

        floatRedCam.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Toast.makeText(mContext, "Report Red Light Camera", Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        floatTraffic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportData("Traffic", btnLoc);
            }
        });

        floatTraffic.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Toast.makeText(mContext, "Report Traffic", Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        floatAccident.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportData("Accident", btnLoc);
            }
        });

        floatAccident.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Toast.makeText(mContext, "Report Accident", Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        floatHazard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportData("Hazard", btnLoc);
            }
        });

        floatHazard.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Toast.makeText(mContext, "Report Hazard", Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        floatClosure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportData("Closure", btnLoc);
            }
        });

        floatClosure.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Toast.makeText(mContext, "Report Closure", Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        floatCheckpoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportData("Checkpoint", btnLoc);
            }
        });

        floatCheckpoint.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Toast.makeText(mContext, "Report Checkpoint", Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        floatConstruction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportData("Construction", btnLoc);
            }
        });

        floatConstruction.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Toast.makeText(mContext, "Report Construction", Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        // The name passed to reportData is what gets stored and shown on the marker, independent
        // of the field name.
        floatSpeedTrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportData("Charging Station", btnLoc);
            }
        });

        floatSpeedTrap.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Toast.makeText(mContext, "Report Charging Station", Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        floatTolls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportData("Ticket", btnLoc);
            }
        });

        floatTolls.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Toast.makeText(mContext, "Report Ticket", Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        floatComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportData("Comment", btnLoc);
            }
        });

        floatComment.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Toast.makeText(mContext, "Add Comment to Map", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
    }

    /**
     * save data into backend parse
     * @param type report name
     * @param location report location, null before the first fix, when nothing is reported
     */
    public void reportData(final String type, final Location location) {
        // Without a fix there is nothing to place the report at, so no request is sent.
        if (location == null) {
            Toast.makeText(mContext, "No location yet!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Every report, whatever its type, is stored in the same Parse class. The type is kept
        // only in the name field, and getGeoPoints reads that class back.
        ParseObject parseObject = new ParseObject("cop");
        ParseGeoPoint point = new ParseGeoPoint(location.getLatitude(), location.getLongitude());

        parseObject.put("name", type);
        parseObject.put("location", point);
        // A new report starts with a count of 1, which passes the count >= -2 filter used when
        // markers are loaded.
        parseObject.put("count", 1);
        parseObject.put("time", new Date());
        parseObject.put("alti", location.getAltitude());

        // The save runs off the UI thread, and the callback runs after it finishes. The panel
        // stays open and the listeners stay bound until it succeeds.
        parseObject.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e != null) {
                    Log.e("error", e.toString());
                    Toast.makeText(mContext, "Error reporting!", Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(mContext, "Success", Toast.LENGTH_LONG).show();
                // On success the panel is collapsed and the toggle icon reset, matching the state
                // a second tap on fabReport would produce.
                reportBtnsView.setVisibility(View.GONE);
                fabReport.setImageResource(R.drawable.ic_plus);
                // Only latitude and longitude are copied into a fresh Location, which is all
                // getGeoPoints reads.
                Location pointLocation = new Location("");
                pointLocation.setLatitude(location.getLatitude());
                pointLocation.setLongitude(location.getLongitude());
                getGeoPoints(pointLocation);
            }
        });
    }

    /**
     * load all points from backend
     * @param location user current location
     */
    public void getGeoPoints(Location location) {
        // Each call starts an independent query. Rapid location updates can therefore overlap, and
        // the marker layer reflects whichever result arrives last.
        ParseGeoPoint userLocation = new ParseGeoPoint(location.getLatitude(), location.getLongitude());
        ParseQuery<ParseObject> query = ParseQuery.getQuery("cop");
        // The query keeps only points within 2 miles of the given location.
        query.whereWithinMiles("location", userLocation, 2);
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                if (e == null) {
                    Log.d("spots", "parse response " + list.size());


                    if (pts != null) {
                        pts.clear();
                    } else
                        pts = new ArrayList<>();

                    if (list.size() > 0 && sharedPreferences.getBoolean("noti", false)) {
                    }

                    // All markers share one pin symbol anchored at its bottom centre, so the pin's
                    // tip sits on the point.
                    final Drawable marker = mContext.getResources().getDrawable(R.drawable.ic_pin);

                    MarkerSymbol markerSymbol = new MarkerSymbol(AndroidGraphics.drawableToBitmap(marker), MarkerItem
                            .HotspotPlace.BOTTOM_CENTER);
                    // The old layer is kept so it can be removed after the new one is filled,
                    // leaving one marker layer on the map per result.
                    ItemizedLayer<MarkerItem> previousLayer = markerLayer;
                    markerLayer = new ItemizedLayer<>(mMap, new ArrayList<MarkerItem>(), markerSymbol,
                            new ItemizedLayer.OnItemGestureListener<MarkerItem>() {
                                @Override
                                public boolean onItemSingleTapUp(int i, MarkerItem markerItem) {
                                    // Returning false from both gesture handlers leaves taps and
                                    // long presses on markers to the rest of the map.
                                    return false;
                                }

                                @Override
                                public boolean onItemLongPress(int i, MarkerItem markerItem) {
                                    return false;
                                }
                            });

                    // Both the title and the description of each marker come from the report's
                    // name field.
                    for (int i = 0; i < list.size(); i++) {
                        // Records whose count is below -2 are left off the map. For example, a
                        // count of -3 is skipped, while -2 or 1 are shown.
                        if (list.get(i).getInt("count") >= -2) {
                            ParseGeoPoint geoPoint = list.get(i).getParseGeoPoint("location");
                            pts.add(new MarkerItem(list.get(i).getString("name"), list.get(i).getString("name"), new
                                    GeoPoint(geoPoint.getLatitude(), geoPoint.getLongitude())));
                        }
                    }
                    // Only records that passed the filter reach the layer. An empty result still
                    // replaces the old layer with an empty one, so old pins disappear.
                    markerLayer.addItems(pts);

                    mMap.layers().remove(previousLayer);
                    mMap.layers().add(markerLayer);
                } else {
                    // On a query error the existing markers and pts stay as they were.
                    Log.e("spots", "parse error " + e.toString());
                }
            }
        });
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Updates are stopped here as well as in onPause.
        SmartLocation.with(mContext).location().stop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping updates while paused keeps the listener from moving the map or starting queries
        // when the fragment is not showing. onResume starts them again.
        SmartLocation.with(mContext).location().stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each onResume registers a new listener. The map and its layers already exist by then
        // because onViewCreated runs first.
        SmartLocation.with(mContext).location().start(new OnLocationUpdatedListener() {
            @Override
            public void onLocationUpdated(Location location) {
                // Every fix triggers a fresh Parse query around it, so markers follow the user as
                // they move.
                getGeoPoints(location);
                // The stored fix is read only when the panel is next opened, not by listeners
                // already attached.
                reportLocation = location;
                MapPosition position = new MapPosition();
                position.setPosition(location.getLatitude(), location.getLongitude());
                // Zoom 16 is applied on every update, so any zoom the user set is replaced when
                // the next fix arrives.
                position.setZoomLevel(16);
                // The map is rotated to the fix's bearing, which the location provider may report
                // as zero when it has no heading.
                position.setBearing(location.getBearing());
                mMap.setMapPosition(position);
            }
        });
    }
}
