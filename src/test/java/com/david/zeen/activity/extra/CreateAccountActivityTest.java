/*
 * Drives the account screen as a user does, entering it from the sign-in screen and running
 * against the Parse server. It covers a sign-up that succeeds, form mistakes, a taken name and the
 * up button. Steps that wait on the server use waitFor, which idles the main looper so the app's
 * callbacks run.
 */
package com.david.zeen.activity.extra;

import static com.david.zeen.TestSupport.signUp;
import static com.david.zeen.TestSupport.unique;
import static com.david.zeen.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.david.zeen.activity.open.IntroActivity;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreateAccountActivityTest {

    /** Reached as a user does: the create button of the sign-in screen. */
    private CreateAccountActivity start() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        intro.findViewById(com.zeen.android.tv.R.id.create_btn).performClick();
        // Built from the intent the intro screen started, so anything the intro puts in it reaches
        // the activity.
        return Robolectric.buildActivity(CreateAccountActivity.class, shadowOf(intro).getNextStartedActivity())
                .setup().get();
    }

    private static void fill(CreateAccountActivity create, String name, String password, String confirm) {
        create.enterUserName.setText(name);
        // Each fill uses a new address, so only the name and passwords differ between cases.
        create.enterUserEmail.setText(unique("mail") + "@example.com");
        create.enterUserPassword.setText(password);
        create.enterUserConfirmPassword.setText(confirm);
    }

    @Test
    public void equalPasswordsSignUpAndOpenTheDrawer() throws Exception {
        CreateAccountActivity create = start();
        String name = unique("new");
        fill(create, name, "pw1", "pw1");
        create.completeBtn.performClick();
        // Finishing marks the end of the sign-up; only then are the started screen and the saved
        // preferences checked.
        waitFor(create::isFinishing);

        assertEquals(UserMainActivity.class.getName(),
                shadowOf(create).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(create);
        assertTrue(prefs.getBoolean("logged", false));
        ParseUser user = ParseUser.logIn(name, "pw1");
        // The userId kept locally must match the server's, and a new account starts at 0 points.
        assertEquals(prefs.getString("userId", null), user.getString("userId"));
        assertEquals(0, user.getInt("points"));
    }

    @Test
    public void formMistakesAreShown() throws Exception {
        CreateAccountActivity create = start();
        create.completeBtn.performClick();
        // An empty form shows no toast; mismatched passwords are then refused at once, before
        // anything is waited on.
        assertNull(ShadowToast.getLatestToast());
        fill(create, unique("new"), "pw1", "pw2");
        create.completeBtn.performClick();
        assertEquals("Passwords do not match!", ShadowToast.getTextOfLatestToast());

        // signUp leaves the new user signed in, so it is logged out before the form reuses its
        // name.
        String taken = signUp("0.1").getUsername();
        ParseUser.logOut();
        fill(create, taken, "pw1", "pw1");
        create.completeBtn.performClick();
        waitFor(() -> "Error Creating Account!".equals(ShadowToast.getTextOfLatestToast()));
        // A refused sign-up must leave the screen open.
        assertFalse(create.isFinishing());
    }

    @Test
    public void upGoesBackToSignIn() {
        CreateAccountActivity create = start();
        // The home item goes straight to onOptionsItemSelected, as the action bar's up arrow does.
        create.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(IntroActivity.class.getName(),
                shadowOf(create).getNextStartedActivity().getComponent().getClassName());
        assertTrue(create.isFinishing());
    }
}
