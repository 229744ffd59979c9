package com.dorvetec.tune.ui.home;

import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.Observer;

import com.dorvetec.api.model.Resource;

final class ValueRelayO implements Observer {
    private final MediatorLiveData target;

    private ValueRelayO(MediatorLiveData target) {
        this.target = target;
    }

    static Observer create(MediatorLiveData target) {
        return new ValueRelayO(target);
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
