/*
 * A disabled list row that heads one balance group. It shows the group name, an icon and an empty
 * message chosen by category, and the message appears only when the group has no balances. A
 * recycled view of type 7 is reused through its cached holder.
 */
package com.dorvetec.tune.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvetec.lend.data.LendModels;
import com.dorvetec.tune.ui.ListItem;

import tune.lend.my.R;

public class BalanceSubHeaderLvi implements ListItem {

    private LendModels.BalanceDetails details;

    static class ViewHolder {
        @BindView(R.id.text) TextView text;
        @BindView(R.id.icon) ImageView icon;
        @BindView(R.id.empty_message) TextView emptyMessage;

        public ViewHolder(View view) {  // Constructor
            ButterKnife.bind(this, view);
        }
    }

    BalanceSubHeaderLvi(LendModels.BalanceDetails details) {
        this.details = details;
    }

    @Override
    public int getViewType() {
        // Type 7 must belong to this class alone, because getView casts the recycled view's tag to
        // this holder.
        return 7;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        ViewHolder viewHolder;                          // view lookup cache

        if (convertView == null) {                      // see if a "cached" one is available)
            convertView = LayoutInflater.from(context)  // nope, go inflate it
                    .inflate(R.layout.home_balancesubheader_lvi, parent, false);
            viewHolder = new ViewHolder(convertView);   // insert it in the cache
            convertView.setTag(viewHolder);
        } else                                          // exists, grab the cached inflated view
            viewHolder = (ViewHolder) convertView.getTag();

        viewHolder.text.setText(details.name());
        // Matching is exact and case-sensitive: "sms" picks the sms icon and message, while "SMS"
        // or any unknown value falls to the box fallback. Switching on a null string throws
        // NullPointerException.
        switch (details.category()) {
            case "internet":
                viewHolder.icon.setImageResource(R.drawable.ic_internet);
                viewHolder.emptyMessage.setText(R.string.empty_message_data);
                break;
            case "sms":
                viewHolder.icon.setImageResource(R.drawable.ic_sms);
                viewHolder.emptyMessage.setText(R.string.empty_message_sms);
                break;
            case "voice":
                viewHolder.icon.setImageResource(R.drawable.ic_voice);
                viewHolder.emptyMessage.setText(R.string.empty_message_voice);
                break;
            // Every branch sets both the icon and the message, so a recycled row never keeps
            // another category's values.
            default:
                viewHolder.icon.setImageResource(R.drawable.ic_box);
                viewHolder.emptyMessage.setText(R.string.empty_message_fallback);
                break;
        }
        // Visibility is set on each bind in both directions. An empty balances list shows the
        // message, and any other size hides it.
        viewHolder.emptyMessage.setVisibility(details.balances().size() == 0 ? View.VISIBLE : View.GONE);

        return convertView;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
