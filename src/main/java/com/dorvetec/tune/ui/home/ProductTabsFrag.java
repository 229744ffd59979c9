/*
 * Builds the products list from three activity-scoped streams: the categories, the balance map and
 * the result of a post. The categories produce the tabs, and showCategory combines the selected
 * tab with the balance map to produce the rows. A click stores pendingProduct before posting, so
 * the result observer knows which product to report. The adapter shares items, so every render
 * rewrites that list in place and then notifies the adapter.
 */
package com.dorvetec.tune.ui.home;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dorvetec.api.model.Resource;
import com.dorvetec.lend.data.LendModels.Balance;
import com.dorvetec.lend.data.LendModels.LoanProduct;
import com.dorvetec.lend.data.LendModels.ProductCategory;
import com.dorvetec.lend.data.LendModels.ProductCategoryHeader;
import com.dorvetec.tune.AppConfig;
import com.dorvetec.tune.repo.RepoRegistry;
import com.dorvetec.tune.ui.ListItem;
import com.dorvetec.tune.ui.ListItemAdapter;
import com.dorvetec.tune.ui.widget.DialogPopup;
import com.dorvetec.tune.util.CurrencyFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tune.lend.my.R;

/**
 * Products screen: one tab per product category. A tab lists the category header, then one row
 * per product, or a message row when the category has no products. Choosing a product asks for
 * confirmation, then posts it as a loan ("credit" category) or as a purchase (any other).
 */
public class ProductTabsFrag extends HomeFragment {

    private ProductTabsViewModel viewModel;
    private ListItemAdapter adapter;
    private TabLayout tabLayout;
    /**
     * The same list the adapter displays; it is cleared and refilled, never replaced.
     */
    private ArrayList<ListItem> items = new ArrayList<>();
    private List<ProductCategory> categories = new ArrayList<>();
    /**
     * Keyed by a category's related_balance, and empty until the balance map first arrives.
     */
    private Map<String, Balance> balanceMap = new HashMap<>();
    /**
     * The category of the last rendered tab, which the click listener reads to choose between a
     * loan and a purchase.
     */
    private ProductCategory category;

    /**
     * The product posted last, until its result has been shown. Results that arrive while it is
     * null (earlier posts) are ignored.
     */
    private LoanProduct pendingProduct;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Scoped to the activity, so loaded categories and a pending result outlive this
        // fragment's view. The observers below use the view lifecycle and are dropped when the
        // view is destroyed.
        viewModel = ViewModelProviders.of(getActivity()).get(ProductTabsViewModel.class);

        View view = inflater.inflate(R.layout.home_producttabs_frag, container, false);

        getHomeActivity().setTitle(getString(R.string.home_producttabs_title));

        adapter = new ListItemAdapter(getContext(), items);
        ListView listView = view.findViewById(R.id.listview);
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        // Disabled rows (inactive products) never reach this listener.
        listView.setOnItemClickListener((parent, v, position, id) -> {
            // position indexes items; header and message rows are other kinds of ListItem and are
            // ignored.
            ListItem item = items.get(position);
            if (item instanceof LoanProductLvi) {
                confirmProduct(category, ((LoanProductLvi) item).getProduct());
            }
        });

        tabLayout = view.findViewById(R.id.tabs);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override public void onTabSelected(TabLayout.Tab tab) {
                showCategory(tab.getPosition());
            }

            @Override public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Every emission, whatever its state, is also handed to ErrorDialogs.showError.
        viewModel.loadProductCategories().observe(getViewLifecycleOwner(), resource -> {
            if (resource.getState() == Resource.ResourceState.DONE) {
                showCategories(resource.getData());
            }
            ErrorDialogs.showError(resource, getContext());
        });

        ViewModelProviders.of(getActivity()).get(HomeActViewModel.class).getBalanceMap()
                .observe(getViewLifecycleOwner(), resource -> {
                    // Categories and balances may arrive in either order, and each one re-renders
                    // the selected tab. Before any tab exists the position is -1, so the list
                    // simply stays empty.
                    if (resource.getState() == Resource.ResourceState.DONE && resource.getData() != null) {
                        balanceMap = resource.getData();
                        showCategory(tabLayout.getSelectedTabPosition());
                    }
                });

