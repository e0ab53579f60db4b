/*
 * Appends thirty-one messages to a shown MessageLogView and checks that both the log and its
 * adapter hold the newest thirty.
 */
package com.briroria.tears.androidplatform.ui.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

@RunWith(RobolectricTestRunner.class)
public class MessageLogViewTest {

    @Test
    public void theLogKeepsTheLatestThirtyMessages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MessageLogView log = new MessageLogView(activity, null);
        // Shown, as the game shows it: appends are posted to its thread.
        activity.setContentView(log);
        for (int i = 1; i <= 31; i++) log.append("message " + i);
        // Without running the looper, the posted appends would not have run yet when the sizes are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30, log.getMessages().size());
        // Of messages 1 to 31, dropping the oldest leaves 2 to 31, so the first is "message 2".
        assertEquals("message 2", log.getMessages().getFirst());
        assertEquals(30, log.getAdapter().getCount());
    }
}
