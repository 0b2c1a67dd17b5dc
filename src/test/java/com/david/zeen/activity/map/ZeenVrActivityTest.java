/*
 * Drives the Zeen VR camera screen the way a user would, then checks what it shows and what it
 * files on the Parse server. Each test reaches the screen through the main drawer with `open`,
 * feeds location fixes with `fix`, and polls with `waitFor` until asynchronous server work is
 * done. `world` and `reportsAt` read back the AR object list and the reports filed near a point.
 * Preferences written before `open` decide who the user is and which report kinds appear. The
 * covered paths are the AR world and radar contents, reports filed from the menu or by voice,
 * refused saves, and location sharing while driving.
 */
package com.david.zeen.activity.map;

import static com.david.zeen.TestSupport.findText;
import static com.david.zeen.TestSupport.fix;
import static com.david.zeen.TestSupport.parseRefuses;
import static com.david.zeen.TestSupport.report;
import static com.david.zeen.TestSupport.signUp;
import static com.david.zeen.TestSupport.somewhere;
import static com.david.zeen.TestSupport.sql;
import static com.david.zeen.TestSupport.unique;
import static com.david.zeen.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.david.zeen.activity.extra.UserMainActivity;
import com.google.android.gms.location.DetectedActivity;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.beyondar.android.world.GeoObject;

