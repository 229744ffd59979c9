package com.dorvetec.tune.ui.home;

import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.Observer;

import com.dorvetec.api.model.Resource;

final class ValueRelayK implements Observer {
    private final MediatorLiveData target;

    private ValueRelayK(MediatorLiveData target) {
        this.target = target;
    }

    static Observer create(MediatorLiveData target) {
        return new ValueRelayK(target);
    }

    /**
     * Forwards every emitted Resource to target through setValue. A non-Resource value makes the cast
     * throw.
     */
    @Override
    public void onChanged(Object model) {
        target.setValue((Resource) model);
    }
}
