/*
 * Checks that a screen event reaches the test server by launching the main activity, waiting for
 * the splash to close and then focusing the phone field so the queued event is sent. The server's
 * recorded request bodies are searched from the count taken before launch, so events left by
 * earlier tests are skipped. server, launch and waitFor come from the harness this class extends.
 */
package com.dorvetec.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Build;

import com.dorvetec.tune.BankApp;
import com.dorvetec.tune.ui.main.MainAct;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import tune.lend.my.R;

/** Job 10: what the app tracks reaches POST api/v3/events, wrapped as {"data": event}. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest extends ApiHarness {

    @Test
    public void theScreenEventReachesTheServer() throws Exception {
        // Taken before launch so that sent looks only at bodies posted during this test.
        int from = server.events().size();
        MainAct act = launch().get();
        // The splash (once a process) closes itself; its event, if any, leaves first.
        waitFor("the phone screen", () -> {
            Dialog splash = ShadowDialog.getLatestDialog();
            return splash == null || !splash.isShowing();
        });
        // The user taps the number field; that event sends the one queued before it.
        act.findViewById(R.id.phone_field).requestFocus();
        waitFor("the phone screen's event", () -> sent(from, "intro_1") != null);

        // The wait above only tested for a match, so the event is looked up again; by now it
        // cannot be null.
        JsonObject event = sent(from, "intro_1");
        assertEquals("screen", event.get("category").getAsString());
        assertEquals("screen", event.get("event_cat").getAsString());
        assertEquals(BankApp.getSdkVersion(), event.get("api").getAsString());
        assertEquals(BankApp.getDeviceName(), event.get("device").getAsString());
        assertEquals(Build.TYPE, event.get("buildtype").getAsString());
        // Only a positive timestamp is required, not a particular value.
        assertTrue(event.get("client_utc_ms").getAsLong() > 0);
    }

    /** The first event with that screen name posted since index from, or null. */
    private static JsonObject sent(int from, String screen) {
        List<String> events = server.events();
        // subList needs from to be no larger than the current count, so the recorded list must not
        // shrink between the two reads.
        for (String body : events.subList(from, events.size())) {
            // Every body from index from on must parse as a JSON object with a data object;
            // otherwise the parse or the has call below throws instead of skipping it.
            JsonObject data = new JsonParser().parse(body).getAsJsonObject().getAsJsonObject("data");
            if (data.has("screen_name") && screen.equals(data.get("screen_name").getAsString())) {
                return data;
            }
        }
        return null;
    }
}
