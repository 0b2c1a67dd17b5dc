package com.david.zeen.activity.open;

import static com.david.zeen.TestSupport.unique;
import static com.david.zeen.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.david.zeen.activity.extra.UserMainActivity;
import com.parse.ParseUser;
import com.zeen.android.tv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    private IntroActivity start() {
        return Robolectric.buildActivity(IntroActivity.class).setup().get();
    }

    private static SharedPreferences prefs(IntroActivity activity) {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    @Test
    public void signInStoresTheUserAndOpensTheDrawer() throws Exception {
        String name = unique("driver");
        ParseUser user = new ParseUser();
        user.setUsername(name);
        user.setPassword("secret");
        user.put("userId", "0.25");
        user.signUp();
        ParseUser.logOut();

        final IntroActivity intro = start();
        intro.enterUserName.setText(name);
        intro.enterUserPassword.setText("secret");
        intro.signInBtn.performClick();
        waitFor(() -> shadowOf(intro).getNextStartedActivity() != null || intro.isFinishing());

        assertTrue(prefs(intro).getBoolean("logged", false));
        assertEquals("0.25", prefs(intro).getString("userId", null));
        assertTrue(intro.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStays() {
        final IntroActivity intro = start();
        intro.enterUserName.setText(unique("nobody"));
        intro.enterUserPassword.setText("wrong");
        intro.signInBtn.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "));
        assertFalse(intro.isFinishing());
    }

    @Test
    public void laterGoesOnWithoutAnAccount() {
        IntroActivity intro = start();
        intro.laterBtn.performClick();

        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(UserMainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(prefs(intro).getBoolean("logged", true));
        assertTrue(Double.parseDouble(prefs(intro).getString("userId", null)) < 1);
    }
}
