/*
 * List row that shows the fixed home_productmessage_lvi layout with no per-item data, reporting
 * view type 5 and staying enabled.
 */
package com.dorvetec.tune.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.dorvetec.tune.ui.ListItem;

import tune.lend.my.R;

public class ProductMessageLvi implements ListItem {

    public ProductMessageLvi() {
    }

    @Override
    public int getViewType() {
        return 5;
    }

    /**
     * A new view is inflated once and gets a ViewHolder stored as its tag. A recycled convertView
     * is returned as it is, since nothing in the row depends on position or item data.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.home_productmessage_lvi, parent, false);

            ProductMessageViewHolder holder = new ProductMessageViewHolder(convertView);
            convertView.setTag(holder);

            return convertView;
        } else {
            ProductMessageViewHolder holder = (ProductMessageViewHolder) convertView.getTag();
        }

        return convertView;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    static class ProductMessageViewHolder {

        public ProductMessageViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
