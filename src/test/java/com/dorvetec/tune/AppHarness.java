/*
 * Shared base for the Robolectric app tests. It holds one LendStubServer on a free loopback port,
 * publishes its address as the app.server system property, and drains the main looper after each
 * test. The helpers build on each other: signIn calls startApp, then typeNumber, waitForPinScreen,
 * smsCode and typeCode in that order, and waitFor turns the looper between the steps that wait on
 * the server. The static server is shared by every subclass in the JVM, so whatever state it keeps
 * for a number carries from one test class to the next.
 */
package com.dorvetec.tune;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.widget.EditText;

import com.dorvetec.tune.ui.main.MainAct;
import com.dorvetec.tune.ui.main.PinFrag;
import com.dorvetec.tune.ui.widget.PinFieldView;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.server.LendStubServer;
import tune.lend.my.R;

/**
 * What the start and the job tests share: the stand-in server on loopback, the app pointed at it
 * (set before Robolectric creates BankApp), and a main looper that runs while the app waits on it.
 */
public abstract class AppHarness {

    /**
     * Static, so one server serves every test class in the JVM; HomeTest replaces it with a new
     * instance on the same port, and later classes then use that one.
     */
    protected static LendStubServer server;

    /**
     * Port 0 lets the server pick a free port, and the null check keeps a single server for every
     * subclass.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = LendStubServer.start(0);
        }
        // Set again for every class, not only when the server is first made, so each class's
        // application reads the current base URL.
        System.setProperty("app.server", server.baseUrl());
    }

    /**
     * Runs what the test's last step posted before Robolectric drops it: ButterKnife's click
     * listeners re-enable themselves (a static flag) through a posted runnable, and without it the
     * next test's first click would be ignored.
     */
    @After
    public void runPostedWork() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches the app the way the launcher does: the manifest's MAIN/LAUNCHER activity. */
    protected static ActivityController<MainAct> launch() {
        // The launch intent comes from the package manager, so the test opens the activity the
        // manifest declares for launching. setup() then takes MainAct through create, start,
        // resume and visible.
        Intent intent = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("tune.lend.my");
        return Robolectric.buildActivity(MainAct.class, intent).setup();
    }

    /** Runs the main looper (and the app's clock) until the condition holds, for ten seconds at most. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time, 10 000 ms from now. Each turn moves the looper's clock
        // on 100 ms, then sleeps 20 ms of real time so network work on other threads can finish
        // and post back. The condition is checked before the first idle, so one that already holds
        // returns at once, and a condition that throws ends the wait with that exception.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * Builds and sets up the activity that from asked to start, or returns null if it started
     * none. getNextStartedActivity removes the intent it returns, so a second call sees the next
     * start.
     */
    protected static Activity nextStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : Robolectric.buildActivity(activityClass(next), next).setup().get();
    }

    /** Launches the app and lets the splash close (2.9 s): the phone screen is then in front. */
    protected static ActivityController<MainAct> startApp() {
        ActivityController<MainAct> controller = launch();
        // Moves the looper clock 3 s ahead and runs everything due by then, which covers the
        // splash's delayed close with a margin.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return controller;
    }

    /** Types a national number (without the +60) into the phone field, one key at a time. */
    protected static void typeNumber(MainAct act, String number) {
        EditText field = act.findViewById(R.id.phone_field);
        field.requestFocus();
        field.getText().clear();
        // The field is cleared first so earlier text does not stay, and it is filled one character
        // at a time so its text watchers fire once per key, as with typing.
        for (char c : number.toCharArray()) {
            field.append(String.valueOf(c));
        }
        // Runs what the text changes posted before the caller clicks Continue.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until MainAct shows the PIN screen. */
    protected static PinFrag waitForPinScreen(MainAct act) throws Exception {
        // Waits for a resumed PinFrag, not only an added one, so its fields exist and can take
        // touches.
        waitFor("the PIN screen", () -> {
            Fragment shown = act.getSupportFragmentManager().findFragmentById(R.id.container);
            return shown instanceof PinFrag && shown.isResumed();
        });
        return (PinFrag) act.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The six-digit code in the last SMS the server sent to this number (for example 60123456789). */
    protected static String smsCode(String msisdn) {
        // Takes the first run of exactly six digits that stands alone in the last SMS to this
        // number. The word boundaries keep it from matching inside a longer number such as the
        // msisdn, so for "Your code is 123456" the result is 123456.
        Matcher code = Pattern.compile("\\b\\d{6}\\b").matcher(server.lastSms(msisdn));
        if (!code.find()) {
            throw new AssertionError("no code in the SMS to " + msisdn);
        }
        return code.group();
    }

    /** Taps the first PIN field (which empties the fields) and types the code into the focused field. */
    protected static void typeCode(MainAct act, String code) {
        PinFieldView pins = act.findViewById(R.id.pinfield_view);
        // A down and an up at (1,1) with the same timestamp make a tap. Focus is looked up again
        // for every digit, so the code relies on the PIN view moving focus to the next field as
        // each digit arrives.
        long now = SystemClock.uptimeMillis();
        pins.getPinField(0).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        pins.getPinField(0).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        for (char c : code.toCharArray()) {
            ((EditText) pins.findFocus()).append(String.valueOf(c));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Signs in as a user does: phone number, Continue, the code from the SMS, Confirm. Returns the
     * MainAct, which has started HomeAct (shadowOf(act).getNextStartedActivity(), or nextStarted).
     * The parameter is a CharSequence so that ApiHarness's signIn(String) stays an overload of its own.
     */
    protected static MainAct signIn(CharSequence number) throws Exception {
        // The SMS is looked up under "60" plus the national number: signIn("123450007") reads the
        // SMS to 60123450007. The test treats MainAct finishing as the end of the sign-in.
        MainAct act = startApp().get();
        typeNumber(act, number.toString());
        act.findViewById(R.id.button).performClick();
        waitForPinScreen(act);
        typeCode(act, smsCode("60" + number));
        act.findViewById(R.id.button_confirm).performClick();
        waitFor("the home screen", act::isFinishing);
        return act;
    }

    /**
     * Loads the class that the intent's component names, so buildActivity can create it. The
     * intent must name its component, and a class that cannot be found becomes an
     * IllegalStateException.
     */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
