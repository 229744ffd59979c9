package com.dorvetec.tune.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvetec.api.model.Models.JwtToken;
import com.dorvetec.api.model.Resource;
import com.dorvetec.tune.AppHarness;
import com.dorvetec.tune.repo.RepoRegistry;
import com.dorvetec.tune.ui.home.HomeAct;
import com.dorvetec.tune.ui.widget.DialogPopup;
import com.dorvetec.tune.ui.widget.LoadingDialog;
import com.dorvetec.tune.ui.widget.PinFieldView;
import com.dorvetec.tune.util.PrefStore;
import com.pushwoosh.Pushwoosh;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import stub.server.LendStubServer;
import tune.lend.my.R;

/** Jobs 2 (phone number), 3 (SMS code, typed or from the SMS link) and 11 (push token). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppHarness {

    /** Job 2: a valid number enables Continue, which asks the server for a code and shows the PIN screen. */
    @Test
    public void phoneNumberLeadsToPinScreen() throws Exception {
        MainAct act = startApp().get();
        typeNumber(act, "123450001");
        assertEquals("123 450 001", ((EditText) act.findViewById(R.id.phone_field)).getText().toString());
        Button button = act.findViewById(R.id.button);
        assertTrue(button.isEnabled());

        button.performClick();
        waitForPinScreen(act);
        assertTrue(server.lastSms("60123450001") != null);
        TextView label = act.findViewById(R.id.phone_label);
        assertTrue(label.getText().toString(), label.getText().toString().endsWith("+60123 450 001"));
    }

    /** Job 2's rule: what libphonenumber does not take as a Malaysian number leaves Continue disabled. */
    @Test
    public void invalidNumberKeepsButtonDisabled() {
        MainAct act = startApp().get();
        Button button = act.findViewById(R.id.button);
        assertFalse("empty", button.isEnabled());
        for (String number : new String[]{"12345", "1234567890", "999999999"}) {
            typeNumber(act, number);
            assertFalse(number, button.isEnabled());
        }
        typeNumber(act, "123450002");
        assertTrue(button.isEnabled());
    }

    /** Job 2: the keyboard's Next submits the number as Continue does. */
    @Test
    public void keyboardNextSubmitsLikeTheButton() throws Exception {
        MainAct act = startApp().get();
        typeNumber(act, "123450003");
        ((EditText) act.findViewById(R.id.phone_field)).onEditorAction(EditorInfo.IME_ACTION_NEXT);
        waitForPinScreen(act);
        assertTrue(server.lastSms("60123450003") != null);
    }

    /**
     * Jobs 3 and 11: the code from the SMS, typed, enables Confirm; Confirm shows the loading dialog,
     * stores the token and opens home; the push service's token then reaches api/v3/devices.
     */
    @Test
    public void smsCodeSignsInAndRegistersThePushToken() throws Exception {
        String msisdn = "60123450004";
        MainAct act = startApp().get();
        typeNumber(act, "123450004");
        act.findViewById(R.id.button).performClick();
        waitForPinScreen(act);
        Button confirm = act.findViewById(R.id.button_confirm);
        assertFalse(confirm.isEnabled());

        typeCode(act, smsCode(msisdn));
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());

        waitFor("the home screen", act::isFinishing);
        assertEquals(HomeAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertFalse(loading.isShowing());
        assertEquals(msisdn, JwtToken.parse(PrefStore.getToken(act)).getSubject());

        String[] pushToken = new String[1];
        Pushwoosh.getInstance().registerForPushNotifications(result -> pushToken[0] = result.getData());
        waitFor("the push token at api/v3/devices", () -> server.deviceToken(msisdn) != null);
        assertEquals(pushToken[0], server.deviceToken(msisdn));
    }

    /** Job 3's loading dialog, shown again after it was dismissed, animates again. */
    @Test
    public void loadingDialogAnimatesWhenShownAgain() {
        LoadingDialog loading = new LoadingDialog(launch().get(), "sending...");
        loading.show();
        loading.dismiss();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        loading.show();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, loading.findViewById(R.id.loading_progress).getVisibility());
    }

    /** Job 3: the SMS link (.../pin?pin=NNNNNN) opens MainAct and fills the PIN; the keyboard's Send submits it. */
    @Test
    public void smsLinkFillsThePinFields() throws Exception {
        String msisdn = "60123450005";
        ActivityController<MainAct> controller = startApp();
        MainAct act = controller.get();
        typeNumber(act, "123450005");
        act.findViewById(R.id.button).performClick();
        waitForPinScreen(act);

        String link = server.lastSms(msisdn).replaceAll(".*(http\\S+).*", "$1");
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        assertEquals(MainAct.class.getName(), act.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        controller.newIntent(open);
        PinFieldView pins = act.findViewById(R.id.pinfield_view);
        assertEquals(smsCode(msisdn), pins.getField());

        pins.getPinField(5).onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor("the home screen", act::isFinishing);
        assertEquals(HomeAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Job 3's error path and resend: a wrong code shows the error dialog and keeps the PIN screen
     * with no token; "send it again" gets a new code from the server, and that code signs in.
     */
    @Test
    public void wrongCodeShowsErrorAndResendSendsANewCode() throws Exception {
        String msisdn = "60123450006";
        MainAct act = startApp().get();
        typeNumber(act, "123450006");
        act.findViewById(R.id.button).performClick();
        PinFrag pinScreen = waitForPinScreen(act);

        typeCode(act, smsCode(msisdn).equals("000000") ? "111111" : "000000");
        act.findViewById(R.id.button_confirm).performClick();
        waitFor("the error dialog", () -> ShadowDialog.getLatestDialog() instanceof DialogPopup);
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals(act.getString(R.string.dialog_title_error_server),
                ((TextView) error.findViewById(R.id.header_text)).getText().toString());
        assertEquals("The code is not right", ((TextView) error.findViewById(R.id.body_text)).getText().toString());
        assertSame(pinScreen, act.getSupportFragmentManager().findFragmentById(R.id.container));
        assertFalse(act.isFinishing());
        assertNull(shadowOf(act).getNextStartedActivity());
        assertEquals("", PrefStore.getToken(act));
        error.findViewById(R.id.right).performClick();

        Resource<?, ?> asked = RepoRegistry.getApiClient().observeVerification().getValue();
        act.findViewById(R.id.text_resend).performClick();
        waitFor("the answer to the new verification", () -> {
            Resource<?, ?> now = RepoRegistry.getApiClient().observeVerification().getValue();
            return now != asked && now.getState() == Resource.ResourceState.DONE;
        });
        typeCode(act, smsCode(msisdn));
        act.findViewById(R.id.button_confirm).performClick();
        waitFor("the home screen", act::isFinishing);
    }

    /**
     * Job 3's resend, failed at the server (500): the error dialog shows the server's message; once
     * the server is back, resend gets a new code, and that code signs in.
     */
    @Test
    public void failedResendShowsTheErrorDialog() throws Exception {
        String msisdn = "60123450009";
        MainAct act = startApp().get();
        typeNumber(act, "123450009");
        act.findViewById(R.id.button).performClick();
        waitForPinScreen(act);

        int port = URI.create(server.baseUrl()).getPort();
        server.stop();
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        failing.createContext("/", exchange -> {
            byte[] body = "{\"error\":{\"code\":500,\"message\":\"Try again later\",\"result_code\":\"down\"}}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        failing.start();
        try {
            act.findViewById(R.id.text_resend).performClick();
            waitFor("the error dialog", () -> ShadowDialog.getLatestDialog() instanceof DialogPopup);
        } finally {
            failing.stop(0);
            server = LendStubServer.start(port);
        }
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("Try again later", ((TextView) error.findViewById(R.id.body_text)).getText().toString());
        error.findViewById(R.id.right).performClick();

        act.findViewById(R.id.text_resend).performClick();
        waitFor("the new code", () -> server.lastSms(msisdn) != null);
        typeCode(act, smsCode(msisdn));
        act.findViewById(R.id.button_confirm).performClick();
        waitFor("the home screen", act::isFinishing);
    }
}
