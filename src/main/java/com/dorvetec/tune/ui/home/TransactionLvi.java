/*
 * List row for one transaction. The constructor copies type, title and text and parses the style's
 * four hex colors once. getView applies them to a recycled or newly inflated home_statusitem_lvi
 * row. The stem gets a solid color, while the bulb picks a drawable by icon name and tints it with
 * the bulb color. The view type is 2 and the row is enabled.
 */
package com.dorvetec.tune.ui.home;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvetec.lend.data.LendModels;
import com.dorvetec.tune.ui.ListItem;
import com.dorvetec.tune.util.RankResources;

import tune.lend.my.R;

public class TransactionLvi implements ListItem {
    private final String type;
    private final String title;
    private final String text;
    private final int titleColor;
    private final int textColor;
    private final String icon;
    private final int stemColor;
    private final int bulbColor;

    public TransactionLvi(LendModels.Transaction transaction) {
        this.type = transaction.type();
        this.title = transaction.title();
        this.text = transaction.text();
        LendModels.TransactionStyle style = transaction.style();
        // Colors are parsed here rather than in getView, so scrolling back to a row does not parse
        // them again.
        this.titleColor = RankResources.parseHex(style.title_color());
        this.textColor = RankResources.parseHex(style.text_color());
        this.stemColor = RankResources.parseHex(style.stem_color());
        this.bulbColor = RankResources.parseHex(style.bulb_color());
        this.icon = style.icon();
    }

    @Override
    public int getViewType() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        TransactionLvi.ViewHolder holder;
        // First use inflates the layout and stores a ViewHolder as the tag. A recycled view reuses
        // that holder, so every bound field is set again below rather than assumed fresh.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_statusitem_lvi, parent, false);
            holder = new TransactionLvi.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TransactionLvi.ViewHolder) convertView.getTag();
        }

        holder.mainText.setText(title);
        holder.mainText.setTextColor(titleColor);
        holder.subText.setText(text);
        holder.subText.setTextColor(textColor);

        holder.stem.setBackgroundColor(stemColor);
        int resource;
        // Only "half_circle", "ring" and "plus" map to their own drawables. Any other name falls
        // back to bg_oval_white, and a null icon makes the string switch throw
        // NullPointerException.
        switch (this.icon) {
            case "half_circle":
                resource = R.drawable.ic_dot_half;
                break;
            case "ring":
                resource = R.drawable.bg_ring;
                break;
            case "plus":
                resource = R.drawable.ic_dot_plus;
                break;
            default:
                resource = R.drawable.bg_oval_white;
                break;
        }
        Drawable wrappedDrawable = DrawableCompat.wrap(ResourcesCompat.getDrawable(context.getResources(), resource, null));
        // mutate gives this drawable its own state, so the MULTIPLY color filter does not tint
        // other drawables loaded from the same resource.
        wrappedDrawable.mutate().setColorFilter(bulbColor, PorterDuff.Mode.MULTIPLY);
        holder.bulb.setImageDrawable(wrappedDrawable);

        return convertView;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    static class ViewHolder {
        @BindView(R.id.main_text)
        TextView mainText;
        @BindView(R.id.sub_text)
        TextView subText;
        @BindView(R.id.bulb)
        ImageView bulb;
        @BindView(R.id.stem)
        View stem;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
