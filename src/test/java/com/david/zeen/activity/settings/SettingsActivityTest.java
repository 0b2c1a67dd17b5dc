/*
 * Opens Settings from the drawer and checks how its controls are stored: checkboxes write boolean
 * keys at once, while the theme and location-update choices are written on back, which then
 * restarts the app at the intro with the task cleared. Map rows open About with a type extra, and
 * picked places come back as activity results and are kept as a JSON array in "set_locs".
 */
package com.david.zeen.activity.settings;

import static com.david.zeen.TestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.david.zeen.activity.extra.UserMainActivity;
import com.david.zeen.activity.map.PickLocationActivity;
import com.david.zeen.activity.open.IntroActivity;
import com.zeen.android.tv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** Reached as a user does: the Settings bottom section of the drawer. */
    private SettingsActivity open() {
        UserMainActivity main = Robolectric.buildActivity(UserMainActivity.class).setup().get();
        findText(main.getWindow().getDecorView(), "Settings").performClick();
        return Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void checkboxesStoreTheirKeysAndBackRestartsTheApp() {
        SettingsActivity settings = open();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
        // The traffic checkbox sets both "drive_traffic" and "map_traffic".
        settings.findViewById(R.id.show_traffic).performClick();
        settings.findViewById(R.id.mes_speed).performClick();
        assertTrue(prefs.getBoolean("drive_traffic", false));
        assertTrue(prefs.getBoolean("map_traffic", false));
        assertTrue(prefs.getBoolean("mes_speed", false));

        settings.findViewById(R.id.night_btn).performClick();
        settings.findViewById(R.id.loc_lazy_btn).performClick();
        // Back writes the theme and location-update choices and restarts the app.
        settings.onBackPressed();
        assertEquals("night", prefs.getString("theme", null));
        assertEquals("lazy", prefs.getString("loc_up", null));
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), restart.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK removes the old task, so the restart begins fresh at the intro
        // screen.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void mapRowsOpenAboutWithTheirType() {
        SettingsActivity settings = open();
        settings.findViewById(R.id.set_map).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // The type extra "map_" tells About which content to show.
        assertEquals("map_", about.getStringExtra("type"));
    }

    @Test
    public void pickedPlacesReplaceTheirEntry() {
        SettingsActivity settings = open();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
        // Picking home twice checks that the second result replaces the first rather than adding a
        // second home entry.
        for (String name : new String[]{"Old Home", "New Home"}) {
            settings.findViewById(R.id.pick_home).performClick();
            Intent pick = shadowOf(settings).getNextStartedActivity();
            assertEquals(PickLocationActivity.class.getName(), pick.getComponent().getClassName());
            shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent()
                    .putExtra("end_name", name).putExtra("end_lat", 36.8).putExtra("end_lon", -76.4));
        }
        assertEquals("New Home", ((android.widget.TextView) settings.findViewById(R.id.setting_home)).getText().toString());
        // Each saved place is an object with type, name, lat and lon, and the array holds only the
        // latest home.
        assertEquals("[{\"type\":\"home\",\"name\":\"New Home\",\"lat\":36.8,\"lon\":-76.4}]", prefs.getString("set_locs", null));

        settings.findViewById(R.id.pick_work).performClick();
        // A canceled pick stores nothing and shows a toast.
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals("Canceled Search", ShadowToast.getTextOfLatestToast());
    }
}
