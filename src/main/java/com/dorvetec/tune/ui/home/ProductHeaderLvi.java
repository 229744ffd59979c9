/*
 * Shows a product category header row with balance and credit label/value pairs taken straight
 * from a ProductCategoryHeader. getView inflates the header layout only when no recycled view is
 * given and keeps its ViewHolder in the view tag. It sets all four texts on every call, so a
 * reused row never keeps the previous header's values.
 */
package com.dorvetec.tune.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvetec.lend.data.LendModels;
import com.dorvetec.tune.ui.ListItem;

import tune.lend.my.R;

public class ProductHeaderLvi implements ListItem {
    private LendModels.ProductCategoryHeader header;

    public ProductHeaderLvi(LendModels.ProductCategoryHeader header) {
        this.header = header;
    }

    @Override
    public int getViewType() {
        // Returns 4, which differs from the 3 returned by LoanProductLvi, so the two row kinds
        // carry different type numbers.
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        Context ctx = parent.getContext();
        if (view == null) {
            view = LayoutInflater.from(ctx).inflate(R.layout.home_productheader_lvi, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            // A recycled view must carry a ViewHolder tag from this layout, or the cast throws
            // ClassCastException.
            holder = (ViewHolder) view.getTag();
        }

        holder.balanceLabel.setText(header.balance_label());
        holder.balanceText.setText(header.balance_text());
        holder.creditLabel.setText(header.credit_label());
        holder.creditText.setText(header.credit_text());

        return view;
    }

    @Override
    public boolean isEnabled() {
        // Unlike loan rows, which report disabled for inactive products, a header row always
        // reports enabled.
        return true;
    }

    static class ViewHolder {
        @BindView(R.id.balance_label)
        TextView balanceLabel;
        @BindView(R.id.balance_text)
        TextView balanceText;
        @BindView(R.id.credit_label)
        TextView creditLabel;
        @BindView(R.id.credit_text)
        TextView creditText;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
