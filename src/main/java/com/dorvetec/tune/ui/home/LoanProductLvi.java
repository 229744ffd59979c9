/*
 * Shows one loan product as a list row and builds the tinted icon and icon-background drawables
 * for it. getView inflates or reuses a row, gets its holder from the view tag, and fills the
 * title, the optional description, the icon pair and a tinted button from the product and its
 * style. Both static drawable builders start from defaults picked by the product status. The
 * style's icon name, shape and hex colours then override those defaults.
 */
package com.dorvetec.tune.ui.home;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvetec.lend.data.LendModels;
import com.dorvetec.tune.AppConfig;
import com.dorvetec.tune.ui.ListItem;
import com.dorvetec.tune.util.CurrencyFormatter;
import com.dorvetec.tune.util.RankResources;

import timber.log.Timber;

import java.math.BigDecimal;

import tune.lend.my.R;

public class LoanProductLvi implements ListItem {
    private LendModels.LoanProduct product;
    public LoanProductLvi(LendModels.LoanProduct loanProduct) { product = loanProduct; }

    /**
     * Icon choice is ic_dollar by default and ic_lock for inactive or ineligible products, and any
     * non-null style icon name replaces that, with unknown names falling back to ic_dollar. For
     * example, status "ineligible" with style icon "sms" gives ic_sms, not the lock. The tint
     * starts as white, and a non-empty icon_color replaces it.
     */
    public static Drawable iconDrawable(LendModels.LoanProduct product, Context ctx) {
        LendModels.LoanProductStyle style = product.style();
        int iconDrawable = R.drawable.ic_dollar,
                color = ContextCompat.getColor(ctx, R.color.white);
        // A switch on a String throws NullPointerException for null, so status() must be non-null
        // here and in the other status switches.
        switch (product.status()) {
            case "inactive":
            case "ineligible":
                iconDrawable = R.drawable.ic_lock;
        }

        if (style != null) {
            // Without an icon name the status-based icon is kept.
            if (style.icon() != null) {
                switch (style.icon()) {
                    case "lock":
                        iconDrawable = R.drawable.ic_lock;
                        break;
                    case "wifi":
                        iconDrawable = R.drawable.ic_internet;
                        break;
                    case "phone":
                        iconDrawable = R.drawable.ic_voice;
                        break;
                    case "sms":
                        iconDrawable = R.drawable.ic_sms;
                        break;
                    case "flag":
                        iconDrawable = R.drawable.ic_flag;
                        break;
                    case "reward":
                        iconDrawable = R.drawable.ic_reward;
                        break;
                    case "topup":
                        iconDrawable = R.drawable.ic_topup;
                        break;
                    case "box":
                        iconDrawable = R.drawable.ic_box;
                        break;
                    case "credit":
                    case "dollar":
                    default:
                        iconDrawable = R.drawable.ic_dollar;
                        break;
                }
            }
            String strColor = style.icon_color();
            if (strColor != null && !TextUtils.isEmpty(strColor)){
                color = RankResources.parseHex(strColor);
            }
        }
        // mutate() gives this drawable its own state, so the colour filter does not tint other
        // drawables loaded from the same resource. MULTIPLY scales each channel of the artwork by
        // the tint.
        Drawable drawable = DrawableCompat.wrap(ResourcesCompat.getDrawable(ctx.getResources(),iconDrawable,null));
        drawable.mutate().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        return drawable;
    }

    /**
     * Background works the same way. bg_product_icon is used unless the style names a shape:
     * "ring" gives the thin ring, "none" gives the empty drawable, and "disc" or any other name
     * gives the white oval. The tint is color_primary, locked_gray for inactive or ineligible
     * products, or a non-empty style background_color.
     */
    public static Drawable backgroundDrawable(LendModels.LoanProduct product, Context ctx) {
        LendModels.LoanProductStyle style = product.style();
        int bgRes = R.drawable.bg_product_icon,
                color = ContextCompat.getColor(ctx, R.color.color_primary);
        switch (product.status()) {
            case "inactive":
            case "ineligible":
                color = ContextCompat.getColor(ctx, R.color.locked_gray);
        }

        if (style != null) {
            String shape = style.background_shape();
            if (shape != null) {
                switch (shape) {
                    case "ring":
                        bgRes = R.drawable.bg_ring_thin;
                        break;
                    case "none":
                        bgRes = R.drawable.bg_empty;
                        break;
                    case "disc":
                    default:
                        bgRes = R.drawable.bg_oval_white;
                        break;
                }
            }

            String strColor = style.background_color();
            if (strColor != null && !TextUtils.isEmpty(strColor)){
                color = RankResources.parseHex(strColor);
            }
        }

        Drawable drawable = DrawableCompat.wrap(ResourcesCompat.getDrawable(ctx.getResources(),bgRes,null));
        drawable.mutate().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        return drawable;
    }

