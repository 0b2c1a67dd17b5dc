package com.david.zeen;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.david.zeen.activity.extra.UserMainActivity;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseReset;
import com.parse.ParseUser;
import com.zeen.android.tv.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * Waits for what the app's servers answer: the main looper runs the callbacks while the test
 * waits.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Signs a new user up on the Parse server, with password "secret", and leaves it signed in.
     */
    public static ParseUser signUp(String userId) throws ParseException {
        ParseUser user = new ParseUser();
        user.setUsername(unique("driver"));
        user.setEmail(unique("mail") + "@example.com");
        user.setPassword("secret");
        if (userId != null) {
            user.put("userId", userId);
        }
        user.put("points", 12);
        user.signUp();
        return user;
    }

    /**
     * From now on the Parse server refuses the app's requests, as it does those of an unknown
     * application.
     */
    public static void parseRefuses() {
        Context context = RuntimeEnvironment.getApplication();
        ParseReset.reset();
        Parse.initialize(new Parse.Configuration.Builder(context).applicationId("refused")
                .server(context.getString(R.string.parse_server_url)).build());
    }

    /**
     * The GPS here: Robolectric's LocationManager reports a fix at the point, ten seconds after
     * the last one, so that no listener's minimum interval holds it back.
     */
    public static Location fix(double lat, double lon) {
        return fix(lat, lon, null);
    }

    /** A fix heading the given bearing. */
    public static Location fix(double lat, double lon, Float bearing) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        if (bearing != null) {
            location.setBearing(bearing);
        }
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        return location;
    }

    /**
     * The view whose text is the given one, or null.
     */
    public static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A place of its own for each test, far from every other test's reports in the shared
     * database.
     */
    public static double[] somewhere() {
        return new double[]{-50 + Math.random() * 100, -170 + Math.random() * 340};
    }

    /**
     * Runs one statement on the Parse server's database, its values given as psql variables
     * (name, value pairs) that the statement names as :'name'.
     */
    public static void sql(String statement, String... variables) throws Exception {
        List<String> command = new ArrayList<>(List.of("psql", "-h", "127.0.0.1", "-p", "5433", "-U", "postgres",
                "-d", "zeen", "-v", "ON_ERROR_STOP=1", "-q"));
        for (int i = 0; i < variables.length; i += 2) {
            command.add("-v");
            command.add(variables[i] + "=" + variables[i + 1]);
        }
        Process psql = new ProcessBuilder(command).redirectErrorStream(true).start();
        try (OutputStream in = psql.getOutputStream()) {
            in.write(statement.getBytes(StandardCharsets.UTF_8));
        }
        String output = new String(psql.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (psql.waitFor() != 0) {
            throw new AssertionError(output);
        }
    }

    /**
     * Opens a drawer section as a user does and hands back its fragment.
     */
    public static <T> T openSection(String title) {
        return openSection(Robolectric.buildActivity(UserMainActivity.class).setup(), title);
    }

    /** The same, on a main screen whose life the test steers. */
    @SuppressWarnings("unchecked")
    public static <T> T openSection(ActivityController<UserMainActivity> screen, String title) {
        UserMainActivity main = screen.get();
        findText(main.getWindow().getDecorView(), title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (T) main.getCurrentSection().getTargetFragment();
    }

    /**
     * A road report as the app files it.
     */
    public static ParseObject report(String name, double lat, double lon, int count) throws ParseException {
        ParseObject report = new ParseObject("cop");
        report.put("name", name);
        report.put("location", new ParseGeoPoint(lat, lon));
        report.put("count", count);
        report.put("visible", true);
        report.put("time", new Date());
        report.save();
        return report;
    }

    public static String unique(String prefix) {
        return prefix + UUID.randomUUID().toString().substring(0, 8);
    }
}
