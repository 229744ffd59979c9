/*
 * Exposes repository state for the product tabs as two MediatorLiveData values. Product categories
 * are relayed into productCategoriesResult with postValue. Loan state and purchase state are both
 * relayed into the single loanResult with setValue, so observers of loanResult see whichever of
 * the two emitted last. postLoan and postPurchase reset postPending, hand the product to the
 * repository and return that shared loanResult. Sources feed a mediator only while the mediator
 * has active observers.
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
import java.util.concurrent.atomic.AtomicBoolean;

import timber.log.Timber;

public class ProductTabsViewModel extends AndroidViewModel {

    private final MediatorLiveData<Resource<LendModels.LoanProduct, Void>> loanResult = new MediatorLiveData<>();
    /**
     * Public flag that postLoan and postPurchase set to false before each request.
     */
    public AtomicBoolean postPending = new AtomicBoolean(false);
    private final MediatorLiveData<Resource<Void, List<LendModels.ProductCategory>>> productCategoriesResult = new MediatorLiveData<>();

    public ProductTabsViewModel(Application application) {
        super(application);

        LiveData<Resource<Void, List<LendModels.ProductCategory>>> source =
                RepoRegistry.getRepo().getProductCategories(false);
        productCategoriesResult.addSource(source, ProductCategoriesObserver.create(productCategoriesResult));

        LiveData<Resource<LendModels.LoanProduct, Void>> loanStateSource = RepoRegistry.getRepo().getLoanState();
        loanResult.addSource(loanStateSource, LoanStateObserver.create(loanResult));

        LiveData<Resource<LendModels.LoanProduct, Void>> purchaseStateSource = RepoRegistry.getRepo().getPurchaseState();
        loanResult.addSource(purchaseStateSource, PurchaseStateObserver.create(loanResult));
    }

    public LiveData<Resource<LendModels.LoanProduct, Void>> postLoan(LendModels.LoanProduct loan) {
        postPending.set(false);
        RepoRegistry.getRepo().postLoan(loan);
        return loanResult;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        Timber.w("MVVM ONCLEARED CALLED!!!!!!");
    }

    /**
     * Calls the repository again, but returns the mediator wired in the constructor rather than
     * the LiveData this call returns.
     */
    public LiveData<Resource<Void, List<LendModels.ProductCategory>>> loadProductCategories() {
        RepoRegistry.getRepo().getProductCategories(false);
        return productCategoriesResult;
    }

    public LiveData<Resource<LendModels.LoanProduct, Void>> postPurchase(LendModels.LoanProduct loan) {
        postPending.set(false);
        RepoRegistry.getRepo().postPurchase(loan);
        return loanResult;
    }

    public LiveData<Resource<LendModels.LoanProduct, Void>> getLoanResult() {
        return loanResult;
    }
}