    /**
     * Returns 3, which differs from the 4 returned by ProductHeaderLvi, so the two row kinds carry
     * different type numbers.
     */
    @Override
    public int getViewType() {
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        Context ctx = parent.getContext();
        // A holder is inflated and tagged only when no recycled view is passed. A recycled view
        // must already carry a ViewHolder in its tag, or the cast below fails.
        if (view == null) {
            view = LayoutInflater.from(ctx).inflate(R.layout.home_productitem_lvi, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        LendModels.LoanProductStyle style = product.style();
        // The button shows amount plus fee in the app locale, so amount 100 and fee 5 gives a
        // formatted 105, unless the style supplies button_text. style is read here without a null
        // check, so getView needs a product that has one.
        BigDecimal showAmt = product.amount().add(product.fee());
        String btnText = CurrencyFormatter.formatCurrency(AppConfig.getLocale(), showAmt);
        if (style.button_text() != null) {
            btnText = style.button_text();
        }
        // The button tint is the accent colour by default and locked_gray for inactive or
        // ineligible products. Active, outstanding and any other status keep the accent. A
        // non-null button_color overrides all of these, even an empty one.
        int color = ContextCompat.getColor(ctx, R.color.color_accent);
        switch (product.status()) {
            case "inactive":
            case "ineligible":
                color = ContextCompat.getColor(ctx, R.color.locked_gray);
                break;
            case "active":
            case "outstanding":
                break;
        }
        String strColor = style.button_color();
        if (strColor != null ) {
            color = RankResources.parseHex(strColor);
        }

        holder.iconBg.setImageDrawable(backgroundDrawable(product, ctx));
        holder.icon.setImageDrawable(iconDrawable(product, ctx));
        String text = product.title();
        String  feeString = CurrencyFormatter.formatCurrency(AppConfig.getLocale(), product.fee());
        // The fee goes into the title only when it is strictly greater than zero. The format
        // string receives the title first and the formatted fee second, and the result is parsed
        // as HTML, so markup from the string resource or the title is rendered.
        if (product.fee().compareTo(BigDecimal.ZERO)>0 ) {
            Timber.d("fmt: %s", ctx.getString(R.string.lvi_loan_product_title_with_fee_fmt));
            text = String.format(ctx.getString(R.string.lvi_loan_product_title_with_fee_fmt),
                    text, feeString);
            Timber.d("title: %s", text);
        }
        holder.mainText.setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE);
        // The description is hidden when it is null or empty. It is made visible again explicitly
        // because a recycled row may still have it hidden.
        if (TextUtils.isEmpty(product.description())) {
            holder.subText.setVisibility(View.GONE);
        } else {
            holder.subText.setVisibility(View.VISIBLE);
            holder.subText.setText(product.description());
        }


        // mutate() keeps this tint from reaching other buttons that share the background
        // drawable's state.
        holder.button.getBackground().mutate().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        holder.button.setText(btnText);
        return view;
    }

    @Override
    public boolean isEnabled() {
        // Only "inactive" disables the row. "Ineligible" products stay selectable even though they
        // get the lock icon and the gray tint.
        return !product.status().equals("inactive");
    }

    public LendModels.LoanProduct getProduct() { return product; }

    /**
     * Holds the row's views. ButterKnife.bind in the constructor fills the annotated fields
     * through LoanProductLvi$ViewHolder_ViewBinding.
     */
    static class ViewHolder {
        @BindView(R.id.main_text)
        TextView mainText;
        @BindView(R.id.sub_text)
        TextView subText;
        @BindView(R.id.button)
        Button button;
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.icon_bg)
        ImageView iconBg;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
