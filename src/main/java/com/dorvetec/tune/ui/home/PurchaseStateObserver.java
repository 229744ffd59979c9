package com.dorvetec.tune.ui.home;

import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.Observer;

import com.dorvetec.api.model.Resource;

final class PurchaseStateObserver implements Observer {
    private final MediatorLiveData target;

    private PurchaseStateObserver(MediatorLiveData target) {
        this.target = target;
    }

    static Observer create(MediatorLiveData target) {
        return new PurchaseStateObserver(target);
    }

    /**
     * Forwards purchase state Resources to target through setValue. In ProductTabsViewModel, target is
     * loanResult, which is shared with loan state.
     */
    @Override
    public void onChanged(Object model) {
        target.setValue((Resource) model);
    }
}