import edu.cmu.pocketsphinx.SpeechRecognizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZeenVrActivityTest {

    /**
     * Default shared preferences of the Robolectric application, the same store the activities
     * read. Tests write to it before `open` so the screen starts with those settings.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Reached as a user does: the drawer's Zeen VR section and its button. */
    private static ZeenVrActivity open() {
        UserMainActivity main = Robolectric.buildActivity(UserMainActivity.class).setup().get();
        findText(main.getWindow().getDecorView(), "Zeen VR").performClick();
        // Idling the main looper runs the section switch the first click posted, so the "Start
        // Zeen VR" button exists before `findText` searches for it.
        shadowOf(Looper.getMainLooper()).idle();
        findText(main.getWindow().getDecorView(), "Start Zeen VR").performClick();
        Intent vr = shadowOf(main).getNextStartedActivity();
        // The VR activity is built from the intent the drawer button started, so it receives
        // whatever extras that button set.
        return Robolectric.buildActivity(ZeenVrActivity.class, vr).setup().get();
    }

    /**
     * Joins the names of the first object list with a trailing ';', for example two objects give
     * "Checkpoint;Construction;". An empty string means nothing has been placed yet, which the
     * tests use as their wait condition.
     */
    private static String world(ZeenVrActivity vr) {
        StringBuilder names = new StringBuilder();
        for (GeoObject object : vr.mWorld.getBeyondarObjectLists().get(0)) {
            names.append(object.getName()).append(';');
        }
        return names.toString();
    }

    /**
     * JUnit creates a new instance for each test method, so each test gets its own start time for
     * `reportsAt`.
     */
    private final Date start = new Date();

    /** The reports this test filed at the point. */
    private List<ParseObject> reportsAt(double lat, double lon) throws Exception {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("cop");
        // A 0.01 km radius keeps only reports within about 10 m of the point.
        query.whereWithinKilometers("location", new ParseGeoPoint(lat, lon), 0.01);
        // Only reports created from one minute before this test's start are counted, so reports
        // left at the same spot by earlier runs are ignored.
        query.whereGreaterThanOrEqualTo("createdAt", new Date(start.getTime() - 60000));
        return query.find();
    }

    @Test
    public void theWorldHoldsTheShownReportsAroundTheFixAndTheRadarTheNearOnes() throws Exception {
        double[] here = somewhere();
        // Offsets are degrees of latitude, about 111 km per degree: Checkpoint 0.005, WIFI Spot
        // 0.006, Police 0.007, Construction 0.025 and Hazard 0.045 north of the fix.
        report("Checkpoint", here[0] + 0.005, here[1], 1);
        report("Construction", here[0] + 0.025, here[1], 1);
        report("WIFI Spot", here[0] + 0.006, here[1], 1);
        ParseObject expired = report("Police", here[0] + 0.007, here[1], 1);
        // Backdating `updatedAt` by two hours makes the Police report old enough that the screen
        // leaves it out.
        sql("UPDATE \"cop\" SET \"updatedAt\" = now() - interval '2 hours' WHERE \"objectId\" = :'id';\n",
                "id", expired.getObjectId());
        report("Hazard", here[0] + 0.045, here[1], 1);
        // With the "wifi" preference false, the WIFI Spot report is expected to be hidden even
        // though it is near.
        prefs().edit().putBoolean("wifi", false).commit();

        ZeenVrActivity vr = open();
        fix(here[0], here[1]);
        waitFor(() -> world(vr).length() > 0);
        // Expected result: Checkpoint (0.005) and Construction (0.025) are shown. WIFI Spot is
        // filtered out by preference, Police by age, and Hazard (0.045) by distance.
        assertEquals("Checkpoint;Construction;", world(vr));
        // Only Checkpoint counts as near for the radar, so the radar cutoff lies between 0.005 and
        // 0.025 degrees.
        assertEquals(1, vr.radarView.getPoints().size());
        waitFor(() -> {
            try {
                // The expired report is expected to be marked not visible on the server. A failed
                // lookup counts as "not yet" so that polling continues.
                return !ParseQuery.getQuery("cop").get(expired.getObjectId()).getBoolean("visible");
            } catch (Exception e) {
                return false;
            }
        });

        // Moving 0.02 north puts Construction 0.005 away, Checkpoint 0.015 and Hazard 0.025, so
        // Hazard enters the world.
        fix(here[0] + 0.02, here[1]);
        waitFor(() -> world(vr).contains("Hazard"));
        // Construction and Checkpoint are now within radar range and Hazard at 0.025 is not, so
        // there are two points.
        assertEquals(2, vr.radarView.getPoints().size());
    }

    @Test
    public void theMenuFilesAReportWithItsStreetAndPointsForTheUser() throws Exception {
        ParseUser user = signUp(unique("0."));
        prefs().edit().putBoolean("logged", true).putString("userId", user.getString("userId")).commit();
        // The random spread of up to 0.001 degrees (about 110 m) keeps each run's report apart
        // from others at the same base point.
        double lat = 36.8066 + Math.random() * 0.001;
        ZeenVrActivity vr = open();
        fix(lat, -76.4485);
        // Reporting needs a location, so the menu is used only after the fix has reached the
        // activity.
        waitFor(() -> vr.userLocation != null);
        vr.fabReport.expand();
        vr.floatHazard.performClick();
        waitFor(() -> {
            try {
                return reportsAt(lat, -76.4485).size() == 1;
            } catch (Exception e) {
                return false;
            }
        });
        ParseObject saved = reportsAt(lat, -76.4485).get(0);
        assertEquals("Hazard", saved.getString("name"));
        assertEquals("Harbor Dr", saved.getString("street"));
        assertEquals(user.getString("userId"), saved.getString("user"));
        // The filing user is the only entry in "users", as well as the "user" field.
        assertEquals(List.of(user.getString("userId")), saved.getList("users"));
        assertTrue(saved.getBoolean("visible"));
        // Filing a report is expected to raise the new user's points to 14.
        waitFor(() -> {
            try {
                return ParseQuery.getQuery(ParseUser.class).get(user.getObjectId()).getInt("points") == 14;
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void aRefusedReportIsNoSuccessAndEarnsNoPoints() throws Exception {
        ParseUser user = signUp(unique("0."));
        prefs().edit().putBoolean("logged", true).putString("userId", user.getString("userId")).commit();
        ZeenVrActivity vr = open();
        vr.fabReport.expand();
        vr.floatPolice.performClick();
        // With no fix received yet, a report is refused locally with a toast.
        assertEquals("No location yet!", ShadowToast.getTextOfLatestToast());

        fix(36.8066, -76.4485);
        waitFor(() -> vr.userLocation != null);
        // From here on the server is expected to refuse saves.
        parseRefuses();
        // Collapsing and expanding again reopens the menu so the Hazard button can be clicked.
        vr.fabReport.collapse();
        vr.fabReport.expand();
        vr.floatHazard.performClick();
        waitFor(() -> "Error reporting!".equals(ShadowToast.getTextOfLatestToast()));
        // After the refused save, the local user's points stay at 12, so no points were awarded.
        assertEquals(12, vr.parseUser.getInt("points"));
    }

    @Test
    public void whereNoStreetIsKnownTheReportIsFiledWithoutOne() throws Exception {
        // Only a user id is stored and "logged" is not set, so this report is filed without a
        // signed-in account.
        prefs().edit().putString("userId", unique("0.")).commit();
        double lat = -40 + Math.random() * 0.001;
        ZeenVrActivity vr = open();
        // The test expects no street to be known for this point.
        fix(lat, 100);
        waitFor(() -> vr.userLocation != null);
        vr.fabReport.expand();
        vr.floatPolice.performClick();
        waitFor(() -> {
            try {
                return reportsAt(lat, 100).size() == 1;
            } catch (Exception e) {
                return false;
            }
        });
        assertFalse(reportsAt(lat, 100).get(0).has("street"));
        // A missing street does not end the screen.
        assertFalse(vr.isFinishing());
    }

    @Test
    public void aSignedInDriverInAVehicleIsSharedAndItsSamplesFlushed() throws Exception {
        ParseUser user = signUp(unique("0."));
        prefs().edit().putBoolean("logged", true).putString("userId", user.getString("userId"))
                .putString("loc_up", "lazy").commit();
        double[] here = somewhere();
        ZeenVrActivity vr = open();
        // The detected activity is set directly: in a vehicle with confidence 90.
        vr.userActivity = new DetectedActivity(DetectedActivity.IN_VEHICLE, 90);
        // 26 fixes, each 6 minutes later and 0.006 degrees further north, cover 156 minutes and
        // 0.15 degrees in total.
        for (int i = 0; i < 26; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMinutes(6));
            fix(here[0] + 0.006 * i, here[1]);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The id of the shared "userLocs" row is stored in preferences once sharing has started.
        waitFor(() -> prefs().getString("objectId", null) != null);
        ParseObject shared = ParseQuery.getQuery("userLocs").get(prefs().getString("objectId", null));
        assertEquals(user.getString("userId"), shared.getString("userId"));
        ParseQuery<ParseObject> flushed = ParseQuery.getQuery("locations");
        // The flushed samples are expected in exactly one "locations" row whose "updates" contains
        // the user id.
        flushed.whereContains("updates", user.getString("userId"));
        waitFor(() -> {
            try {
                return flushed.count() == 1;
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void sayingSendReportThenAKindFilesIt() throws Exception {
        prefs().edit().putString("userId", unique("0.")).commit();
        double lat = 36.8100 + Math.random() * 0.001;
        // The recognizer that existed before `open` is kept, so the wait below requires a new one,
        // listening for "wakeup".
        SpeechRecognizer earlier = SpeechRecognizer.latest();
        ZeenVrActivity vr = open();
        fix(lat, -76.4485);
        waitFor(() -> SpeechRecognizer.latest() != earlier && "wakeup".equals(SpeechRecognizer.latest().getSearchName())
                && vr.userLocation != null);
        SpeechRecognizer microphone = SpeechRecognizer.latest();
        // A report kind spoken before the wake phrase is expected not to be acted on.
        assertFalse(microphone.hear("construction"));
        assertTrue(microphone.hear("send report"));
        shadowOf(Looper.getMainLooper()).idle();
        // After "send report", text-to-speech asks for the kind as its first utterance.
        assertEquals("What are we reporting?", shadowOf(vr.tts).getSpokenTextList().get(0));
        // The kind spoken now is accepted and filed as a Construction report at the fix.
        assertTrue(microphone.hear("construction"));
        waitFor(() -> {
            try {
                return reportsAt(lat, -76.4485).size() == 1;
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals("Construction", reportsAt(lat, -76.4485).get(0).getString("name"));
    }
}
