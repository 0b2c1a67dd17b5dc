/*
 * Confirms that the manifest's launcher entry opens IntroActivity with its sign-in controls on
 * screen, and that Robolectric built the application as a MainApp.
 */
package com.david.zeen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.david.zeen.activity.open.IntroActivity;
import com.zeen.android.tv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensTheSignInScreen() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainApp);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // getLaunchIntentForPackage returns null when no activity has the launcher category, which
        // would fail here as a NullPointerException.
        assertEquals(IntroActivity.class.getName(), launch.getComponent().getClassName());

        // setup() takes the activity through resume to visible, so isShown sees an attached
        // window.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, launch).setup().get();
        assertTrue(intro.findViewById(R.id.sign_in_btn).isShown());
        assertTrue(intro.findViewById(R.id.enter_user_name).isShown());
    }
}
