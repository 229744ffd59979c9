package com.dorvetec.tune.ui.home;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;

import com.dorvetec.api.model.Resource;
import com.dorvetec.lend.data.LendModels;
import com.dorvetec.tune.repo.RepoRegistry;

import java.util.List;

/**
 * Holds the transaction history for HistoryFrag. Because HistoryFrag takes it from the activity,
 * it lasts as long as the activity.
 */
public class HistoryViewModel extends AndroidViewModel {  // AndroidViewModel provides getApplication

    private final MediatorLiveData<Resource<Void, List<LendModels.Transaction>>> transactionsData;

    public HistoryViewModel(Application application) {
        super(application);

        // The mediator gives this view model its own LiveData while its values come from the
        // repository.
        transactionsData         = new MediatorLiveData<>();
        LiveData<Resource<Void, List<LendModels.Transaction>>> datasource
                 = RepoRegistry.getRepo().getTransactions();

        // relay every value of the repository source
        transactionsData.addSource(datasource, transactionsData::setValue);
    }


    /**
     * The return type is LiveData, so callers can observe the mediator but cannot set values on
     * it. Each call asks the repository again, which fetches only a stale or invalid list.
     */
    public LiveData<Resource<Void, List<LendModels.Transaction>>> getTransactions() {
        RepoRegistry.getRepo().getTransactions();
        return transactionsData;
    }
}
