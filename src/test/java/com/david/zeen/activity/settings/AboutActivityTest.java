/*
 * Opens the About screen from the drawer and checks where each row leads: the version dialog, the
 * website, share and e-mail choosers, the map icon and points guides, and the chat row's store
 * fallback. The `click` helper clicks a view by id and returns the intent it started, which is how
 * most rows are checked.
 */
package com.david.zeen.activity.settings;

import static com.david.zeen.TestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.david.zeen.activity.extra.UserMainActivity;
import com.david.zeen.activity.settings.guide.UserGuideIconsActivity;
import com.david.zeen.activity.settings.guide.UserGuidePointsActivity;
import com.zeen.android.tv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /** Reached as a user does: the About bottom section of the drawer. */
    private AboutActivity open() {
        UserMainActivity main = Robolectric.buildActivity(UserMainActivity.class).setup().get();
        findText(main.getWindow().getDecorView(), "About").performClick();
        return Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Returns the next started intent after the click, or null if the row started nothing.
     */
    private static Intent click(AboutActivity about, int id) {
        about.findViewById(id).performClick();
        return shadowOf(about).getNextStartedActivity();
    }

    @Test
    public void rowsOpenTheirLinksChoosersAndGuides() {
        AboutActivity about = open();
        // The version row shows the version name followed by the version code in parentheses, and
        // clicking it opens a dialog.
        assertEquals("1.0 (1)", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        about.findViewById(R.id.about_version).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());

        assertEquals("http://www.app.example", click(about, R.id.about_website).getDataString());
        // Share and e-mail both wrap their intent in a chooser.
        assertEquals(Intent.ACTION_CHOOSER, click(about, R.id.about_share).getAction());
        assertEquals(Intent.ACTION_CHOOSER, click(about, R.id.about_email).getAction());
        assertEquals(UserGuideIconsActivity.class.getName(), click(about, R.id.about_map_guide).getComponent().getClassName());
        Intent points = click(about, R.id.about_points_guide);
        assertEquals(UserGuidePointsActivity.class.getName(), points.getComponent().getClassName());
        UserGuidePointsActivity guide = Robolectric.buildActivity(UserGuidePointsActivity.class, points).setup().get();
        // The points guide lists the point levels, and "Knight" at 25000 points is one of them.
        assertNotNull(findText(guide.getWindow().getDecorView(), "Knight: 25000 points"));
    }

    @Test
    public void chatWithoutTheAppOffersItsStorePage() {
        // With activity checking on, starting an intent that no installed app handles fails, which
        // is how the chat row finds the chat app missing and shows its dialog.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AboutActivity about = open();
        about.findViewById(R.id.about_app_chat).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Checking is turned off again so the store intent from the dialog's positive button is
        // recorded instead of failing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button opens the app's store page through a "market:" URI.
        assertTrue(shadowOf(about).getNextStartedActivity().getDataString().startsWith("market:"));
    }
}
