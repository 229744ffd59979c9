package com.dorvetec.tune.ui;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.dorvetec.tune.ui.maintenance.MaintenanceActivity;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;
import timber.log.Timber;

/**
 * Contains several methods customizing the fragments in this project.
 */
public class BaseFragment extends Fragment {

    protected CompositeSubscription subscriptions;  // subscriptions, unsubscribed in onStop

    private final List<Dialog> dialogs = new ArrayList<>();

    /**
     * Adds a dialog to a list that gets dismissed in onStop.
     * @param dialog
     * @return the dialog
     */
    protected Dialog addDialog(Dialog dialog) {
        dialogs.add(dialog);
        return dialog;
    }

    /**
     * Handles a back press; this default does not consume it.
     * @return true if the back press was consumed
     */
    public boolean processBackPressed() {
        Timber.d("JuvoFragment.processBackPressed()");
        return false;
    }

    public void openMaintenance() {
        startActivity(new Intent(getContext(), MaintenanceActivity.class));
    }

    /**
     * Called from onStop. The list is emptied so that a restarted fragment begins with no stale
     * dialogs.
     */
    protected void dismissDialogs() {
        for (Dialog dialog: dialogs) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        dialogs.clear();
    }

    @Override
    public void onStart() {

    Timber.d("TEST BANK JuvoFragment.onStart  (new mRxSubs )");
        // A new instance on each start, since onStop unsubscribes the previous one.
        subscriptions = new CompositeSubscription();
        super.onStart();
    }

    @Override
    public void onStop() {
        String cName = getClass().getSimpleName();
        // The identity hash tells apart several live instances of the same fragment class in the
        // log.
        int sysID = System.identityHashCode(this);
        dismissDialogs();
        Timber.d("TEST BANK JuvoFragment.onStop (tear down mRxSubs) name:%s   id:%d", cName, sysID);
        // Dialogs are dismissed first and then the subscriptions end, before the superclass stops.
        subscriptions.unsubscribe();
        super.onStop();
    }

}
