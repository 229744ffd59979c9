package com.dorvetec.tune.ui.home;

import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvetec.api.analytics.Analytics;
import com.dorvetec.api.model.Resource;
import com.dorvetec.lend.data.LendModels.Account;
import com.dorvetec.lend.data.LendModels.Balance;
import com.dorvetec.lend.data.LendModels.BalanceDetail;
import com.dorvetec.lend.data.LendModels.BalanceDetails;
import com.dorvetec.lend.data.LendModels.Notification;
import com.dorvetec.lend.data.LendModels.UserLevel;
import com.dorvetec.tune.AppConfig;
import com.dorvetec.tune.ui.ListItem;
import com.dorvetec.tune.ui.ListItemAdapter;
import com.dorvetec.tune.util.CurrencyFormatter;
import com.dorvetec.tune.util.MathUtil;
import com.dorvetec.tune.util.PrefStore;
import com.dorvetec.tune.util.RankResources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

import tune.lend.my.R;

public class HomeStatusFrag extends HomeFragment {

    /**
     * Indexed by level rank. showLevelUpDialog clamps the rank to 0..length-1, so ranks past the
     * last entry reuse the final background.
     */
    private static final int[] levelBackgrounds = {
            R.drawable.dialog_levelup_bg_new,
            R.drawable.dialog_levelup_bg_bronze,
            R.drawable.dialog_levelup_bg_silver,
            R.drawable.dialog_levelup_bg_gold,
            R.drawable.dialog_levelup_bg_diamond};

    private StatusFragViewModel viewModel;
    StatusFragViewModel.StatusBundle statusBundle;

    private ListItemAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    private ListView listView;
    private Account account;
    /**
     * Account from the last completed sync. rebuildList compares the new account with it to pick
     * the progress animation and detect a level-up. Null means there is no baseline, so the header
     * animates from 0.
     */
    private Account previousAccount;
    private List<BalanceDetails> balanceDetails;
    private HashMap<String, Balance> balanceMap;
    private ArrayList<ListItem> items = new ArrayList<>();
    private boolean showOnboard = false;

    /**
     * Non-null while the level-up dialog is open. showLevelUpDialog returns early in that state,
     * so only one dialog exists at a time.
     */
    private Dialog levelUpDialog = null;

    private void setSpinning(final boolean spinning) {
        Timber.d("SPINNER mSwipeContainer.setRefreshing(%b)", spinning);
        // Posted to the view's queue so the change runs on the UI thread, whichever thread called.
        swipeRefresh.post(() -> swipeRefresh.setRefreshing(spinning));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        viewModel = ViewModelProviders.of(getActivity()).get(StatusFragViewModel.class);

        // Observers owned by this fragment are removed first, so a recreated view does not attach
        // a second observer and handle each bundle twice.
        viewModel.getBundle().removeObservers(this);
        viewModel.getBundle().observe(this, newBundle -> {
            this.statusBundle = newBundle;
            // The three resources are reduced to their lowest common state. The list is rebuilt
            // only when account, balance details and balance map are all DONE.
            Resource rs = Resource.lowestCommonState(newBundle.account(),
                    newBundle.balanceDetails(),
                    newBundle.balanceMap());
            Timber.d("~~~~~~~~ StatusFrag statusFragBundle (account, balanceDetails, balanceMap)lcs result state:%s", rs.getState().name());
            switch (rs.getState()) {
                case DONE:
                    setSpinning(false);
                    account = newBundle.account().getData();
                    balanceMap = new HashMap<>(newBundle.balanceMap().getData());
                    balanceDetails = newBundle.balanceDetails().getData();
                    rebuildList();

                    // Assigned only after rebuildList, so the rebuild compares against the
                    // previous sync. The new account then becomes the baseline and is persisted
                    // for the next launch.
                    previousAccount = this.account;
                    PrefStore.saveLastAccount(this.previousAccount);

                    Notification notification = account.notification();
                    if (notification != null) {
                        String level = account.level().title();
                        // Without a "core" balance the event carries an empty value string.
                        String balanceString = balanceMap.containsKey("core")
                                ? CurrencyFormatter.formatCurrency(AppConfig.getLocale(), balanceMap.get("core").amount())
                                : "";

                        Analytics.send(Analytics.notificationEvent()
                                .action(notification.type())
                                .label(level)
                                .value(balanceString)
                                .build());
                    }
                    break;
                case FETCHING:
                case PREFETCH:
                    if (!swipeRefresh.isRefreshing()) {
                        setSpinning(true);
                    }
                    break;
                default:
                    setSpinning(false);
                    break;
            }

            // Called for every state, including DONE.
            ErrorDialogs.showError(rs, getContext());
        });

        View view = inflater.inflate(R.layout.home_status_frag, container, false);
        ButterKnife.bind(this, view);

        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        swipeRefresh.setColorSchemeResources(R.color.color_primary);
        swipeRefresh.setOnRefreshListener(() -> {
            Analytics.send(Analytics.actionEvent().action("statuspage-refresh-pull").build());
            Timber.d("onRefresh()   mNaturalRefresh:%s", true);
            // Pull-to-refresh passes true, while onStart passes false.
            viewModel.refresh(true);
        });

        listView = view.findViewById(R.id.listview);

        // setup listview to use ListItemAdapter, hookup the list, clear divider
        adapter = new ListItemAdapter(getContext(), items);
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);