        viewModel.getLoanResult().observe(getViewLifecycleOwner(), resource -> {
            if (pendingProduct == null) {
                return;
            }
            if (resource.getState() == Resource.ResourceState.DONE) {
                showDone(pendingProduct);
                pendingProduct = null;
                // The post changed the account, balances and history: mark them for the next
                // fetch, and ask again for the balances that the action bar and header show.
                RepoRegistry.getRepo().setPrefetchAccount();
                RepoRegistry.getRepo().setPrefetchBalanceMap();
                RepoRegistry.getRepo().setPrefetchBalanceDetails();
                RepoRegistry.getRepo().invalidateTransactions();
                // The fresh map reaches the balance observer above, which redraws the header
                // balance of the selected tab.
                RepoRegistry.getRepo().getBalanceMap(false);
            } else if (ErrorDialogs.showError(resource, getContext())) {
                // Reached only when showError returns true. When it returns false, pendingProduct
                // stays set, so a later emission of this result is still handled.
                pendingProduct = null;
            }
        });

        return view;
    }

    private void showCategories(List<ProductCategory> newCategories) {
        categories = newCategories;
        tabLayout.removeAllTabs();
        for (ProductCategory productCategory : categories) {
            tabLayout.addTab(tabLayout.newTab().setText(productCategory.title()));
        }
        // getSelectedTabPosition returns -1 when no tab is selected, for example when the category
        // list is empty, and showCategory then leaves the list empty.
        showCategory(tabLayout.getSelectedTabPosition());
    }

    private void showCategory(int position) {
        items.clear();
        // When the position is out of range, items stays empty and category keeps its previous
        // value.
        if (position >= 0 && position < categories.size()) {
            category = categories.get(position);

            // A related_balance that is missing from the map shows an empty balance text instead
            // of an amount.
            Balance balance = balanceMap.get(category.related_balance());
            ProductCategoryHeader header = ProductCategoryHeader.builder()
                    .balance_label(getString(R.string.home_producttabs_balance_label))
                    .balance_text(balance != null
                            ? CurrencyFormatter.formatCurrency(AppConfig.getLocale(), balance.amount())
                            : "")
                    .credit_label(category.title())
                    .credit_text(category.header())
                    .build();
            items.add(new ProductHeaderLvi(header));

            List<LoanProduct> products = category.products();
            // A null product list and an empty one both show a single message row.
            if (products == null || products.isEmpty()) {
                items.add(new ProductMessageLvi());
            } else {
                for (LoanProduct product : products) {
                    items.add(new LoanProductLvi(product));
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void confirmProduct(ProductCategory productCategory, LoanProduct product) {
        DialogPopup.DialogProps.DialogPropsBuilder builder = DialogPopup.DialogProps.defaultBuilder();
        builder.setHeader(product.dialog_title());
        builder.setBody(product.dialog_text());
        builder.setLeftButton(getString(android.R.string.cancel));
        DialogPopup popup = new DialogPopup(getContext(), builder.build());
        popup.setRightButtonListener(v -> {
            popup.dismiss();
            // Set before the post, so even a result that arrives straight away finds the product
            // to report.
            pendingProduct = product;
            // With the literal first, a null category falls through to a purchase rather than
            // throwing.
            if ("credit".equals(productCategory.category())) {
                viewModel.postLoan(product);
            } else {
                viewModel.postPurchase(product);
            }
        });
        addDialog(popup).show();
    }

    private void showDone(LoanProduct product) {
        DialogPopup.DialogProps.DialogPropsBuilder builder = DialogPopup.DialogProps.defaultBuilder();
        builder.setHeader(getString(R.string.home_producttabs_done));
        // The title may carry markup (LoanProductLvi shows it as HTML).
        builder.setBody(Html.fromHtml(product.title()).toString());
        addDialog(new DialogPopup(getContext(), builder.build())).show();
    }
}
