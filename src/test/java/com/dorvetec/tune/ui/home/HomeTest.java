/*
 * Drives the home screens against LendStubServer over real HTTP. tokenFor gets a token through the
 * server's SMS login API, openHome stores it and launches MainAct so that it opens HomeAct, and
 * lend calls the server's lend API directly to change a user's points, loans or balance before the
 * app refreshes. The UI is read through text and shownText, which return null for a view that is
 * not shown or when no dialog is showing, so waitFor conditions can poll them. ShadowPhoenix takes
 * the place of ProcessPhoenix for the whole class and records restarts in a static list that
 * rebirthFrom searches. One test restarts the shared server on its port, and the tests after it
 * use the new instance.
 */
package com.dorvetec.tune.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvetec.api.model.Models;
import com.dorvetec.api.model.Resource;
import com.dorvetec.tune.AppHarness;
import com.dorvetec.tune.repo.RepoRegistry;
import com.dorvetec.tune.ui.main.MainAct;
import com.dorvetec.tune.ui.maintenance.MaintenanceActivity;
import com.dorvetec.tune.util.CurrencyFormatter;
import com.dorvetec.tune.util.PrefStore;
import com.jakewharton.processphoenix.ProcessPhoenix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.server.LendStubServer;
import tune.lend.my.R;