        // fetch last synced
        previousAccount = PrefStore.getLastAccount();

        // setup onboarding notification note
        View onboardNotice = view.findViewById(R.id.onboard_notice);
        Context context = getContext();
        this.showOnboard = PrefStore.isOnboardingNotificationEnabled();
        if (this.showOnboard) {
            onboardNotice.setVisibility(View.VISIBLE);

            View body = onboardNotice.findViewById(R.id.onboard_body);
            int backgroundColor = ContextCompat.getColor(getActivity(), R.color.light_gray);
            Drawable background = ContextCompat.getDrawable(context, R.drawable.bg_rcorner);
            // MULTIPLY tints the drawable with the gray. The callout triangle gets the same tint
            // so the bubble and its pointer match.
            background.setColorFilter(backgroundColor, PorterDuff.Mode.MULTIPLY);
            body.setBackgroundDrawable(background);
            // Cleared as soon as the notice is shown, so it appears on one view creation only.
            // showOnboard keeps the flag for this fragment instance.
            PrefStore.clearOnboardingNotification();

            ImageView callout = view.findViewById(R.id.callout);
            Drawable shadow = ContextCompat.getDrawable(context, R.drawable.bubble_triangle_shadow2);
            shadow.setColorFilter(backgroundColor, PorterDuff.Mode.MULTIPLY);
            callout.setImageDrawable(shadow);

        } else {
            onboardNotice.setVisibility(View.GONE);
        }

        // setup testing button to trigger levelUp dialog
        FloatingActionButton testButton = view.findViewById(R.id.test_fab);
        testButton.setVisibility(View.INVISIBLE);
        testButton.setOnClickListener(v -> {
            showLevelUpDialog();
        });

        // setup + (products) floating button
        FloatingActionButton fab = view.findViewById(R.id.fab);
        fab.setOnClickListener(v -> openProductTabs());

