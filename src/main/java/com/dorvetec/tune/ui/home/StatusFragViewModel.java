/*
 * Combines account, balance map and balance details from the repository into one immutable
 * StatusBundle held in a MediatorLiveData. Each source replaces only its own field by copying the
 * current bundle through toBuilder, so the other two keep their last values. refresh asks the
 * repository for all three again. When the user started the refresh, it first marks them for
 * prefetch.
 */
package com.dorvetec.tune.ui.home;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;

import com.dorvetec.api.model.Resource;
import com.dorvetec.lend.data.LendModels;
import com.dorvetec.tune.repo.RepoRegistry;

import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class StatusFragViewModel extends AndroidViewModel {
    private final MediatorLiveData<StatusBundle> bundle = new MediatorLiveData<>();

    public StatusFragViewModel(Application application) {
        super(application);

        // Must come before addSource, because the lambdas call bundle.getValue().toBuilder() and
        // would throw NullPointerException on a null value. The default holds three empty
        // Resources.
        bundle.setValue(StatusBundle.createDefault().build());

        bundle.addSource(RepoRegistry.getRepo().getAccount(false), account -> {
            Timber.d("~~~~~~   source Account was updated");
            // Setters reject null, so a source that emits null throws here instead of storing it.
            bundle.setValue(bundle.getValue().toBuilder().setAccount(account).build());
        });
        bundle.addSource(RepoRegistry.getRepo().getBalanceMap(false), balanceMap -> {
            Timber.d("~~~~~~   source balanceMap was updated");
            bundle.setValue(bundle.getValue().toBuilder().setBalanceMap(balanceMap).build());
        });
        bundle.addSource(RepoRegistry.getRepo().getBalanceDetails(false), balanceDetails -> {
            Timber.d("~~~~~~   source balanceDetails was updated");
            bundle.setValue(bundle.getValue().toBuilder().setBalanceDetails(balanceDetails).build());
        });
    }

    /**
     * With isUserRefresh true, the three setPrefetch calls run before the matching getters, and
     * each getter receives true. Otherwise only the getters run, each receiving false.
     */
    public void refresh(boolean isUserRefresh) {
        if (isUserRefresh) {
            RepoRegistry.getRepo().setPrefetchAccount();
            RepoRegistry.getRepo().setPrefetchBalanceDetails();
            RepoRegistry.getRepo().setPrefetchBalanceMap();
        }
        RepoRegistry.getRepo().getAccount(isUserRefresh);
        RepoRegistry.getRepo().getBalanceDetails(isUserRefresh);
        RepoRegistry.getRepo().getBalanceMap(isUserRefresh);
    }

    public LiveData<StatusBundle> getBundle() {
        return bundle;
    }

    public abstract static class StatusBundle {
        /**
         * Returns a builder, not a bundle, already holding three Resources built from empty
         * Resource builders. Because of that, build succeeds right away or after any overrides.
         */
        public static StatusBundleBuilder createDefault() {
            StatusBundleBuilder builder = new AutoValueStatusBundle.AutoValueStatusBundleBuilder();
            builder.setAccount(Resource.<Void, LendModels.Account>newBuilder().build());
            builder.setBalanceMap(Resource.<Void,Map<String, LendModels.Balance>>newBuilder().build());
            builder.setBalanceDetails(Resource.<Void,List<LendModels.BalanceDetails>>newBuilder().build());
            return builder;
        }

        public abstract Resource<Void, LendModels.Account> account();
        public abstract Resource<Void,Map<String, LendModels.Balance>> balanceMap();
        public abstract Resource<Void, List<LendModels.BalanceDetails>> balanceDetails();
        public abstract StatusBundleBuilder toBuilder();

        public abstract static class StatusBundleBuilder {
            public abstract StatusBundleBuilder setAccount(Resource<Void,LendModels.Account> account);
            public abstract StatusBundleBuilder setBalanceMap(Resource<Void,Map<String, LendModels.Balance>> balanceMap);
            public abstract StatusBundleBuilder setBalanceDetails(Resource<Void, List<LendModels.BalanceDetails>> balanceDetails);

            public abstract StatusBundle build();
        }
    }
}
