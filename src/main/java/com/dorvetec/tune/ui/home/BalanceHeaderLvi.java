/*
 * A disabled list row that shows one section title. It is created only within the package and
 * reuses a recycled view through a cached holder.
 */
package com.dorvetec.tune.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvetec.tune.ui.ListItem;

import tune.lend.my.R;

public class BalanceHeaderLvi implements ListItem {

    private String  title;

    static class ViewHolder {
        @BindView(R.id.header_text) TextView headerText;
        public ViewHolder(View view) {  // Constructor
            ButterKnife.bind(this, view);
        }
    }

    BalanceHeaderLvi(String title) {
        this.title = title;
    }

    @Override
    public int getViewType() {
        // Type 6 must not be shared with another row class, since recycled views of this type are
        // cast to this holder.
        return 6;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        ViewHolder viewHolder;                          // view lookup cache

        if (convertView == null) {                      // see if a "cached" one is available)
            convertView = LayoutInflater.from(context)  // nope, go inflate it
                    .inflate(R.layout.home_balanceheader_lvi, parent, false);
            viewHolder = new ViewHolder(convertView);   // insert it in the cache
            convertView.setTag(viewHolder);
        } else                                          // exists, grab the cached inflated view
            viewHolder = (ViewHolder) convertView.getTag();

        // A null title gives an empty text. The text is set on every call, so recycled rows show
        // the current title.
        viewHolder.headerText.setText(title);
        return convertView;
    }

    @Override
    public boolean isEnabled() {
        // A disabled row can't be tapped or highlighted.
        return false;
    }
}