        return view;
    }

    private void openProductTabs() {
        String level = account != null
                ? account.level().title()
                : "unknown";

        Analytics.send(Analytics.actionEvent().action("fixed-action-button").label(level).build());

        // open the product tabs
        ProductTabsFrag frag = new ProductTabsFrag();

        getHomeActivity().showBodyFragment(frag, "PROODUCTS_TABS_TAG");
    }

    /**
     * synchronized together with the levelUpDialog check keeps two callers from each building a
     * dialog.
     */
    private synchronized void showLevelUpDialog() {

        if (levelUpDialog != null) {
            return;
        }

        // Rank 0 never shows a level-up dialog.
        if (account.level().rank() == 0) {
            return;
        }

        UserLevel level = account.level();

        Analytics.send(Analytics.levelEvent().label(level.title()).action("level-up").build());

        // For example, the title "Gold" gives the event name "level_up-gold".
        String eventName = String.format("level_up-%s", level.title().toLowerCase());
        Analytics.send(Analytics.customEvent().name(eventName).build());

        levelUpDialog = new Dialog(getContext(), android.R.style.Theme_Light);
        levelUpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        levelUpDialog.setContentView(R.layout.dialog_levelup);

        // For example, rank 7 with five backgrounds uses index 4.
        int backgroundId = MathUtil.clamp(level.rank(), 0, levelBackgrounds.length - 1);
        View panel = levelUpDialog.findViewById(R.id.panel);
        panel.setBackgroundResource(levelBackgrounds[backgroundId]);

        ImageView badge = levelUpDialog.findViewById(R.id.badge);
        TextView levelText = levelUpDialog.findViewById(R.id.level);
        TextView subText = levelUpDialog.findViewById(R.id.sub_text);
        ImageView gift = levelUpDialog.findViewById(R.id.gift);

        View accept = levelUpDialog.findViewById(R.id.accept);
        // Clearing the field lets a later level-up open a new dialog. When reached through the
        // level-up action, previousAccount is already null, so this rebuild animates the header
        // from 0.
        accept.setOnClickListener(v -> {
            levelUpDialog.dismiss();
            levelUpDialog = null;
            rebuildList();
        });
        // Back and a tap outside cancel the dialog, which counts as accept.
        levelUpDialog.setOnCancelListener(d -> accept.performClick());

        levelText.setText(level.title().toUpperCase());

        // With no award text, both the text and the icon are hidden, whatever the icon name is.
        if (TextUtils.isEmpty(level.next_award_text())) {
            subText.setVisibility(View.INVISIBLE);
            gift.setVisibility(View.INVISIBLE);
        } else {
            subText.setText(level.next_award_text());

            // if missing icon name, default to gift icon
            String giftName = !TextUtils.isEmpty(level.next_award_icon())
                    ? level.next_award_icon()
                    : "gift";

            // "info" keeps the layout's own icon untouched. "none" removes the icon from the
            // layout.
            switch (giftName) {
                case "info":
                    break;
                case "none":
                    gift.setVisibility(View.GONE);
                    break;
                case "gift":
                default:
                    // gift and unknown icon names use the reward image
                    gift.setImageResource(R.drawable.ic_reward);
                    gift.setPadding(0, 0, 0, 0);
                    // Fully transparent, so no background shows behind the reward image.
                    gift.setBackgroundColor(Color.TRANSPARENT);
                    break;
            }
        }

        Drawable badgeDrawable = RankResources.getRankBadge(getContext(), level.rank());
        badge.setImageDrawable(badgeDrawable);

        Window window = levelUpDialog.getWindow();
        // Set before show so the animation applies to the opening.
        window.getAttributes().windowAnimations = R.style.dialog_levelup_animation;
        levelUpDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.d("event: onResume() called!");
        HomeAct homeAct = getHomeActivity();
        homeAct.actionBarManager.setEnabled(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Timber.d("onStart()");
        getHomeActivity().setTitle(null);
        getHomeActivity().setHomeUpEnabled(true);
        viewModel.refresh(false);

        // hide the soft keyboard
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(listView.getApplicationWindowToken(), 0);
    }

    /**
     * Row order is: level header (only when account is known), balance header, each group's
     * subheader followed by its details, then a bottom spacer.
     */
    private void rebuildList() {

        // build listview items
        items.clear();

        if (account != null) {
            if (previousAccount == null) {

                // While the onboarding notice shows, the header gets a copy of the account with
                // the third field null. Points, percentage and level are kept.
                Account updatedAccount = showOnboard
                        ? Account.create(account.percentage(), account.points(), null, account.level())
                        : account;

                // Animates from 0 to the current percentage.
                items.add(new LevelHeaderLvi(updatedAccount,
                        balanceMap,
                        0.0F,
                        account.percentage(),
                        null));
            } else {
                LevelHeaderLvi lvi;
                // Points went down. The animation starts and ends at the current percentage, so
                // nothing moves and no level-up fires.
                if (account.points() < previousAccount.points()) {
                    lvi = new LevelHeaderLvi(account, balanceMap, account.percentage(), account.percentage(), null);
                } else if (account.level().rank() == previousAccount.level().rank()) {
                    // Same rank: the bar animates from the old to the new percentage, for example
                    // 0.4 to 0.7.
                    lvi = new LevelHeaderLvi(account, balanceMap, previousAccount.percentage(), account.percentage(), null);
                } else {

                    // Rank changed with points not lower. The old level fills to 1.0 first. The
                    // action then drops the baseline and opens the dialog, and accepting it
                    // rebuilds from 0.
                    Runnable action = () -> {
                        previousAccount = null;
                        showLevelUpDialog();
                    };

                    lvi = new LevelHeaderLvi(previousAccount,
                            balanceMap,
                            previousAccount.percentage(),
                            1.0F,          // sync 100% first (before level-up)
                            action);
                }
                items.add(lvi);
            }
        }

        // add the balance details to list view
        items.add(new BalanceHeaderLvi(getString(R.string.my_balances)));

        // for each balance group:
        //   create a subheader
        //   add each balance detail beneath it
        for (BalanceDetails theBalanceDetails : balanceDetails) {
            BalanceSubHeaderLvi subHeaderLvi = new BalanceSubHeaderLvi(theBalanceDetails);
            items.add(subHeaderLvi);

            // A null or empty group still gets its subheader, but no detail rows.
            if (theBalanceDetails != null && theBalanceDetails.balances().size() > 0) {
                for (final BalanceDetail balanceDetail : theBalanceDetails.balances()) {
                    BalanceDetailLvi lvi = new BalanceDetailLvi(balanceDetail);
                    items.add(lvi);
                }
            }
        }

        // pad bottom
        items.add(new SpacerLvi(getContext().getResources().getDimensionPixelSize(R.dimen.home_bottom_spacer)));

        // display it
        adapter.notifyDataSetChanged();
    }


}
