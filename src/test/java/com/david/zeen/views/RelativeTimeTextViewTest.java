/*
 * Checks that RelativeTimeTextView's text, set as soon as a reference time is given, reads as that
 * time relative to now, past or future.
 */
package com.david.zeen.views;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RelativeTimeTextViewTest {

    @Test
    public void showsTheTimeRelativeToNow() {
        RelativeTimeTextView view = new RelativeTimeTextView(RuntimeEnvironment.getApplication(), null);
        // The text is read straight after the call, with no wait, so the few milliseconds between
        // the two clock reads don't change the rounded wording.
        view.setReferenceTime(System.currentTimeMillis() - 5 * 60 * 1000);
        assertEquals("5 minutes ago", view.getText().toString());
        view.setReferenceTime(System.currentTimeMillis() + 2 * 60 * 60 * 1000);
        assertEquals("In 2 hours", view.getText().toString());
    }
}
