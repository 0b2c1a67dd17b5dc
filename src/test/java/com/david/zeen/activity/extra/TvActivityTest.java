/*
 * Seeds the shared Parse server around a random spot, launches TvActivity through the leanback
 * launcher, simulates a GPS fix there and waits for the dashboard to fill. Update times are set
 * back directly in PostgreSQL through sql, since the server stamps updatedAt on every save.
 */
package com.david.zeen.activity.extra;

import static com.david.zeen.TestSupport.fix;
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
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.oscim.layers.marker.MarkerItem;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TvActivityTest {

    /**
     * fields are name, value pairs, and an odd count throws ArrayIndexOutOfBoundsException. Every
     * row is saved visible, with a name and a location.
     */
    private static ParseObject save(String className, String name, double lat, double lon, Object... fields)
            throws Exception {
        ParseObject row = new ParseObject(className);
        row.put("name", name);
        row.put("location", new ParseGeoPoint(lat, lon));
        row.put("visible", true);
        for (int i = 0; i < fields.length; i += 2) {
            row.put((String) fields[i], fields[i + 1]);
        }
        row.save();
        return row;
    }

    private static void age(String className, ParseObject row, String interval) throws Exception {
        // The class name is quoted as the table, and age and id pass as psql variables; casting
        // age to interval lets it read as "10 minutes" or "2 hours".
        sql("UPDATE \"" + className + "\" SET \"updatedAt\" = now() - CAST(:'age' AS interval) WHERE \"objectId\" = :'id';\n",
                "age", interval, "id", row.getObjectId());
    }

    private static String titles(List<MarkerItem> items) {
        StringBuilder titles = new StringBuilder();
        for (MarkerItem item : items) {
            titles.append(item.description).append(';');
        }
        return titles.toString();
    }

    /** Reached as a TV does: the leanback launcher. */
    private static TvActivity launch() {
        Intent leanback = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(leanback, 0);
        assertEquals(TvActivity.class.getName(), found.get(0).activityInfo.name);
        return Robolectric.buildActivity(TvActivity.class, leanback.setClassName(RuntimeEnvironment.getApplication(),
                TvActivity.class.getName())).setup().get();
    }

    @Test
    public void theDashboardShowsTheAreaAroundTheFix() throws Exception {
        double[] here = somewhere();
        // Offsets are in degrees, and 0.01 of latitude is about 1.1 km. Traffic, Accident and
        // Checkpoint are near, while Hazard at 0.5 is about 55 km off.
        ParseObject traffic = save("cop", "Traffic", here[0] + 0.01, here[1], "count", 1, "time", new Date());
        ParseObject expired = save("cop", "Accident", here[0] + 0.02, here[1], "count", 1, "time", new Date());
        save("cop", "Checkpoint", here[0], here[1] + 0.01, "count", 1, "time", new Date());
        save("cop", "Hazard", here[0] + 0.5, here[1], "count", 1, "time", new Date());
        for (int i = 0; i < 10; i++) {
            save("cop", "Police", here[0] - 0.003, here[1] + 0.0001 * i, "count", 1, "time", new Date());
        }
        // Traffic is ten minutes old and Accident two hours, which makes Accident the one expected
        // to expire.
        age("cop", traffic, "10 minutes");
        age("cop", expired, "2 hours");
        ParseObject driver = save("userLocs", "driver", here[0] - 0.01, here[1], "points", 30000, "userId", unique("0."));
        age("userLocs", driver, "10 minutes");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putBoolean("mes", true).commit();

        TvActivity tv = launch();
        fix(here[0], here[1]);
        // All four conditions are checked together, so the wait ends only once the counts, the
        // TV's saved row id and the weather text have all arrived.
        waitFor(() -> tv.zeenReportsCount.getText().toString().equals("3 Reports")
                && tv.zeenUsersCount.getText().toString().equals("1 Users")
                && prefs.getString("objectId", null) != null
                && tv.weatherForecast.getText().length() > 0);

        assertEquals(here[0], tv.mMap.getMapPosition().getLatitude(), 1e-9);
        assertEquals("Your Location!;", titles(tv.userLayer.getItemList()));
        // Three reports appear in this order. The aged Accident, the distant Hazard and all but
        // one of the ten clustered Police rows do not.
        assertEquals("Checkpoint;Traffic;Police;", titles(tv.markerLayer.getItemList()));
        assertEquals(2, tv.otherUsersLayer.getItemList().size());
        assertTrue(tv.weatherForecast.getText().toString().contains(" m/s. "));
        assertTrue(tv.weatherTemp.getText().toString().endsWith("\u00b0"));
        // The expired report must also be hidden on the server; the check is polled, and a failed
        // fetch counts as not yet.
        waitFor(() -> {
            try {
                return !ParseQuery.getQuery("cop").get(expired.getObjectId()).getBoolean("visible");
            } catch (Exception e) {
                return false;
            }
        });
        // The TV's own row in class tv, found by the id kept under objectId, sits at the fix.
        ParseObject own = ParseQuery.getQuery("tv").get(prefs.getString("objectId", null));
        assertEquals(here[0], own.getParseGeoPoint("location").getLatitude(), 1e-9);

        // Runs a second of posted work, after which the card's time text must be set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(tv.cardTime.getText().toString().isEmpty());
    }

    @Test
    public void theFirstPromoIsShown() throws Exception {
        ParseObject promo = new ParseObject("promo");
        promo.put("name", unique("Promo "));
        promo.put("content", "Half price wash");
        promo.put("imageUrl", "http://promo.example/wash.png");
        promo.save();
        // The oldest promo by createdAt is expected, and on a shared database it may belong to
        // another test, so its name is read rather than assumed.
        String first = ParseQuery.getQuery("promo").orderByAscending("createdAt").find().get(0).getString("name");
        TvActivity tv = launch();
        fix(36.8066, -76.4485);
        waitFor(() -> tv.promoTitle.getText().toString().equals(first));
    }
}
