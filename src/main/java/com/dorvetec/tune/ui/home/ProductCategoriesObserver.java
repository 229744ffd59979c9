package com.dorvetec.tune.ui.home;

import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.Observer;

import com.dorvetec.api.model.Resource;

final class ProductCategoriesObserver implements Observer {
    private final MediatorLiveData target;

    private ProductCategoriesObserver(MediatorLiveData target) {
        this.target = target;
    }

    static Observer create(MediatorLiveData target) {
        return new ProductCategoriesObserver(target);
    }

    /**
     * Forwards category Resources to target through postValue, while the other relays in this package use
     * setValue.
     */
    @Override
    public void onChanged(Object data) {
        target.postValue((Resource)data);
    }
}
