/*
 * A disabled list row that shows one balance detail's title, subtitle and remaining value. Its
 * view is inflated once per recycled row and cached in a holder stored as the view's tag.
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

public class BalanceDetailLvi implements ListItem {

    /**
     * Package-private and set only by the constructor. Each getView reads it again.
     */
    LendModels.BalanceDetail detail;

    static class ViewHolder {
        @BindView(R.id.header_text) TextView text;
        @BindView(R.id.sub_text) TextView subText;
        @BindView(R.id.value_text) TextView valueText;

        public ViewHolder(View view) {  // Constructor
            ButterKnife.bind(this, view);
        }
    }

    public BalanceDetailLvi(LendModels.BalanceDetail detail) {
        this.detail = detail;
    }

    @Override
    public int getViewType() {
        // The list recycles convertViews only between rows of the same type, so the holder cast in
        // getView relies on 8 belonging to this class alone and being below the adapter's count of
        // 11.
        return 8;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        ViewHolder viewHolder;                          // view lookup cache

        if (convertView == null) {                      // see if a "cached" one is available)
            convertView = LayoutInflater.from(context)  // nope, go inflate it
                    .inflate(R.layout.home_balancedetails_lvi, parent, false);
            viewHolder = new ViewHolder(convertView);   // insert it in the cache
            convertView.setTag(viewHolder);
        } else                                          // exists, grab the cached inflated view
            viewHolder = (ViewHolder) convertView.getTag();

        // All three texts are set on every call, so a recycled row never keeps values from another
        // detail.
        viewHolder.text.setText(detail.title());
        viewHolder.subText.setText(detail.subtitle());
        viewHolder.valueText.setText(detail.remaining());
        return convertView;
    }

    @Override
    public boolean isEnabled() {
        // A disabled row cannot be tapped or highlighted.
        return false;
    }
}
