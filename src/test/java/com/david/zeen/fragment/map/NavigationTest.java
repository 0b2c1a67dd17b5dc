/*
 * Robolectric tests for trip planning on NavigationCreateActivity and for route following in
 * NavigateFragment. openNavigation posts a fix and takes the intent that the drawer's Navigation
 * entry starts. pick feeds a picker result back to the trip screen. drive posts fixes along a
 * straight line, idling the main looper after each one. The main test follows one trip from
 * planning through rerouting, leaving the section and coming back, and arrival, while the other
 * tests cover a missing end, a canceled pick, cancelling the trip and an end given in the intent.
 */
package com.david.zeen.fragment.map;

import static com.david.zeen.TestSupport.findText;
import static com.david.zeen.TestSupport.fix;
import static com.david.zeen.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.david.zeen.activity.extra.UserMainActivity;
import com.david.zeen.activity.map.NavigationCreateActivity;
import com.david.zeen.activity.map.PickLocationActivity;
import com.david.zeen.models.NavModel;
import com.google.gson.Gson;
import com.zeen.android.tv.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * The trip screen's address lookups wait for Ion, which answers only while the test's
     * application lives; each test lets them end so that they hold up no later AsyncTask.
     */
    @After
    public void addressLookupsEnd() {
        // The serial executor runs its tasks in order, so once this marker task has run, every
        // address lookup queued before it has ended.
        AtomicBoolean done = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        waitFor(done::get);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The Navigation section of the drawer opens the trip screen from the last fix. */
    private static Intent openNavigation(UserMainActivity main) {
        // The fix comes first so that the trip intent carries it, and the looper is idled so that
        // the click handler has started the activity.
        fix(36.8066, -76.4485);
        findText(main.getWindow().getDecorView(), "Navigation").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Drives in a straight line with fixes about 40 m apart. */
    private static void drive(double lat, double lon, double toLat, double toLon) {
        float[] metres = new float[1];
        Location.distanceBetween(lat, lon, toLat, toLon, metres);
        // Steps are whole 40 m parts of the distance. For 36.8066 to 36.8197 at the same
        // longitude, about 1457 m gives 36 steps of about 40.5 m. Under 40 m, steps is 0 and no
        // fix is sent.
        int steps = (int) (metres[0] / 40);
        for (int i = 1; i <= steps; i++) {
            // Points are interpolated linearly from the first step up to i == steps, so the last
            // fix lands exactly on the target.
            fix(lat + (toLat - lat) * i / steps, lon + (toLon - lon) * i / steps);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    private static void pick(NavigationCreateActivity trip, String name, double lat, double lon) {
        trip.findViewById(R.id.pick_end_loc).performClick();
        Intent pick = shadowOf(trip).getNextStartedActivity();
        assertEquals(PickLocationActivity.class.getName(), pick.getComponent().getClassName());
        // The result extras mirror those the picker sets: end_name, end_lat and end_lon.
        shadowOf(trip).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("end_name", name).putExtra("end_lat", lat).putExtra("end_lon", lon));
    }

    @Test
    public void aTripPlannedFromTheDrawerIsFollowed() {
        UserMainActivity main = Robolectric.buildActivity(UserMainActivity.class).setup().get();
        Intent tripIntent = openNavigation(main);
        assertEquals(NavigationCreateActivity.class.getName(), tripIntent.getComponent().getClassName());
        NavigationCreateActivity trip = Robolectric.buildActivity(NavigationCreateActivity.class, tripIntent).setup().get();
        // The start field is filled by an address lookup for the fix, so the test polls for it.
        waitFor(() -> text(trip, R.id.start_loc_text).startsWith("Harbor Dr, Portsmouth"));

        pick(trip, "Union Library", 36.82, -76.43);
        pick(trip, "Union Library", 36.82, -76.43);
        assertEquals("Union Library", text(trip, R.id.end_loc_text));
        // split with limit -1 keeps trailing empties, so parts minus one counts the name's
        // occurrences; picking the same place twice stores it once.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(trip).getString("fav_locs", "")
                .split("Union Library", -1).length - 1);
        trip.findViewById(R.id.radio_truck).performClick();
        trip.findViewById(R.id.check_avoid_tolls).performClick();
        trip.findViewById(R.id.btn_start).performClick();

        ShadowActivity shadow = shadowOf(trip);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        String json = shadow.getResultIntent().getStringExtra("nav_model");
        NavModel model = new Gson().fromJson(json, NavModel.class);
        // The truck choice becomes the nav type "bus".
        assertEquals("bus", model.getNavType());
        assertTrue(model.getAvoidTolls());
        assertEquals(36.8066, model.getStartLat(), 1e-9);

        // Handing the trip result to the main screen opens NavigateFragment as the current
        // section's target fragment.
        shadowOf(main).receiveResult(tripIntent, Activity.RESULT_OK, shadow.getResultIntent());
        NavigateFragment navigate = (NavigateFragment) main.getCurrentSection().getTargetFragment();
        waitFor(() -> navigate.mRoute != null);
        assertEquals("Head north", text(main, R.id.nav_instruction));
        assertEquals("Union Library", text(main, R.id.nav_destination_name));

        // Off the route, the route is asked again from the fix.
        fix(36.90, -76.50);
        // The route's first point equals the new fix, which shows that the route was computed from
        // it.
        waitFor(() -> navigate.mRoute.getGeometry().get(0)[0] == 36.90);
        fix(36.8066, -76.4485);
        waitFor(() -> navigate.mRoute.getGeometry().get(0)[0] == 36.8066);

        // About 1.46 km north completes the first instruction, and the next one shown is "Turn
        // right".
        drive(36.8066, -76.4485, 36.8197, -76.4485);
        assertEquals("Turn right", text(main, R.id.nav_instruction));
        assertEquals(1, navigate.mRoute.getSeenInstructions().size());

        // Leaving for Home and returning keeps the route, the instruction, the destination and
        // about 1.03 mi still to go.
        findText(main.getWindow().getDecorView(), "Home").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        findText(main.getWindow().getDecorView(), "Navigation").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Turn right", text(main, R.id.nav_instruction));
        assertEquals("Union Library", text(main, R.id.nav_destination_name));
        assertEquals(1.03, Double.parseDouble(text(main, R.id.nav_to_finish).replace(" mi", "")), 0.02);

        drive(36.8197, -76.4485, 36.82, -76.4485);
        drive(36.82, -76.4485, 36.82, -76.43);
        assertEquals("You have arrived", text(main, R.id.nav_instruction));
        // Arrival leaves three instructions marked as seen.
        assertEquals(3, navigate.mRoute.getSeenInstructions().size());

        navigate.fabReport.performClick();
        assertEquals(View.VISIBLE, navigate.getView().findViewById(R.id.report_btns).getVisibility());
        // The report button toggles the report buttons on each click.
        navigate.fabReport.performClick();
        assertEquals(View.GONE, navigate.getView().findViewById(R.id.report_btns).getVisibility());
    }

    @Test
    public void tripMistakesAndCancels() {
        Intent intent = new Intent().putExtra("lat", 36.8066).putExtra("lon", -76.4485);
        ActivityController<NavigationCreateActivity> controller =
                Robolectric.buildActivity(NavigationCreateActivity.class, intent).setup();
        NavigationCreateActivity trip = controller.get();
        // With no end chosen, start shows a toast and sets no OK result.
        trip.findViewById(R.id.btn_start).performClick();
        assertEquals("Please Select an End Location!", ShadowToast.getTextOfLatestToast());

        trip.findViewById(R.id.pick_end_loc).performClick();
        // A canceled pick with no data only shows "Canceled Search".
        shadowOf(trip).receiveResult(shadowOf(trip).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals("Canceled Search", ShadowToast.getTextOfLatestToast());

        trip.findViewById(R.id.btn_cancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(trip).getResultCode());
        assertTrue(trip.isFinishing());
    }

    @Test
    public void aVenueTripNamesItsEnd() {
        // An end passed as lat_end and lon_end needs no pick: its name comes from an address
        // lookup, and start then succeeds.
        Intent intent = new Intent().putExtra("lat", 36.8066).putExtra("lon", -76.4485)
                .putExtra("lat_end", 37.07).putExtra("lon_end", -76.48);
        NavigationCreateActivity trip = Robolectric.buildActivity(NavigationCreateActivity.class, intent).setup().get();
        waitFor(() -> text(trip, R.id.end_loc_text).startsWith("Museum Dr, Newport News"));
        trip.findViewById(R.id.btn_start).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(trip).getResultCode());
    }
}
