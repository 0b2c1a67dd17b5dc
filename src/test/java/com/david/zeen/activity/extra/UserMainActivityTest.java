/*
 * Opens the main screen as a user who skips sign-in, then checks drawer navigation and the home
 * section's address and dashboard for a simulated GPS fix. Drawer entries are found by their text
 * and clicked; the current section's target fragment, or the next started activity, shows where
 * each click led.
 */
package com.david.zeen.activity.extra;

import static com.david.zeen.TestSupport.findText;
import static com.david.zeen.TestSupport.fix;
import static com.david.zeen.TestSupport.somewhere;
import static com.david.zeen.TestSupport.unique;
import static com.david.zeen.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.david.zeen.activity.open.IntroActivity;
import com.david.zeen.activity.settings.AboutActivity;
import com.david.zeen.activity.settings.SettingsActivity;
import com.david.zeen.fragment.HomeFragment;
import com.david.zeen.fragment.extra.FavoritesFragment;
import com.david.zeen.fragment.extra.SearchFragment;
import com.david.zeen.fragment.map.VTMFragment;
import com.david.zeen.fragment.map.VrFragment;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.zeen.android.tv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class UserMainActivityTest {

    /** Reached as a user does: launcher, then "later". */
    static UserMainActivity openDrawer() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        intro.findViewById(R.id.later_btn).performClick();
        // Built from the intent the later button started, so its contents reach the main screen.
        return Robolectric.buildActivity(UserMainActivity.class, shadowOf(intro).getNextStartedActivity())
                .setup().get();
    }

    private static Object shownFragment(UserMainActivity main) {
        // The fragment comes from whichever section the drawer last switched to.
        return main.getCurrentSection().getTargetFragment();
    }

    @Test
    public void sectionsShowTheirFragmentsAndBottomSectionsTheirScreens() {
        UserMainActivity main = openDrawer();
        assertTrue(shownFragment(main) instanceof HomeFragment);
        View root = main.getWindow().getDecorView();
        assertNotNull(findText(root, "Zeen View"));
        assertNotNull(findText(root, "Extras"));

        // Each row pairs a drawer label with the fragment it must show; the clicks run in order on
        // one activity, each switching away from the previous section.
        Object[][] sections = {{"Search", SearchFragment.class}, {"Favorites", FavoritesFragment.class},
                {"Map", VTMFragment.class}, {"Zeen VR", VrFragment.class}};
        for (Object[] section : sections) {
            findText(root, (String) section[0]).performClick();
            assertEquals(section[1], shownFragment(main).getClass());
        }
        // Settings and About start their own activities instead of swapping the fragment.
        findText(root, "Settings").performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        findText(root, "About").performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeNamesTheAddressOfTheFix() {
        UserMainActivity main = openDrawer();
        // A fixed point whose street and place names are asserted below, so the address lookup
        // must return them.
        fix(36.8067, -76.4484);
        View root = main.getWindow().getDecorView();
        waitFor(() -> findText(root, "Harbor Dr") != null);
        assertNotNull(findText(root, "Harbor Park, Portsmouth, Virginia"));
        // This test stores no set_locs, and the prompt to set places is expected to be visible.
        assertEquals(View.VISIBLE, findText(root, main.getString(R.string.set_places_prompt)).getVisibility());
    }

    @Test
    public void homeShowsTheDashboardForTheFix() throws Exception {
        String title = unique("Road news ");
        double[] here = somewhere();
        ParseObject news = new ParseObject("news");
        news.put("title", title);
        news.put("article", "The bridge is open again.");
        news.put("url", "http://news.example/bridge");
        news.save();
        ParseObject report = new ParseObject("cop");
        report.put("name", "Police");
        // About 0.0001 degrees from the fix in each axis. At a random spot it is the only nearby
        // report, hence "1 Zeen Reports".
        report.put("location", new ParseGeoPoint(here[0] + 0.0001, here[1] - 0.0001));
        report.put("time", new Date());
        report.save();
        // One home place 0.002 degrees of longitude east of the fix, which the dashboard must call
        // near.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("set_locs", "[{\"type\":\"home\",\"name\":\"Home\",\"lat\":" + here[0] + ",\"lon\":" + (here[1] + 0.002) + "}]").commit();

        UserMainActivity main = openDrawer();
        fix(here[0], here[1]);
        View root = main.getWindow().getDecorView();
        // The wait ends only when both the news title and the report count are on screen.
        waitFor(() -> findText(root, title) != null && findText(root, "1 Zeen Reports") != null);

        assertNotNull(findText(root, "You're near home"));
        ((View) findText(root, title).getParent().getParent()).performClick();
        // Clicking the view two levels above the title must open the news url as the intent's
        // data.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("http://news.example/bridge", open.getDataString());
        // Both search holders must contain their own search view.
        assertNotNull(main.findViewById(R.id.local_search_holder).findViewById(R.id.search_view));
        assertNotNull(main.findViewById(R.id.four_search_holder).findViewById(R.id.search_view));
    }
}
