/*
 * Runs the intro sign-in screen through each way in: username and password, later or skip without
 * an account, Twitter, Facebook, and the car account. Fake sign-in helpers set which user each
 * provider returns, and `signOut` clears them after every test. Success is checked through
 * `waitForNext`, which waits for the screen to finish and reads the next started activity. The
 * tests also check the "logged" and "userId" preferences the screen leaves behind, and the toasts
 * shown on failure.
 */
package com.david.zeen.activity.open;

import static com.david.zeen.TestSupport.signUp;
import static com.david.zeen.TestSupport.unique;
import static com.david.zeen.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.automatic.android.sdk.Automatic;
import com.automatic.net.responses.User;
import com.david.zeen.activity.extra.CreateAccountActivity;
import com.david.zeen.activity.extra.UserMainActivity;
import com.parse.ParseFacebookUtils;
import com.parse.ParseQuery;
import com.parse.ParseTwitterUtils;
import com.parse.ParseUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    /**
     * The provider fakes hold their signed-in user between tests, so they are reset to none here
     * so that one test's user cannot leak into the next.
     */
    @After
    public void signOut() {
        ParseTwitterUtils.setSignedInUser(null, false, null);
        ParseFacebookUtils.setSignedInUser(null, false);
        Automatic.setSignedInUser(null);
    }

    private IntroActivity start() {
        return Robolectric.buildActivity(IntroActivity.class).setup().get();
    }

    private static SharedPreferences prefs(Activity activity) {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /**
     * Waits until the intro finishes, then checks that the activity it started is `screen`. The
     * started intent is read only after finishing, so a screen that never finishes makes this hang
     * in `waitFor`.
     */
    private static void waitForNext(final IntroActivity intro, Class<?> screen) {
        waitFor(intro::isFinishing);
        assertEquals(screen.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signInStoresTheUserAndOpensTheDrawer() throws Exception {
        // The user is created with id "0.25" and then logged out, so the sign-in must come from
        // the form fields.
        String name = signUp("0.25").getUsername();
        ParseUser.logOut();

        IntroActivity intro = start();
        intro.enterUserName.setText(name);
        intro.enterUserPassword.setText("secret");
        intro.signInBtn.performClick();
        waitForNext(intro, UserMainActivity.class);

        assertTrue(prefs(intro).getBoolean("logged", false));
        // Sign-in stores the account's own id, not a generated one.
        assertEquals("0.25", prefs(intro).getString("userId", null));
    }

    @Test
    public void signInErrorsStayOnTheScreen() {
        IntroActivity intro = start();
        assertEquals("", intro.enterUserName.getText().toString());
        assertEquals("", intro.enterUserPassword.getText().toString());
        // With both fields empty, a click is expected to do nothing visible: no toast and no
        // server call that could produce one.
        intro.signInBtn.performClick();
        assertNull(ShadowToast.getLatestToast());

        intro.enterUserName.setText(unique("nobody"));

        intro.enterUserPassword.setText("wrong");
        intro.signInBtn.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // A wrong username or password gives a server error toast prefixed "Error: ", and the
        // screen stays open.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "));
        assertFalse(intro.isFinishing());
    }

    @Test
    public void laterAndSkipGoOnWithoutAnAccount() {
        IntroActivity intro = start();
        intro.laterBtn.performClick();
        waitForNext(intro, UserMainActivity.class);
        // Going on without an account stores a generated id and leaves "logged" false.
        String first = prefs(intro).getString("userId", null);
        assertFalse(prefs(intro).getBoolean("logged", true));

        IntroActivity again = start();
        again.skipText.performClick();
        waitForNext(again, UserMainActivity.class);
        // A second start generates a new id rather than reusing the first one.
        assertFalse(first.equals(prefs(again).getString("userId", null)));
        // Generated ids parse as numbers below 1.
        assertTrue(Double.parseDouble(first) < 1);
    }

    @Test
    public void twitterAndFacebookWithoutSignInAreIncomplete() {
        IntroActivity intro = start();
        intro.twitterBtn.performClick();
        // With no user returned by the provider, each button shows "Login incomplete" and the
        // screen stays open.
        assertEquals("Login incomplete", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        intro.fbBtn.performClick();
        assertEquals("Login incomplete", ShadowToast.getTextOfLatestToast());
        assertFalse(intro.isFinishing());
    }

    @Test
    public void aNewTwitterUserGetsAnIdAndNoPoints() throws Exception {
        ParseUser user = signUp(null);
        String screenName = unique("runner");
        // The `true` flag marks the Twitter user as newly created, which takes the first-time
        // path.
        ParseTwitterUtils.setSignedInUser(user, true, screenName);

        IntroActivity intro = start();
        intro.twitterBtn.performClick();
        waitForNext(intro, UserMainActivity.class);

        ParseUser saved = ParseQuery.getQuery(ParseUser.class).get(user.getObjectId());
        // A new Twitter user is saved with the screen name as username, zero points and a stored
        // id matching the preference.
        assertEquals(screenName, saved.getUsername());
        assertEquals(0, saved.getInt("points"));
        assertEquals(saved.getString("userId"), prefs(intro).getString("userId", null));
        assertTrue(prefs(intro).getBoolean("logged", false));
    }

    @Test
    public void aReturningFacebookUserKeepsItsId() throws Exception {
        // `false` marks a returning user, whose existing id "0.5" is kept.
        ParseFacebookUtils.setSignedInUser(signUp("0.5"), false);

        IntroActivity intro = start();
        intro.fbBtn.performClick();
        waitForNext(intro, UserMainActivity.class);
        assertEquals("0.5", prefs(intro).getString("userId", null));
    }

    @Test
    public void theCarAccountOpensAccountCreationFilledIn() {
        User user = new User();
        user.id = "car-7";
        user.username = "carla";
        user.email = "carla@example.com";
        Automatic.setSignedInUser(user);

        IntroActivity intro = start();
        intro.automaticBtn.performClick();
        // The first started intent is the car account login, and answering it with RESULT_OK makes
        // the screen fetch the signed-in car user.
        shadowOf(intro).receiveResult(shadowOf(intro).getNextStartedActivity(), Activity.RESULT_OK, null);
        Intent create = shadowOf(intro).getNextStartedActivity();

        assertEquals(CreateAccountActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("carla", create.getStringExtra("username"));
        assertEquals("carla@example.com", create.getStringExtra("email"));
        // The car account's id and an "auto_auth" flag are stored before account creation opens
        // with the name and e-mail filled in.
        assertTrue(prefs(intro).getBoolean("auto_auth", false));
        assertEquals("car-7", prefs(intro).getString("auto_id", null));
    }

    @Test
    public void theCarAccountErrors() {
        IntroActivity intro = start();
        intro.automaticBtn.performClick();
        Intent login = shadowOf(intro).getNextStartedActivity();
        // With no car user signed in, an OK result still fails while gathering the user.
        shadowOf(intro).receiveResult(login, Activity.RESULT_OK, null);
        assertEquals("Error gather user information", ShadowToast.getTextOfLatestToast());

        intro.automaticBtn.performClick();
        // A canceled login gives a different toast from the failed fetch.
        shadowOf(intro).receiveResult(shadowOf(intro).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals("Error logging in!", ShadowToast.getTextOfLatestToast());
    }
}
