/*
 * Shows the transaction history. The list starts with a header naming the lend repo's number,
 * followed by one row per transaction. The activity-scoped HistoryViewModel supplies the
 * transactions, and each DONE result rebuilds the items list that backs the adapter, then
 * refreshes the view. The observer is registered before the adapter exists. LiveData only delivers
 * once the fragment is started, which is after onCreateView has built the adapter.
 */
package com.dorvetec.tune.ui.home;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorvetec.api.model.Resource;
import com.dorvetec.lend.data.LendModels;
import com.dorvetec.lend.data.LendRepo;
import com.dorvetec.tune.repo.RepoRegistry;
import com.dorvetec.tune.ui.ListItem;
import com.dorvetec.tune.ui.ListItemAdapter;

import java.util.ArrayList;
import java.util.List;

import tune.lend.my.R;

public class HistoryFrag extends HomeFragment {

    @BindView(R.id.listview) ListView mListView;

    private Unbinder                unbinder;       //viewbinder by buttertknife
    private ListItemAdapter         adapter;        // the adapter of all the list items to show
    private HistoryViewModel        viewModel;
    /**
     * The adapter is given this same list, so changes here appear after notifyDataSetChanged
     * without handing it a new list.
     */
    private ArrayList<ListItem>     items = new ArrayList<>();  // an array of data that will back the adapter

    private void showTransactions(List<LendModels.Transaction> transactions) {
        // Clearing first makes each DONE result replace the rows instead of appending to them.
        items.clear();
        // The lend repo's number: set at sign-in and when a stored token is restored alike.
        String msisdn = RepoRegistry.getRepo().getParam(LendRepo.PARAM.msisdn);
        // The format fills in the number. A null number shows as the text "null".
        String title = String.format(getString(R.string.home_historyfrag_login_fmt), msisdn);
        items.add(new TextViewLvi(R.layout.home_history_msisdn, title));
        for (LendModels.Transaction trans : transactions) {
            items.add(new TransactionLvi(trans));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Scoped to the activity, so the same model and its data survive the fragment's view being
        // recreated.
        viewModel = ViewModelProviders.of(getActivity()).get(HistoryViewModel.class);

        LiveData<Resource<Void, List<LendModels.Transaction>>> transactionsLiveData = viewModel.getTransactions();
        transactionsLiveData.observe(this, resource -> {
            // Other states are ignored, so the list keeps showing its previous rows while a load
            // is in progress or has failed.
            if (resource.getState() == Resource.ResourceState.DONE) {
                List<LendModels.Transaction> transactions = resource.getData();
                showTransactions(transactions);
            }
        });

        View view = inflater.inflate(R.layout.home_history_frag, container, false);

        unbinder = ButterKnife.bind(this, view);

        super.getHomeActivity().setTitle(getString(R.string.home_historyfrag_title));
        super.getHomeActivity().setActionBarVisible(false);

        adapter = new ListItemAdapter(getContext(), items);
        mListView.setAdapter(adapter);
        // Zero-height dividers leave the spacing to the row layouts.
        mListView.setDividerHeight(0);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, mListView is null until the next onCreateView.
        unbinder.unbind();
    }

}
