/*
 * Robolectric tests for the Free Drive map section, run against Parse data that the tests seed and
 * then read back. Reports seeded with report() must show as overlay items around a fix, or be gone
 * when their count is low. Report buttons, a long press on the map and voice commands must each
 * save a "cop" row at the fix. Other tests cover the bar that confirms a police report, the
 * display of other drivers' rows with their speeds, layers and notifications set by preferences,
 * and the voice menu after a pause. The helpers prefs, reportsAt and titles read the results back
 * from preferences, Parse and the overlay lists.
 */
package com.david.zeen.fragment.map;

import static com.david.zeen.TestSupport.fix;
import static com.david.zeen.TestSupport.openSection;
import static com.david.zeen.TestSupport.parseRefuses;
import static com.david.zeen.TestSupport.report;
import static com.david.zeen.TestSupport.somewhere;
import static com.david.zeen.TestSupport.sql;
import static com.david.zeen.TestSupport.unique;
import static com.david.zeen.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.david.zeen.activity.extra.UserMainActivity;
import com.google.android.gms.location.DetectedActivity;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import edu.cmu.pocketsphinx.SpeechRecognizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.overlay.OverlayItem;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class FreeDriveTest {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * The radius is 0.01 km, which is 10 m, so only reports saved at that very point are found.
     */
    private static List<ParseObject> reportsAt(double lat, double lon) throws Exception {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("cop");
        query.whereWithinKilometers("location", new ParseGeoPoint(lat, lon), 0.01);
        return query.find();
    }

    /**
     * Each title is followed by ';', so two items give "A;B;" and an empty list gives "".
     */
    private static String titles(List<OverlayItem> items) {
        StringBuilder titles = new StringBuilder();
        for (OverlayItem item : items) {
            titles.append(item.getTitle()).append(';');
        }
        return titles.toString();
    }

    @Test
    public void theMapFollowsTheDriverAndShowsNearbyReports() throws Exception {
        double[] here = somewhere();
        // At this latitude 0.01 degrees is about 1.1 km and 0.1 degrees about 11 km. Traffic is
        // near with count 1, Hazard is near with count -3, and Accident is too far, so Traffic
        // alone is expected.
        report("Traffic", here[0] + 0.01, here[1], 1);
        report("Hazard", here[0] - 0.01, here[1], -3);
        report("Accident", here[0] + 0.1, here[1], 1);
        FreeDriveFragment drive = openSection("Free Drive");
        // A heading of 90 degrees turns the map by -90, so it rotates against the bearing.
        fix(here[0], here[1], 90f);
        waitFor(() -> drive.overlayItems != null && drive.curOverlayItems != null);

        assertEquals(-90f, drive.mapView.getRotation(), 0);
        assertEquals(18, drive.mapView.getZoomLevel());
        assertEquals(here[0], drive.mapView.getMapCenter().getLatitude(), 1e-5);
        // The driver's own marker is kept in a separate list from the reports.
        assertEquals("Your Location;", titles(drive.curOverlayItems));
        assertEquals("Traffic;", titles(drive.overlayItems));
        // The Hazard row with count -3 is no longer found at its spot once the map has loaded.
        assertTrue(reportsAt(here[0] - 0.01, here[1]).isEmpty());
    }

    @Test
    public void reportButtonsSaveAReportAtTheFix() throws Exception {
        double[] here = somewhere();
        FreeDriveFragment drive = openSection("Free Drive");
        fix(here[0], here[1]);
        drive.fabReport.performClick();
        assertEquals(View.VISIBLE, drive.reportBtnsView.getVisibility());
        // A second fix comes after the buttons are shown, and the test then waits for floatPolice
        // to get its listeners before pressing it.
        fix(here[0], here[1]);
        waitFor(drive.floatPolice::hasOnClickListeners);
        // A long press on a report button only shows its label as a toast and saves nothing.
        drive.floatPolice.performLongClick();
        assertEquals("Report Police", ShadowToast.getTextOfLatestToast());
        drive.floatConstruction.performClick();
        waitFor(() -> drive.reportBtnsView.getVisibility() == View.GONE);

        List<ParseObject> saved = reportsAt(here[0], here[1]);
        assertEquals(1, saved.size());
        assertEquals("Construction", saved.get(0).getString("name"));
        // A new report starts with count 1 and gets a time.
        assertEquals(1, saved.get(0).getInt("count"));
        assertNotNull(saved.get(0).getDate("time"));
        waitFor(() -> drive.overlayItems != null && titles(drive.overlayItems).equals("Construction;"));

        // Once Parse refuses saves, the failed report shows "Error reporting!" and the buttons
        // stay visible.
        parseRefuses();
        drive.fabReport.performClick();
        drive.floatTraffic.performClick();
        waitFor(() -> "Error reporting!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, drive.reportBtnsView.getVisibility());
    }

    @Test
    public void aLongPressOnTheMapReportsAtThePressedSpot() throws Exception {
        double[] here = somewhere();
        FreeDriveFragment drive = openSection("Free Drive");
        fix(here[0], here[1]);
        waitFor(() -> drive.curOverlayItems != null);
        // The map is given a 400 by 400 size so that the press at its centre can be turned into a
        // geo point; the first test shows the map centred on the fix.
        drive.mapView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        drive.mapView.layout(0, 0, 400, 400);
        MotionEvent press = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 200, 0);
        assertTrue(drive.mapEventsOverlay.onLongPress(press, drive.mapView));
        assertEquals(View.VISIBLE, drive.reportBtnsView.getVisibility());
        drive.floatTraffic.performClick();
        waitFor(() -> drive.reportBtnsView.getVisibility() == View.GONE);
        ParseQuery<ParseObject> query = ParseQuery.getQuery("cop");
        // A 50 m radius is used here instead of 10 m, since the point projected from the press may
        // not fall exactly on the fix.
        query.whereWithinKilometers("location", new ParseGeoPoint(here[0], here[1]), 0.05);
        assertEquals("Traffic", query.getFirst().getString("name"));
    }

    @Test
    public void theBarConfirmsTheNearestPoliceReport() throws Exception {
        double[] here = somewhere();
        // The police report lies 0.005 degrees north, about 550 m from the fix.
        ParseObject police = report("Police", here[0] + 0.005, here[1], 1);
        FreeDriveFragment drive = openSection("Free Drive");
        fix(here[0], here[1]);
        waitFor(() -> drive.barMain.getVisibility() == View.VISIBLE);
        assertEquals("Police", drive.barType.getText().toString());
        // Confirming hides the bar at once and raises the report's count from 1 to 2 in Parse,
        // which is polled because the save runs in the background.
        drive.floatBarThere.performClick();
        assertEquals(View.GONE, drive.barMain.getVisibility());
        waitFor(() -> {
            try {
                return ParseQuery.getQuery("cop").get(police.getObjectId()).getInt("count") == 2;
            } catch (Exception e) {
                return false;
            }
        });

        // After the same report is set up again, 15 seconds of main-looper time pass and the bar
        // is found hidden.
        drive.setUpBar(police);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(View.GONE, drive.barMain.getVisibility());
    }

    @Test
    public void otherDriversOfTheLastMinutesShowWithTheirSpeed() throws Exception {
        double[] here = somewhere();
        // The three drivers lie 0, about 1.1 and about 2.2 km north, with speeds 10, 20 and 30.
        String[] ids = new String[3];
        double[] speeds = {10, 20, 30};
        for (int i = 0; i < 3; i++) {
            ParseObject driver = new ParseObject("userLocs");
            driver.put("userId", unique("0."));
            driver.put("location", new ParseGeoPoint(here[0] + 0.01 * i, here[1]));
            driver.put("speed", speeds[i]);
            driver.put("visible", true);
            driver.save();
            ids[i] = driver.getObjectId();
        }
        // The first row is backdated 10 minutes and the second 20 minutes; the third keeps its
        // fresh time.
        sql("UPDATE \"userLocs\" SET \"updatedAt\" = now() - interval '10 minutes' WHERE \"objectId\" = :'id';\n", "id", ids[0]);
        sql("UPDATE \"userLocs\" SET \"updatedAt\" = now() - interval '20 minutes' WHERE \"objectId\" = :'id';\n", "id", ids[1]);

        // A new user id with visible set to false, together with an in-vehicle activity at 90
        // confidence, is set before the fix so that the fragment saves its own location row.
        prefs().edit().putString("userId", unique("0.")).putBoolean("visible", false).commit();
        FreeDriveFragment drive = openSection("Free Drive");
        drive.userActivity = new DetectedActivity(DetectedActivity.IN_VEHICLE, 90);
        fix(here[0], here[1]);
        waitFor(() -> drive.usersOverlayItems != null && prefs().getString("objectId", null) != null);
        // The 20-minute-old row is left out. The titles fit speeds in metres per second shown in
        // miles per hour: 10 × 2.237 ≈ 22 and 30 × 2.237 ≈ 67.
        assertEquals("22mph;67mph;", titles(drive.usersOverlayItems));

        ParseObject own = ParseQuery.getQuery("userLocs").get(prefs().getString("objectId", null));
        // The saved row carries the visible preference, which is false.
        assertFalse(own.getBoolean("visible"));
        // A fix 0.001 degrees further north moves the same row instead of adding a new one.
        fix(here[0] + 0.001, here[1]);
        waitFor(() -> {
            try {
                ParseObject row = ParseQuery.getQuery("userLocs").get(own.getObjectId());
                return Math.abs(row.getParseGeoPoint("location").getLatitude() - here[0] - 0.001) < 1e-9;
            } catch (Exception e) {
                return false;
            }
        });
        ParseQuery<ParseObject> locs = ParseQuery.getQuery("locs");
        locs.whereEqualTo("userId", prefs().getString("userId", null));
        // The "locs" rows for this user reach two, one for each fix.
        waitFor(() -> {
            try {
                return locs.count() == 2;
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void layersFollowTheSettingsAndAlertsTellOfReports() throws Exception {
        // The preferences turn on the traffic and drive_four layers and both kinds of
        // notifications.
        prefs().edit().putBoolean("drive_traffic", true).putBoolean("drive_four", true)
                .putBoolean("noti", true).putBoolean("wear_noti", true).commit();
        // The police report lies a few tens of metres from the fix posted below.
        report("Police", 36.8070, -76.4480, 1);
        FreeDriveFragment drive = openSection("Free Drive");
        fix(36.8066, -76.4485);
        waitFor(() -> drive.placesOverlayItems != null && drive.overlayItems != null && drive.usersOverlayItems != null);
        // Calling getOtherUsers again replaces the users overlay with a new object.
        Object users = drive.usersItemizedIconOverlay;
        drive.getOtherUsers(drive.userLocation);
        waitFor(() -> drive.usersItemizedIconOverlay != users);
        assertTrue(drive.mapView.getOverlays().contains(drive.placesItemizedIconOverlay));
        assertTrue(drive.mapView.getOverlays().contains(drive.tilesOverlay));
        // The weather tiles layer stays off, since its preference is not set.
        assertFalse(drive.mapView.getOverlays().contains(drive.tilesWeatherOverlay));
        assertTrue(titles(drive.placesOverlayItems).startsWith("Harbor Coffee;"));

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        // Two notifications are expected; the first is titled "... Zeen Alerts" and opens
        // UserMainActivity.
        assertEquals(2, shown.size());
        assertTrue(shadowOf(shown.get(0)).getContentTitle().toString().endsWith(" Zeen Alerts"));
        assertEquals(UserMainActivity.class.getName(),
                shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void afterAPauseTheVoiceMenuListensAndSpeaksAgain() throws Exception {
        // A task that waits on the latch holds the serial executor, so AsyncTasks queued while the
        // section opens and the screen pauses and resumes cannot run until the latch is released.
        CountDownLatch setUp = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                setUp.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        SpeechRecognizer earlier = SpeechRecognizer.latest();
        ActivityController<UserMainActivity> screen = Robolectric.buildActivity(UserMainActivity.class).setup();
        FreeDriveFragment drive;
        try {
            drive = openSection(screen, "Free Drive");
            screen.pause().resume();
        } finally {
            // The release sits in finally so that a failure here does not leave the shared serial
            // executor blocked.
            setUp.countDown();
        }
        // The recognizer must be new and listening for "wakeup" before the second pause and
        // resume.
        waitFor(() -> SpeechRecognizer.latest() != earlier && "wakeup".equals(SpeechRecognizer.latest().getSearchName()));
        screen.pause().resume();
        SpeechRecognizer microphone = SpeechRecognizer.latest();
        // hear returns true when the phrase is taken. After pauses the speech engine is still
        // alive and speaks the menu prompt.
        assertTrue(microphone.hear("i want to report"));
        assertFalse(shadowOf(drive.tts).isShutdown());
        assertEquals("What are we reporting?", shadowOf(drive.tts).getLastSpokenText());
        // Idling the main looper lets the recognizer switch to the menu search after the prompt.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(microphone.hear("police"));
        // Once a report type is heard, listening returns to the wakeup search.
        assertEquals("wakeup", microphone.getSearchName());
    }

    @Test
    public void sayingTheWakeupPhraseThenAReportFilesIt() throws Exception {
        double[] here = somewhere();
        SpeechRecognizer earlier = SpeechRecognizer.latest();
        FreeDriveFragment drive = openSection("Free Drive");
        fix(here[0], here[1]);
        waitFor(() -> SpeechRecognizer.latest() != earlier && "wakeup".equals(SpeechRecognizer.latest().getSearchName())
                && drive.userLocation != null);
        SpeechRecognizer microphone = SpeechRecognizer.latest();
        // A report word heard before the wakeup phrase is not taken.
        assertFalse(microphone.hear("police"));
        assertTrue(microphone.hear("i want to report"));
        assertEquals("What are we reporting?", shadowOf(drive.tts).getLastSpokenText());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("menu", microphone.getSearchName());
        assertTrue(microphone.hear("police"));
        // The report said aloud is saved at the fix, as a button report would be.
        waitFor(() -> {
            try {
                return reportsAt(here[0], here[1]).size() == 1;
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals("wakeup", microphone.getSearchName());
    }
}
