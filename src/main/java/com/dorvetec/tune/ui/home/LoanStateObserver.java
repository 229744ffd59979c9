package com.dorvetec.tune.ui.home;

import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.Observer;

import com.dorvetec.api.model.Resource;

final class LoanStateObserver implements Observer {
    private final MediatorLiveData target;

    private LoanStateObserver(MediatorLiveData target) {
        this.target = target;
    }

    static Observer create(MediatorLiveData target) {
        return new LoanStateObserver(target);
    }

    /**
     * Forwards loan state Resources to target through setValue. In ProductTabsViewModel, target is
     * loanResult, which is shared with purchase state.
     */
    @Override
    public void onChanged(Object model) {
        target.setValue((Resource) model);
    }
}
