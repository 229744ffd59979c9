/*
 * Gives HomeAct the repository's balance map as LiveData. The repository request is made once when
 * the view model is built, and each value it emits is forwarded unchanged into a MediatorLiveData
 * that the activity observes.
 */
package com.dorvetec.tune.ui.home;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;

import com.dorvetec.api.model.Resource;
import com.dorvetec.lend.data.LendModels;
import com.dorvetec.tune.repo.RepoRegistry;

import java.util.Map;

public class HomeActViewModel extends AndroidViewModel {

    // region bindings
    private final MediatorLiveData<Resource<Void, Map<String, LendModels.Balance>>> liveData = new MediatorLiveData<>();
    // endregion


    public HomeActViewModel(Application application)
    {
        super(application);

        LiveData<Resource<Void, Map<String, LendModels.Balance>>> ld = RepoRegistry.getRepo().getBalanceMap(false);
        // The mediator listens to its source only while it has an active observer itself, so
        // values flow only while HomeAct is started.
        liveData.addSource(ld, liveData::setValue);
    }

    public LiveData<Resource<Void, Map<String, LendModels.Balance>>> getBalanceMap()
    {
        return liveData;
    }



}
