/*
 * Hosts one container where a status fragment sits at the base and body fragments are stacked on
 * top of it, plus an action bar run by ActionBarManager that fragments drive through the public
 * setters. onCreate builds the action bar, observes the view model's balance map, and writes the
 * "core" balance into the action bar once a load reaches DONE. It also starts a shake detector,
 * which onDestroy stops. showBodyFragment pushes every body fragment under the back-stack name
 * "BODY_FRAG", so popBodyFragment can unwind all of them at once, while the Up button pops only
 * one.
 */
package com.dorvetec.tune.ui.home;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.dorvetec.api.model.Resource;
import com.dorvetec.lend.data.LendModels;
import com.dorvetec.tune.ui.BaseActivity;
import com.dorvetec.tune.ui.BaseFragment;
import com.dorvetec.tune.util.CurrencyFormatter;
import com.squareup.seismic.ShakeDetector;
import timber.log.Timber;

import java.util.Map;

import tune.lend.my.R;

public class HomeAct extends BaseActivity {
    // has the body fragment and action bar
    // receives events from the body fragment and acts accordingly

    public ActionBarManager actionBarManager;

    private HomeActViewModel viewModel;

    private ShakeDetector shakeDetector;


    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);

        // The action bar's click callback opens HistoryFrag as a body fragment with no tag, so it
        // goes through the same back-stack naming as any other body fragment.
        actionBarManager = new ActionBarManager(getSupportActionBar(), v -> showBodyFragment(new HistoryFrag(), null));

        // ViewModelProviders scopes the view model to this activity, so a recreated activity gets
        // the same instance and its LiveData, instead of building a new one that would ask the
        // repository again.
        viewModel = ViewModelProviders.of(this).get(HomeActViewModel.class);

        // With the activity as lifecycle owner, updates arrive only while it is started, and the
        // observer is removed when it is destroyed.
        viewModel.getBalanceMap().observe(this, resource -> {

            Timber.d("~~~~~~~  HomeActivity balancemap watcher state:%s", resource.getState());

            // Other states are only logged; a DONE map that is null or lacks a "core" entry also
            // leaves the action bar text as it was.
            if (resource.getState().equals(Resource.ResourceState.DONE)) {
                Map<String, LendModels.Balance> balanceMap = resource.getData();
                if (balanceMap != null && balanceMap.containsKey("core")) {
                    LendModels.Balance balance = balanceMap.get("core");
                    String balanceStr = CurrencyFormatter.formatCurrency("ms_my", balance.amount());
                    actionBarManager.mAbarBalanceText.setText(balanceStr);
                }
            }
        });

        // Debug shake sensor for HomeQaFragment
        SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Created on the main thread, so work posted through it, here the fragment transaction,
        // runs on that thread and not in the sensor callback.
        final Handler handler = new Handler();
        ShakeDetector.Listener listener = () -> {

            String buildType = "release";

            Timber.d("SHAKE!!!!!!! buildtype:%s", buildType);
            if ("release".equals("release") || "release".equals("demo")) return;

            handler.post(new Runnable() {
                @Override public void run()
                {
                    HomeQaFragment frag = new HomeQaFragment();
                    showBodyFragment(frag, null);
                }
            });
        };
        // start here and stop in onDestroy are a pair; the detector listens for the whole life of
        // the activity, not only while it is visible.
        shakeDetector = new ShakeDetector(listener);
        shakeDetector.start(sensorManager);


        // The status fragment is added without a back-stack entry, so it is the base that body
        // fragments are popped back to. A recreated activity keeps the fragments it restored.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                                       .replace(R.id.container, new HomeStatusFrag())
                                       .commit();
        }
    }

    @Override protected void onDestroy()
    {
        // Releases the sensor that start registered in onCreate before the activity goes away.
        shakeDetector.stop();
        super.onDestroy();
    }

    public void showBodyFragment(BaseFragment frag, String tag)
    {
        FragmentTransaction txn = getSupportFragmentManager().beginTransaction();
        txn.replace(R.id.container, frag, tag);
        // Every body fragment uses the same entry name, which is the name popBodyFragment pops
        // back to.
        txn.addToBackStack("BODY_FRAG");
        // commit is asynchronous, so the replace happens on a later main-loop pass; calling this
        // after the activity has saved its state throws.
        txn.commit();
    }

    public void popBodyFragment()
    {
        // POP_BACK_STACK_INCLUSIVE pops the "BODY_FRAG" entries themselves too, returning to
        // HomeStatusFrag.
        getSupportFragmentManager().popBackStack("BODY_FRAG", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void setActionBarVisible(boolean set)
    {
        actionBarManager.setMenuVisible(set);
    }

    public void setTitle(String title)
    {
        actionBarManager.showTitle(title);
    }

    public void setBalanceVisible(boolean visible)
    {
        actionBarManager.setBalanceVisible(visible);
    }

    public void setHomeUpEnabled(boolean enable)
    {
        actionBarManager.setMenuVisible(enable);
    }


    @Override public boolean onOptionsItemSelected(MenuItem item)
    {
        // Up pops only the top entry, so nested body fragments close one at a time. On an empty
        // back stack nothing happens, but the event is still reported as handled.
        if (item.getItemId() == android.R.id.home) {
            FragmentManager fm = getSupportFragmentManager();
            fm.popBackStack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
