package com.david.zeen;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.parse.ParseException;
import com.parse.ParseUser;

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

    public static String unique(String prefix) {
        return prefix + UUID.randomUUID().toString().substring(0, 8);
    }
}