/**
 * Jobs 5-9 (home status, history, products, errors, maintenance) and the rules they rest on,
 * run from a signed-in start (job 4's path) against the stand-in server. Each test signs in its
 * own number, so the stand-in's state of one test does not reach another.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeTest.ShadowPhoenix.class)
public class HomeTest extends AppHarness {

    /** Job 5: level header and balances from the server; a pull to refresh shows the server's change. */
    @Test
    public void homeShowsLevelAndBalancesAndPullRefreshes() throws Exception {
        // A fresh number starts with the server's opening state: 0 points, a goal 100 points away,
        // a balance of 5.00 and nothing due.
        String token = tokenFor("60120000501");
        HomeAct home = openHome(token);
        assertEquals("New", text(home, R.id.statusTitle));
        assertEquals("0", text(home, R.id.score));
        assertEquals("100 points to Bronze", text(home, R.id.goal));
        assertEquals("5.00", text(home, R.id.balance_text));
        assertEquals("0.00", text(home, R.id.due_text));
        assertEquals("RM5.00", text(home, R.id.abar_balance_text));

        lend("POST", "dummy/loans", token, "");   // the server gives 50 points and a notice
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipe_refresh);
        pull(swipe);
        // The pull only asks for new data; it arrives from the server later, so the score is
        // awaited before the rest is read. At 50 of 100 points, 50 are left to Bronze.
        waitFor("the refreshed header", () -> "50".equals(text(home, R.id.score)));
        assertEquals("50 points to Bronze", text(home, R.id.goal));
        assertEquals("Points earned", text(home, R.id.notice_main));
        // Checked last: the screen must turn off the spinner that pull switched on, once the data
        // has arrived.
        waitFor("the spinner to stop", () -> !swipe.isRefreshing());
    }

    /** Job 5, first run: the onboarding header holds the points as points (Account.create order). */
    @Test
    public void onboardingHeaderKeepsPointsAndPercentageInPlace() throws Exception {
        String token = tokenFor("60120000502");
        // The loan is posted before openHome, so the first status the app loads already holds 50
        // points.
        lend("POST", "dummy/loans", token, "");   // 50 points, half way to Bronze
        HomeAct home = openHome(token);
        assertEquals(View.VISIBLE, home.findViewById(R.id.onboard_notice).getVisibility());
        assertEquals("50", text(home, R.id.score));
        assertEquals("50 points to Bronze", text(home, R.id.goal));
        // The onboarding copy of the account carries no notice.
        assertEquals(View.GONE, home.findViewById(R.id.notice).getVisibility());
    }

    /** Job 5: a refresh that reaches the next level fills the bar, then shows the level-up dialog. */
    @Test
    public void levelUpShowsDialogThenNewLevel() throws Exception {
        // levelUp has taken this number from 0 to 100 points and pulled, so the dialog naming the
        // new level is showing. The header changes to Bronze only after the dialog is accepted.
        HomeAct home = levelUp("60120000503");
        assertEquals("BRONZE", shownText(R.id.level));
        assertEquals("RM5 credit unlocked", shownText(R.id.sub_text));
        ShadowDialog.getLatestDialog().findViewById(R.id.accept).performClick();
        waitFor("the new level", () -> "Bronze".equals(text(home, R.id.statusTitle)));
        assertEquals("100", text(home, R.id.score));
    }

    /** Job 5: back closes the level-up dialog as accept does, and the header shows the new level. */
    @Test
    public void levelUpDialogClosedWithBack() throws Exception {
        HomeAct home = levelUp("60120000504");
        // Closing the dialog with back must lead to the same header change as the accept button.
        ShadowDialog.getLatestDialog().onBackPressed();
        waitFor("the new level", () -> "Bronze".equals(text(home, R.id.statusTitle)));
    }

    /** Job 5: a recreated home screen (a rotation) keeps the body fragment it showed and one shake listener. */
    @Test
    public void recreatedHomeKeepsItsScreenAndOneShakeListener() throws Exception {
        PrefStore.saveToken(tokenFor("60120000505"), RuntimeEnvironment.getApplication());
        // Built but not yet set up, so the accelerometer can be added to the shadow SensorManager
        // before HomeAct's create runs.
        ActivityController<HomeAct> controller =
                Robolectric.buildActivity(HomeAct.class, shadowOf(launch().get()).getNextStartedActivity());
        SensorManager sensors = controller.get().getSystemService(SensorManager.class);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        HomeAct home = controller.setup().get();
        home.findViewById(R.id.abar_menu).performClick();
        waitFor("the history", () -> history(home) != null);

        // recreate() destroys and rebuilds the activity as a configuration change does. The
        // history fragment must come back, and the old activity's listener must be gone, leaving
        // exactly one registered.
        HomeAct recreated = controller.recreate().get();
        assertTrue(history(recreated) != null);
        assertEquals(1, shadowOf(sensors).getListeners().size());
    }

    /** CurrencyFormatter: Bolivia's pattern formats, its negative form too. */
    @Test
    public void currencyFormatsBolivianAmounts() {
        // The negative sign goes before the currency prefix and the amount is padded to two
        // decimals: -1234.5 becomes -Bs 1,234.50.
        assertEquals("-Bs 1,234.50", CurrencyFormatter.formatCurrency("es_bo", new BigDecimal("-1234.5")));
    }

    /**
     * Job 6: the action bar menu opens the history: the phone number row, then the transactions.
     * The loan and points rows share an icon: each bulb is mutated first and keeps its own colour.
     */
    @Test
    public void historyShowsNumberThenTransactions() throws Exception {
        String token = tokenFor("60120000601");
        lend("POST", "dummy/loans", token, "");
        lend("POST", "loans", token, "product_id=credit_3");
        HomeAct home = openHome(token);
        home.findViewById(R.id.abar_menu).performClick();
        // Three rows are the phone number row plus one row for each of the two transactions posted
        // above. The wait needs both the history fragment and a filled adapter.
        waitFor("the history", () -> history(home) != null && history(home).getAdapter().getCount() == 3);
        ListView list = history(home);
        assertEquals("History", text(home, R.id.abar_text));
        assertEquals("Signed in as 60120000601", ((TextView) row(list, 0)).getText().toString());
        assertEquals("RM3 credit", ((TextView) row(list, 1).findViewById(R.id.main_text)).getText().toString());
        Drawable loanBulb = ((ImageView) row(list, 1).findViewById(R.id.bulb)).getDrawable();
        Drawable pointsBulb = ((ImageView) row(list, 2).findViewById(R.id.bulb)).getDrawable();
        // Each bulb carries its own MULTIPLY colour filter. If both rows shared one drawable that
        // was not mutated, the later setColorFilter would colour both.
        assertEquals(new PorterDuffColorFilter(0xFF2196F3, PorterDuff.Mode.MULTIPLY), loanBulb.getColorFilter());
        assertEquals(new PorterDuffColorFilter(0xFFFFC107, PorterDuff.Mode.MULTIPLY), pointsBulb.getColorFilter());
        // Different constant states show that mutate() gave each row its own drawable state.
        assertNotSame(loanBulb.getConstantState(), pointsBulb.getConstantState());
    }

    /**
     * Job 7: the FAB opens the products; confirming a credit product posts the loan, and the
     * action bar, the product header, the status screen and the history (opened before) show it.
     */
    @Test
    public void productsLoanIsConfirmedPostedAndShown() throws Exception {
        HomeAct home = openHome(tokenFor("60120000701"));
        // The history is opened before the loan so the test can later see it update; back then
        // returns to the status screen.
        home.findViewById(R.id.abar_menu).performClick();
        waitFor("the history", () -> history(home) != null && history(home).getAdapter().getCount() == 1);
        home.onBackPressed();
        ListView list = openProducts(home);
        TabLayout tabs = home.findViewById(R.id.tabs);
        assertEquals("Credit", tabs.getTabAt(0).getText());
        assertEquals("Voice", tabs.getTabAt(3).getText());
        assertEquals(5, list.getAdapter().getCount());   // header and four credit products
        assertEquals("Credit", ((TextView) row(list, 0).findViewById(R.id.credit_label)).getText().toString());
        assertTrue(list.getAdapter().isEnabled(1));      // RM3 opens at the first level
        assertFalse(list.getAdapter().isEnabled(2));     // RM5 does not

        // choose clicks the row and waits for the confirmation dialog. The right button confirms
        // it.
        choose(list, 1);
        assertEquals("Borrow RM3?", shownText(R.id.header_text));
        ShadowDialog.getLatestDialog().findViewById(R.id.right).performClick();
        waitFor("the result", () -> "Done".equals(shownText(R.id.header_text)));
        assertEquals("RM3 credit", shownText(R.id.body_text));
        // The opening 5.00 plus the RM3 loan gives RM8.00 in the action bar.
        waitFor("the new balance", () -> "RM8.00".equals(text(home, R.id.abar_balance_text)));
        // The product header shows 3.30 owed for the 3.00 loan, the same figure the status
        // screen's due shows after back.
        assertEquals("RM3.30", ((TextView) row(list, 0).findViewById(R.id.balance_text)).getText().toString());

        // Back from the products returns to the status screen, where due_text now shows the amount
        // owed.
        home.onBackPressed();
        waitFor("the new due", () -> "3.30".equals(text(home, R.id.due_text)));
        home.findViewById(R.id.abar_menu).performClick();
        // The history was opened before the loan. A count of 2 is the number row plus the new
        // loan.
        waitFor("the loan in the history", () -> history(home) != null && history(home).getAdapter().getCount() == 2);
        assertEquals("RM3 credit", ((TextView) row(history(home), 1).findViewById(R.id.main_text)).getText().toString());
    }

    /** Job 7, purchases: one the balance covers is taken; one it no longer covers shows the server's error. */
    @Test
    public void purchaseTakesBalanceOrShowsError() throws Exception {
        String token = tokenFor("60120000702");
        HomeAct home = openHome(token);
        ListView list = openProducts(home);
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();   // Internet, RM3.00
        assertEquals("Internet 1 GB", ((TextView) row(list, 1).findViewById(R.id.main_text)).getText().toString());

        choose(list, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.right).performClick();
        waitFor("the purchase", () -> "Done".equals(shownText(R.id.header_text)));
        // The purchase takes 3.00 from the opening 5.00, leaving 2.00, read straight from the
        // server.
        assertTrue(lend("GET", "balances", token, null).contains("\"amount\":2.00"));

        choose(list, 1);   // RM2.00 left
        ShadowDialog.getLatestDialog().findViewById(R.id.right).performClick();
        waitFor("the error", () -> "Server error".equals(shownText(R.id.header_text)));
        assertEquals("Your balance is too low for this", shownText(R.id.body_text));
        // The refused purchase leaves the balance at 2.00.
        assertTrue(lend("GET", "balances", token, null).contains("\"amount\":2.00"));
    }

    /**
     * LoanProductLvi: each row's button carries its own colour (a locked one the app's grey), and
     * its background is mutated first, so it shares no drawable state with another row's (else a
     * tint of one reaches every row).
     */
    @Test
    public void productRowsColourTheirOwnButtons() throws Exception {
        HomeAct home = openHome(tokenFor("60120000703"));
        ListView list = openProducts(home);
        // Items are taken before and after the tab switch: credit and locked are rows 1 and 2 of
        // the Credit tab, and internet is row 1 of the Internet tab, so the adapter's items change
        // with the tab.
        LoanProductLvi credit = (LoanProductLvi) list.getAdapter().getItem(1);
        LoanProductLvi locked = (LoanProductLvi) list.getAdapter().getItem(2);   // RM5 opens at Bronze
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();
        LoanProductLvi internet = (LoanProductLvi) list.getAdapter().getItem(1);

        // Each item's view is built fresh with no convertView, so the filters compared come from
        // separate inflations.
        Drawable creditButton = buttonShape(credit.getView(1, null, list));
        Drawable internetButton = buttonShape(internet.getView(1, null, list));
        assertEquals(new PorterDuffColorFilter(0xFFFF9800, PorterDuff.Mode.MULTIPLY), creditButton.getColorFilter());
        assertEquals(new PorterDuffColorFilter(0xFF4CAF50, PorterDuff.Mode.MULTIPLY), internetButton.getColorFilter());
        assertEquals(new PorterDuffColorFilter(0xFF9E9E9E, PorterDuff.Mode.MULTIPLY),
                buttonShape(locked.getView(2, null, list)).getColorFilter());
        // Different constant states show that the two backgrounds were mutated apart, so a tint on
        // one cannot reach the other.
        assertNotSame(creditButton.getConstantState(), internetButton.getConstantState());
    }

    /** Job 8: once the server refuses the session (401), the token is cleared and the app restarts into MainAct. */
    @Test
    public void unauthorizedClearsTokenAndRestartsIntoMainAct() throws Exception {
        HomeAct home = openHome(tokenFor("60120000801"));
        // Waits until the refresh of the restored token has finished, so that it cannot overlap
        // the server restart below.
        waitFor("the restored token's refresh", () -> {
            Resource<?, ?> refresh = RepoRegistry.getApiClient().observeTokenLogin().getValue();
            return refresh != null && refresh.getState() == Resource.ResourceState.DONE;
        });
        // The server forgets every session: a new stand-in on the same port, with new keys.
        int port = URI.create(server.baseUrl()).getPort();
        server.stop();
        server = LendStubServer.start(port);

        // The pull sends a request with the old token. The app's response to the 401 ends in
        // ShadowPhoenix.triggerRebirth, with this HomeAct as the context.
        pull(home.findViewById(R.id.swipe_refresh));
        waitFor("the restart from the home screen", () -> rebirthFrom(home) != null);
        assertEquals("", PrefStore.getToken(home));
        assertEquals(MainAct.class.getName(), rebirthFrom(home).getComponent().getClassName());
    }

    /** Job 8: ErrorDialogs shows one dialog per error state and leaves other states alone. */
    @Test
    public void errorDialogPerState() throws Exception {
        // One activity is the context for every dialog. Each assertErrorDialog call shows a new
        // dialog, which is checked through ShadowDialog.getLatestDialog.
        Context act = launch().get();
        assertErrorDialog(act, Resource.ResourceState.ERROR_NO_NETWORK, null,
                "No internet connection", "Please check your internet connection and try again.");
        assertErrorDialog(act, Resource.ResourceState.ERROR_TIMEOUT, null,
                "The connection timed out", "The connection timed out");
        assertErrorDialog(act, Resource.ResourceState.ERROR_MAINTENANCE, "",
                "Server error", "We are doing some maintenance right now. Please try again later.");
        // An ERROR_SERVER with a message shows that message; with an empty message it falls back
        // to a general text.
        assertErrorDialog(act, Resource.ResourceState.ERROR_SERVER, "Out of stock", "Server error", "Out of stock");
        assertErrorDialog(act, Resource.ResourceState.ERROR_SERVER, "", "Server error",
                "Something went wrong. Please try again.");
        assertErrorDialog(act, Resource.ResourceState.ERROR_UNKNOWN, null, "Unknown error", "Unknown error");

        // The latest dialog is kept so the two states that are not errors can be shown to open
        // none: both calls return false and the latest dialog stays the same.
        Dialog last = ShadowDialog.getLatestDialog();
        assertFalse(ErrorDialogs.showError(Resource.newBuilder().setState(Resource.ResourceState.DONE).build(), act));
        assertFalse(ErrorDialogs.showError(Resource.newBuilder().setState(Resource.ResourceState.FETCHING).build(), act));
        assertEquals(last, ShadowDialog.getLatestDialog());
    }

    /** Job 9: BaseFragment.openMaintenance() opens the maintenance screen; its link closes it. */
    @Test
    public void maintenanceScreenOpensAndCloses() throws Exception {
        MainAct main = launch().get();
        // The phone fragment is found by its tag "Phone". The wait covers the time before MainAct
        // adds it.
        waitFor("the phone screen", () -> main.getSupportFragmentManager().findFragmentByTag("Phone") != null);
        ((com.dorvetec.tune.ui.BaseFragment) main.getSupportFragmentManager().findFragmentByTag("Phone")).openMaintenance();
        // nextStarted builds the MaintenanceActivity from the intent that openMaintenance started.
        MaintenanceActivity maintenance = (MaintenanceActivity) nextStarted(main);
        assertNotNull(maintenance.getSupportActionBar().getCustomView().findViewById(R.id.abar_image));
        maintenance.findViewById(R.id.link).performClick();
        assertTrue(maintenance.isFinishing());
    }

    // region helpers

    /** Stands in for ProcessPhoenix: records the rebirth instead of ending the test's JVM. */
    @Implements(ProcessPhoenix.class)
    public static class ShadowPhoenix {
        /**
         * Static and never cleared, so it collects rebirths from every test in the class;
         * rebirthFrom tells them apart by the context object.
         */
        static final List<Object[]> rebirths = new ArrayList<>();

        @Implementation
        protected static void triggerRebirth(Context context, Intent... nextIntents) {
            // Keeps only the first of the next intents, beside the context that asked for the
            // restart.
            rebirths.add(new Object[]{context, nextIntents[0]});
        }
    }

    private static Intent rebirthFrom(Context context) {
        // Compares by identity, so only a rebirth asked for by this exact activity instance
        // matches. Returns the first such intent, or null.
        for (Object[] rebirth : ShadowPhoenix.rebirths) {
            if (rebirth[0] == context) {
                return (Intent) rebirth[1];
            }
        }
        return null;
    }

    private static void assertErrorDialog(Context act, Resource.ResourceState state, String message,
                                          String header, String body) {
        // Builds a Resource with the given state and an ErrorInfo of code 500 that carries the
        // message. The state's name is the assert message, so a failure names the case.
        Resource resource = Resource.newBuilder().setState(state)
                .setError(Models.ErrorInfo.create(500, message, "")).build();
        assertTrue(state.name(), ErrorDialogs.showError(resource, act));
        assertEquals(state.name(), header, shownText(R.id.header_text));
        assertEquals(state.name(), body, shownText(R.id.body_text));
    }

    /**
     * A token for this number, got from the stand-in as the app's SMS login gets one (AppHarness.signIn,
     * through the phone and PIN screens, lost the phone field's focus while typing when it ran late in
     * this class, so these tests take job 4's path: a stored token that MainAct restores).
     */
    private static String tokenFor(String msisdn) throws Exception {
        // The msisdn goes in a header to ask for a verification SMS. The six digits after "pin="
        // in that SMS are then exchanged, with method=sms, for a token, which a regex takes from
        // the JSON answer.
        http("POST", "core/api/v3/auth/verifications", msisdn, null, "");
        Matcher code = Pattern.compile("pin=(\\d{6})").matcher(server.lastSms(msisdn));
        assertTrue(code.find());
        String answer = http("POST", "core/api/v3/auth/tokens", msisdn, null, "method=sms&code=" + code.group(1));
        Matcher token = Pattern.compile("\"token\":\"([^\"]+)\"").matcher(answer);
        assertTrue(answer, token.find());
        return token.group(1);
    }

    /** Stores the token and launches the app, which restores it and goes home (job 4); waits for the status. */
    private static HomeAct openHome(String token) throws Exception {
        // Saved in the application's prefs before launch, so MainAct finds the token on its first
        // start and starts HomeAct.
        PrefStore.saveToken(token, RuntimeEnvironment.getApplication());
        Activity next = nextStarted(launch().get());
        assertTrue(String.valueOf(next), next instanceof HomeAct);
        // text returns null until the score view is shown, so this waits for the first status to
        // load.
        waitFor("the status header", () -> text(next, R.id.score) != null);
        return (HomeAct) next;
    }

    /** Opens home for this number, reaches Bronze (100 points) and pulls: the level-up dialog shows. */
    private static HomeAct levelUp(String msisdn) throws Exception {
        String token = tokenFor(msisdn);
        HomeAct home = openHome(token);
        // Two dummy loans of 50 points each reach 100 points, the Bronze goal the status screen
        // counts toward.
        lend("POST", "dummy/loans", token, "");
        lend("POST", "dummy/loans", token, "");
        pull(home.findViewById(R.id.swipe_refresh));
        // The level bar animates from its first draw; the dialog follows the animation.
        waitFor("the level-up dialog", () -> draw(home) && shownText(R.id.level) != null);
        return home;
    }

    private static ListView openProducts(HomeAct home) throws Exception {
        home.findViewById(R.id.fab).performClick();
        // More than one row means the header and at least one product have arrived.
        waitFor("the products", () -> home.findViewById(R.id.tabs) != null
                && ((ListView) home.findViewById(R.id.listview)).getAdapter().getCount() > 1);
        return home.findViewById(R.id.listview);
    }

    private static void choose(ListView list, int position) throws Exception {
        // position is also passed as the item id. The row view passed is a fresh one from the
        // adapter, not the one on screen.
        list.performItemClick(row(list, position), position, position);
        waitFor("the confirmation", () -> shownText(R.id.right) != null);
    }

    private static ListView history(HomeAct home) {
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.container);
        // Null while another fragment is in the container, which lets callers poll with
        // history(home) != null.
        return shown instanceof HistoryFrag ? shown.getView().findViewById(R.id.listview) : null;
    }

    /** Pulls the status list down: the swipe layout's refresh listener, as the gesture calls it. */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        // SwipeRefreshLayout has no getter for its listener, so the private mListener field is
        // read by reflection. setRefreshing(true) comes first so the spinner is on, as after a
        // real pull, before onRefresh runs.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** The button's shape: the first layer of its (ripple) background. */
    private static Drawable buttonShape(View row) {
        // Expects the button's background to be a LayerDrawable. Layer 0 holds the colour filter
        // the tests read.
        return ((LayerDrawable) row.findViewById(R.id.button).getBackground()).getDrawable(0);
    }

    private static View row(ListView list, int position) {
        // Inflates a new row on every call, with no convertView, so two calls never return the
        // same view.
        return list.getAdapter().getView(position, null, list);
    }

    /** Draws what the screen shows, as each frame on a device does. */
    private static boolean draw(Activity act) {
        // Needs a decor view that has been laid out: createBitmap throws when the width or height
        // is zero.
        View screen = act.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        return true;
    }

    /** The text of a shown view with this id, or null. */
    private static String text(Activity act, int id) {
        View view = act.findViewById(id);
        // isShown also checks every parent, so a view inside a hidden container reads as null.
        return view instanceof TextView && view.isShown() ? ((TextView) view).getText().toString() : null;
    }

    /** The text of a view in the dialog showing last, or null. */
    private static String shownText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A latest dialog that is no longer showing counts as none, so a wait for a new dialog is
        // not met by an old, closed one.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        View view = dialog.findViewById(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    private static String lend(String method, String call, String token, String form) throws Exception {
        // Lend calls go under carrier/api/v3/lend/ and carry only the token in Authorization; the
        // auth calls send the Msisdn header instead.
        return http(method, "carrier/api/v3/lend/" + call, null, token, form);
    }

    private static String http(String method, String path, String msisdn, String token, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (msisdn != null) {
            c.setRequestProperty("Msisdn", msisdn);
        }
        if (token != null) {
            c.setRequestProperty("Authorization", token);
        }
        // A null form sends no body at all; an empty string sends an empty url-encoded body.
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Any status of 300 or above fails the test, with the method, the path and the code in the
        // message.
        assertTrue(method + " " + path + ": " + c.getResponseCode(), c.getResponseCode() < 300);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // A 204 is read as an empty body instead of opening the response stream; other bodies are
        // read in full and decoded as UTF-8.
        try (InputStream in = c.getResponseCode() == 204 ? InputStream.nullInputStream() : c.getInputStream()) {
            in.transferTo(body);
        }
        return body.toString(StandardCharsets.UTF_8);
    }

    // endregion
}
