/*
 * Checks which screen a cold start chooses: with no token, with a valid stored token, and with an
 * expired one. Each test reads RepoRegistry, PrefStore and the shadow of MainAct to see what the
 * application set up and what it started. storedTokenGoesHome first signs in through the UI, so
 * the server issues a real token into PrefStore before the second launch.
 */
package com.dorvetec.tune;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.dorvetec.api.model.JuvoRepoApi;
import com.dorvetec.api.model.Resource;
import com.dorvetec.lend.data.LendRepoApi;
import com.dorvetec.tune.repo.RepoRegistry;
import com.dorvetec.tune.ui.home.HomeAct;
import com.dorvetec.tune.ui.main.MainAct;
import com.dorvetec.tune.ui.main.PhoneFrag;
import com.dorvetec.tune.util.PrefStore;
import com.pushwoosh.Pushwoosh;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import tune.lend.my.R;

/** Jobs 1 (start) and 4 (stay signed in). */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppHarness {

    /** Job 1: BankApp sets up the remote repos and push registration; MainAct shows the phone screen. */
    @Test
    public void startShowsThePhoneScreen() {
        // startApp has already idled past the splash, so the asserts below see the settled phone
        // screen.
        MainAct act = startApp().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof BankApp);
        assertTrue(RepoRegistry.getApiClient() instanceof JuvoRepoApi && RepoRegistry.getRepo() instanceof LendRepoApi);
        // The one-element array lets the lambda store its result. The assert compares what the
        // registration callback reports with what PrefStore holds as the push data.
        String[] pushToken = new String[1];
        Pushwoosh.getInstance().registerForPushNotifications(result -> pushToken[0] = result.getData());
        assertEquals(pushToken[0], PrefStore.getPushwooshData(act));

        assertTrue(act.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PhoneFrag);
        TextView header = act.findViewById(R.id.header_text);
        assertEquals(act.getString(R.string.main_phone_frag_header), header.getText().toString());
        assertTrue(header.isShown() && act.findViewById(R.id.phone_field).isShown());
        // The Continue button starts disabled while the phone field is empty.
        assertFalse(act.findViewById(R.id.button).isEnabled());
    }

    /** Job 4: a stored, unexpired token takes the next start straight home and is refreshed at the server. */
    @Test
    public void storedTokenGoesHome() throws Exception {
        // Signing in leaves a token from the server in PrefStore, and the second launch in this
        // same test reads it.
        signIn("123450007");

        // Only launch(), with no splash time passed: the asserts show that MainAct has already
        // started HomeAct and is finishing right after setup.
        MainAct act = launch().get();
        assertEquals(HomeAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertTrue(act.isFinishing());
        // The refresh goes to the server on another thread, so waitFor turns the looper until the
        // token login's state reaches DONE.
        waitFor("the token refreshed", () ->
                RepoRegistry.getApiClient().observeTokenLogin().getValue().getState() == Resource.ResourceState.DONE);
    }

    /** Job 4: an expired stored token leads to the phone screen, not home. */
    @Test
    public void expiredTokenShowsThePhoneScreen() {
        // Builds the token by hand as three URL-safe, unpadded Base64 parts: a header, claims
        // issued two hours ago and expired one hour ago, and a fixed last part. With now =
        // 1,000,000 s, iat is 992,800 and exp is 996,400.
        long now = System.currentTimeMillis() / 1000;
        String claims = "{\"msisdn\":\"60123450008\",\"email\":\"\",\"iat\":" + (now - 7200) + ",\"exp\":" + (now - 3600) + "}";
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        PrefStore.saveToken(base64.encodeToString("{\"alg\":\"HS256\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".c2lnbmF0dXJl",
                RuntimeEnvironment.getApplication());

        MainAct act = startApp().get();
        // No activity is started: with the expired token, MainAct stays on and shows the phone
        // screen.
        assertNull(shadowOf(act).getNextStartedActivity());
        assertTrue(act.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PhoneFrag);
        View field = act.findViewById(R.id.phone_field);
        assertTrue(field.isShown());
    }
}
