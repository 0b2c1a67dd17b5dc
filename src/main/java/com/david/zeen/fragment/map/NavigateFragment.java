/*
 * Shows a navigation map with a turn-by-turn panel and a menu of report buttons, driven by a trip
 * model and a route from a routing server. Once the view exists, it does one of three things:
 * launches NavigationCreateActivity to plan a trip, fetches a route for a trip it holds, or
 * redraws a route it already has. setNavModel receives the trip JSON and triggers the fetch.
 * getRoute loads the route with Ion and builds a Route and a RouteEngine. SmartLocation feeds
 * location fixes to that engine between onResume and onPause, and the engine's callbacks update
 * the instruction and distance texts.
 */
package com.david.zeen.fragment.map;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.david.zeen.activity.map.NavigationCreateActivity;
import com.david.zeen.fragment.BaseFragment;
import com.david.zeen.models.NavModel;
import com.david.zeen.utils.MapsEventsReceiver;
import com.david.zeen.utils.RouteEngine;
import com.david.zeen.utils.Utils;
import com.google.gson.Gson;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.mapzen.osrm.Route;
import com.melnykov.fab.FloatingActionButton;
import com.zeen.android.tv.R;

import org.json.JSONException;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;
import io.nlopez.smartlocation.location.config.LocationParams;

/**
 * This fragment will show a map and all navigator viewer with instruction details.
 */
public class NavigateFragment extends BaseFragment implements MapsEventsReceiver, RouteEngine.RouteListener {

    /**
     * Found by hand in onCreateView rather than injected, so the injector's reset leaves it set.
     */
    MapView mapView;

    /**
     * The panel of report buttons, which fabReport shows and hides.
     */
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

    @InjectView(R.id.nav_guide_image)
    ImageView navGuideImage;
    @InjectView(R.id.nav_distance_next)
    TextView navDistanceNext;
    @InjectView(R.id.nav_instruction)
    TextView navInstruction;
    @InjectView(R.id.nav_area)
    TextView navArea;
    @InjectView(R.id.nav_speed_limit)
    TextView navSpeedLimit;
    @InjectView(R.id.nav_speed_cur)
    TextView navSpeedCur;
    @InjectView(R.id.nav_to_finish)
    TextView navToFinish;
    @InjectView(R.id.nav_destination_name)
    TextView navDestinationName;

    /**
     * Root of the inflated layout. setNavModel checks it for null to decide whether to fetch the
     * route now or leave that to onViewCreated.
     */
    View view;
    Context mContext;
    SharedPreferences sharedPreferences;
    Gson mGson;
    /**
     * Null until a routing response parses. setNavModel clears it, so the next onViewCreated
     * fetches again.
     */
    Route mRoute;
    NavModel navModel;
    /**
     * While this is null, location fixes are dropped rather than tracked.
     */
    RouteEngine routeEngine;
    /**
     * Index into mRoute's instruction list that showTrip displays. Each new route resets it to 0,
     * and onApproachInstruction moves it.
     */
    int instructionIndex;

