/*
 * Base for activities that ties Rx subscriptions and dialogs to the start–stop cycle. A fresh
 * CompositeSubscription is made in each onStart and unsubscribed in onStop, and tracked dialogs
 * are dismissed on stop. The activity reports its lifecycle through its own registry.
 */
package com.dorvetec.tune.ui;

import android.app.Dialog;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleRegistry;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public abstract class BaseActivity extends AppCompatActivity {

    static {
        // Runs once, when the class is loaded, and applies to the whole process.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    /**
     * Null before the first onStart. It is only usable between onStart and onStop.
     */
    protected CompositeSubscription subscriptions;  // subscriptions, unsubscribed in onStop
    private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    public LifecycleRegistry getLifecycleRegistry() { return lifecycleRegistry; }

    private final List<Dialog> dialogs = new ArrayList<>();

    protected void clearDialogs() {
        for (Dialog dialog: dialogs) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        dialogs.clear();
    }

    @Override
    public Lifecycle getLifecycle() {
        return getLifecycleRegistry();
    };

    @Override
    public void onStart() {
        subscriptions = new CompositeSubscription();
        super.onStart();
    }

    @Override
    public void onStop() {
        // Unsubscribed before super.onStop, so subscriber work ends before the framework's stop
        // handling.
        subscriptions.unsubscribe();
        clearDialogs();
        super.onStop();
    }

}
