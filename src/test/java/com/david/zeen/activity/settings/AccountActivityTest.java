/*
 * Checks the account screen against a real server user: shown name, e-mail, points, and the list
 * of the user's reports with distance from the last fix. It also covers inline editing of name and
 * e-mail, log-out, a name already in use, and what happens when nobody is signed in.
 * `openFromDrawer` stores the user id and opens the screen through the drawer's account header,
 * and `reporter` supplies a signed-in user with two reports.
 */
package com.david.zeen.activity.settings;

import static com.david.zeen.TestSupport.fix;
import static com.david.zeen.TestSupport.signUp;
import static com.david.zeen.TestSupport.unique;
import static com.david.zeen.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.david.zeen.activity.extra.UserMainActivity;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.zeen.android.tv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

    /** Reached as a user does: the account header of the drawer, with the user's id stored. */
    private AccountActivity openFromDrawer(String userId) {
        // The account screen finds its user through the stored "userId", so the id must be written
        // before the drawer is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("userId", userId).commit();
        UserMainActivity main = Robolectric.buildActivity(UserMainActivity.class).setup().get();
        // Calling the header handler directly stands in for tapping the account header, and the
        // started intent opens the screen.
        main.onAccountOpening(null);
        Intent account = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(AccountActivity.class, account).setup().get();
    }

    /** A new user with two reports, signed in. */
    private static ParseUser reporter() throws Exception {
        ParseUser user = signUp(unique("0."));
        for (String name : new String[]{"Police", "Traffic"}) {
            ParseObject report = new ParseObject("cop");
            report.put("name", name);
            report.put("user", user.getString("userId"));
            report.put("location", new ParseGeoPoint(36.8166, -76.4485));
            report.put("time", new Date());
            report.save();
        }
        return user;
    }

    @Test
    public void showsTheUserAndTheirReports() throws Exception {
        fix(36.8066, -76.4485);
        ParseUser user = reporter();

        AccountActivity account = openFromDrawer(user.getString("userId"));
        assertEquals(user.getUsername(), account.userNameText.getText().toString());
        assertEquals(user.getEmail(), account.userEmailText.getText().toString());
        // A freshly signed-up user shows 12 points.
        assertEquals("12", account.userPointsText.getText().toString());
        waitFor(() -> account.reportsList.getAdapter() != null);
        assertEquals(2, account.reportsList.getAdapter().getCount());
        View row = account.reportsList.getAdapter().getView(0, null, account.reportsList);
        // Worked distance: the fix at 36.8066 and the report at 36.8166 differ by 0.01 degrees of
        // latitude, about 1.11 km, shown as "0.69 mi".
        assertTrue(((TextView) row.findViewById(R.id.distance_text)).getText().toString().equals("0.69 mi"));
        assertTrue(((TextView) row.findViewById(R.id.time_text)).getText().length() > 0);
    }

    @Test
    public void withNoFixTheReportsAreListedWithoutDistance() throws Exception {
        // No `fix` is sent here, so the list still loads but each row's distance text is empty.
        AccountActivity account = openFromDrawer(reporter().getString("userId"));
        waitFor(() -> account.reportsList.getAdapter() != null);
        assertEquals(2, account.reportsList.getAdapter().getCount());
        View row = account.reportsList.getAdapter().getView(0, null, account.reportsList);
        assertEquals("", ((TextView) row.findViewById(R.id.distance_text)).getText().toString());
    }

    @Test
    public void editsSaveNonEmptyFieldsAndCancelRestores() throws Exception {
        // No e-mail, as a Twitter user has none.
        ParseUser user = new ParseUser();
        user.setUsername(unique("bird"));
        user.setPassword("secret");
        user.put("userId", unique("0."));
        user.signUp();
        AccountActivity account = openFromDrawer(user.getString("userId"));

        account.usernameHolder.performClick();
        assertEquals(View.VISIBLE, account.editHolder.getVisibility());
        account.editUserCancel.performClick();
        // Cancel hides the editor and shows the name row again.
        assertEquals(View.GONE, account.editHolder.getVisibility());
        assertEquals(View.VISIBLE, account.usernameHolder.getVisibility());

        // Tapping the e-mail row also opens the shared editor. Only the name is filled, so only it
        // is saved, and the empty e-mail stays empty.
        account.emailHolder.performClick();
        String name = unique("renamed");
        account.editUsername.setText(name);
        account.editUserDone.performClick();
        assertEquals(name, account.userNameText.getText().toString());
        assertEquals("", account.userEmailText.getText().toString());
        waitFor(() -> {
            try {
                // The rename must reach the server, not only the screen.
                return name.equals(ParseQuery.getQuery(ParseUser.class).get(user.getObjectId()).getUsername());
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void logOutAsksThenClearsAndLeaves() throws Exception {
        AccountActivity account = openFromDrawer(signUp(unique("0.")).getString("userId"));
        account.onOptionsItemSelected(new RoboMenuItem(R.id.action_logout));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirmation dialog's positive button performs the log-out. Idling the looper runs
        // its work before the checks.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(ParseUser.getCurrentUser());
        assertNull(PreferenceManager.getDefaultSharedPreferences(account).getString("userId", null));
        // Leaving goes to the home screen, not back into the app.
        assertTrue(shadowOf(account).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void aNameTakenByAnotherUserIsNotShownAsSaved() throws Exception {
        ParseUser other = signUp(unique("0."));
        ParseUser user = signUp(unique("0."));
        AccountActivity account = openFromDrawer(user.getString("userId"));
        account.usernameHolder.performClick();
        account.editUsername.setText(other.getUsername());
        account.editUserDone.performClick();
        waitFor(() -> "Error saving user info!".equals(ShadowToast.getTextOfLatestToast()));
        // When saving a name already taken by `other` fails, the shown name reverts to the user's
        // own.
        assertEquals(user.getUsername(), account.userNameText.getText().toString());
    }

    @Test
    public void nobodySignedInIsAnError() {
        // With nobody signed in, the screen cannot load a user, and saving an edit reports the
        // same error after closing the editor.
        ParseUser.logOut();
        AccountActivity account = openFromDrawer(unique("0."));
        assertEquals("Error getting user info!", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        account.usernameHolder.performClick();
        account.editUsername.setText(unique("name"));
        account.editUserDone.performClick();
        assertEquals(View.GONE, account.editHolder.getVisibility());
        assertEquals("Error getting user info!", ShadowToast.getTextOfLatestToast());
    }
}