    public NavigateFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Permits every operation on the thread running onCreate, so StrictMode applies no penalty
        // there.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // The host activity, used for preferences, the routing URL, toasts and location updates.
        mContext = getActivity();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        mGson = new Gson();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_nav_map, container, false);
        ButterKnife.inject(this, view);
        mapView = ((MapView) view.findViewById(R.id.mapview));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Keeps map zoom between levels 3 and 20.
        mapView.setMaxZoomLevel(20);
        mapView.setMinZoomLevel(3);

        // Each tap flips the report panel between shown and gone, and swaps the icon: plus while
        // hidden, close while shown.
        fabReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reportBtnsView.getVisibility() == View.VISIBLE) {
                    reportBtnsView.setVisibility(View.GONE);
                    fabReport.setImageResource(R.drawable.ic_plus);
                } else {
                    reportBtnsView.setVisibility(View.VISIBLE);
                    fabReport.setImageResource(R.drawable.ic_close);
                }
            }
        });

        // With no trip yet, the trip screen opens from the last fix; its result reaches the host
        // activity under request code 999, which hands it to setNavModel.
        if (navModel == null) {
            Intent trip = new Intent(mContext, NavigationCreateActivity.class);
            // Without a last known fix the extras are left out, so the trip screen gets no
            // starting point.
            Location last = Utils.lastKnownLocation(mContext);
            if (last != null) {
                trip.putExtra("lat", last.getLatitude());
                trip.putExtra("lon", last.getLongitude());
            }
            getActivity().startActivityForResult(trip, 999);
        } else if (mRoute == null) {
            // A trip but no route, as when setNavModel ran before the view existed. The route
            // starts at the trip's start, not the current position.
            getRoute(navModel.getStartLat(), navModel.getStartLon());
        } else {
            // Trip and route both survive from an earlier view, so only the texts need redrawing.
            showTrip();
        }
    }

    /**
     * Shows the trip's destination, its current instruction and the distance left.
     */
    void showTrip() {
        // The destination name is set first, so it shows even if reading the instruction throws
        // JSONException. That exception leaves the other two texts unchanged.
        try {
            navDestinationName.setText(navModel.getEndName());
            navInstruction.setText(mRoute.getRouteInstructions().get(instructionIndex).getFullInstruction(mContext));
            // The Route's remaining distance with " mi" appended; 2.5 shows as "2.5 mi".
            navToFinish.setText(mRoute.getRemainingDistanceToDestination() + " mi");
        } catch (JSONException e) {
        }
    }

    /**
     * The trip planned in NavigationCreateActivity, as its "nav_model" JSON.
     */
    public void setNavModel(String json) {
        // Clearing mRoute and routeEngine means fixes stop reaching the old route's engine until
        // the new route is built.
        navModel = new Gson().fromJson(json, NavModel.class);
        mRoute = null;
        routeEngine = null;
        // Before onCreateView, view is null. The fetch then waits for onViewCreated, which finds
        // mRoute null and starts it.
        if (view != null) {
            getRoute(navModel.getStartLat(), navModel.getStartLon());
        }
    }

    /**
     * Asks the routing server for a route from the point to the trip's end and follows it.
     */
    void getRoute(double lat, double lon) {
        // For a point 1.5,2.5 and a trip end 3.0,4.0, the URL is the routing_host string followed
        // by "/viaroute?loc=1.5,2.5&loc=3.0,4.0".
        String url = mContext.getString(R.string.routing_host) + "/viaroute?loc=" + lat + "," + lon
                + "&loc=" + navModel.getEndLat() + "," + navModel.getEndLon();
        Ion.with(mContext).load(url).asString().setCallback(new FutureCallback<String>() {
            @Override
            public void onCompleted(Exception e, String json) {
                try {
                    // A transport error is rethrown so it shares the catch with a parse failure.
                    // Both end in the same toast.
                    if (e != null) {
                        throw e;
                    }
                    mRoute = new Route(json);
                    // The engine reports progress through this fragment's
                    // RouteEngine.RouteListener methods: onApproachInstruction, onUpdateDistance,
                    // onRecalculate and the others.
                    routeEngine = new RouteEngine(mRoute, NavigateFragment.this);
                    instructionIndex = 0;
                    showTrip();
                } catch (Exception ex) {
                    Toast.makeText(mContext, "Error getting route!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the library's navigation location parameters. A fix reaches the engine only after a
        // route exists.
        SmartLocation.with(mContext).location().config(LocationParams.NAVIGATION).start(new OnLocationUpdatedListener() {
            @Override
            public void onLocationUpdated(Location location) {
                if (routeEngine != null) {
                    routeEngine.onLocationChanged(location);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the updates started in onResume, so no fixes reach the engine while the fragment
        // is paused.
        SmartLocation.with(mContext).location().stop();
    }

    /**
     * Returning false leaves map taps unconsumed.
     */
    @Override
    public boolean singleTapConfirmedHelper(GeoPoint p) {
        return false;
    }

    /**
     * Returning false leaves long presses unconsumed.
     */
    @Override
    public boolean longPressHelper(GeoPoint p) {
        return false;
    }

    @Override
    public void onRecalculate(Location location) {
        // Requests a route from the current fix. Its response rebuilds the engine and resets
        // instructionIndex to 0.
        getRoute(location.getLatitude(), location.getLongitude());
    }

    @Override
    public void onSnapLocation(Location originalLocation, Location snapLocation) {
    }

    @Override
    public void onApproachInstruction(int index) {
        // Storing the index lets a later showTrip, such as after the view is recreated, show the
        // same instruction.
        instructionIndex = index;
        try {
            navInstruction.setText(mRoute.getRouteInstructions().get(index).getFullInstruction(mContext));
            navToFinish.setText(mRoute.getRemainingDistanceToDestination() + " mi");
        } catch (JSONException e) {
        }
    }

    @Override
    public void onInstructionComplete(int index) {
        try {
            // Marks the finished instruction as seen on the Route, ignoring any JSON error.
            mRoute.addSeenInstruction(mRoute.getRouteInstructions().get(index));
        } catch (JSONException e) {
        }
    }

    @Override
    public void onUpdateDistance(double distanceToNextInstruction, double distanceToDestination) {
        // Only the distance to the destination is displayed. The distance to the next instruction
        // goes unused here.
        navToFinish.setText(distanceToDestination + " mi");
    }

    /**
     * Arriving changes nothing on screen.
     */
    @Override
    public void onRouteComplete() {
    }
}
