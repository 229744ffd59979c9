/*
 * Builds a list row that shows an account's balance, amount due, level progress and an optional
 * notice banner. The constructor formats the "core" and "due" balances once into two-decimal
 * strings. getView inflates or reuses the row layout, keeps a ViewHolder in the view's tag, and
 * sets the views from the account and level on every call. The progress bar animation is prepared
 * only on this item's first bind, while its range, end callback and colours are set on every bind.
 */
package com.dorvetec.tune.ui.home;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvetec.lend.data.LendModels;
import com.dorvetec.tune.ui.ColorUtils;
import com.dorvetec.tune.ui.ListItem;
import com.dorvetec.tune.ui.widget.JuvoProgressBar;
import com.dorvetec.tune.util.RankResources;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import tune.lend.my.R;

public class LevelHeaderLvi implements ListItem {
    /**
     * Read again on every getView, so each bind reflects this object's current notification, level
     * and points.
     */
    LendModels.Account account;

    private final String balanceValue;
    private final String dueValue;
    private final float progressMin;
    private final float progressMax;
    private final Runnable progressAction;
    /**
     * Replaced with the level's rank badge on each bind.
     */
    private Drawable statusDrawable = null;
    /**
     * Cleared on the first getView, so prepareAnimation runs once for this item and not again when
     * the row is redrawn or reused.
     */
    private boolean firstBind = true;

    public LevelHeaderLvi(LendModels.Account account, Map<String, LendModels.Balance> balanceMap, float progressMin, float progressMax, Runnable progressAction)
    {
        this.account = account;

        // Without a "core" entry the balance shows as empty. For example, an amount of 12.5
        // becomes "12.50", using the device's default locale for the decimal mark.
        if (balanceMap.containsKey("core"))
            this.balanceValue = String.format("%.2f", balanceMap.get("core").amount());
        else
            this.balanceValue = "";

        // Formatted the same way as the balance, for example 3 becomes "3.00".
        LendModels.Balance dueBalance = balanceMap.get("due");
        this.dueValue = String.format("%.2f", dueBalance.amount());

        this.progressMin = progressMin;
        this.progressMax = progressMax;
        this.progressAction = progressAction;
    }


    @Override public boolean isEnabled()
    {
        return true;
    }

    @Override public int getViewType()
    {
        // Passed to the list adapter as this row's type, so that only views of this layout are
        // handed back as convertView.
        return 1;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        Context ctx = parent.getContext();

        // A fresh view gets a new holder stored in its tag. A reused view is assumed to have come
        // from this method, since its tag is cast straight to ViewHolder.
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.home_statusheader_lvi, parent, false);
            holder = new LevelHeaderLvi.ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (LevelHeaderLvi.ViewHolder) convertView.getTag();
        }

        if (firstBind) {
            firstBind = false;
            holder.pbar.prepareAnimation();
        }


        // With no notice, the banner is removed and the spacing view takes its place; with a
        // notice, the opposite.
        if (account.notification() == null) {
            holder.noticeView.setVisibility(View.GONE);
            holder.labelSpacing.setVisibility(View.VISIBLE);
            } else {

            holder.labelSpacing.setVisibility(View.GONE);

            LendModels.Notification notice = account.notification();
            LendModels.NotificationStyle style = notice.style();
            holder.noticeView.setVisibility(View.VISIBLE);

            // Apply background to notification body

            Drawable drawable = ContextCompat.getDrawable(ctx, R.drawable.bg_rcorner);
            // MULTIPLY tints the rounded-corner drawable with the notice's background colour.
            drawable.setColorFilter(RankResources.parseHex(style.background_color()), PorterDuff.Mode.MULTIPLY);
            holder.noticeBodyView.setBackgroundDrawable(drawable);

            // Get focus strings

            int pointColor = RankResources.parseHex(style.background_color());

            // focus is a comma-separated list that is matched token by token. "balance,total_due"
            // shows both pointers, "balance" shows only the balance pointer, and an empty value
            // leaves both invisible. Tokens are not trimmed, so "balance, total_due" matches only
            // "balance".
            Set<String> splitFocusStrings = new HashSet<>();
            String focusStrings = notice.focus();
            if (!TextUtils.isEmpty(focusStrings)) {
                Drawable ptImage = ContextCompat.getDrawable(ctx, R.drawable.bubble_triangle_shadow2);
                ptImage.setColorFilter(pointColor, PorterDuff.Mode.MULTIPLY);

                // Both pointers share one tinted drawable, coloured the same as the notice body.
                holder.highlightMainBalance.setImageDrawable(ptImage);
                holder.highlightTotalDue.setImageDrawable(ptImage);
                String[] split = focusStrings.split(",");
                splitFocusStrings.addAll(Arrays.asList(split));
            }

            // INVISIBLE, not GONE, so the pointer keeps its space and the layout does not shift.
            int balancePointerVisibility = splitFocusStrings.contains("balance") ? View.VISIBLE : View.INVISIBLE;
            holder.highlightMainBalance.setVisibility(balancePointerVisibility);

            int duePointerVisibility = splitFocusStrings.contains("total_due") ? View.VISIBLE : View.INVISIBLE;
            holder.highlightTotalDue.setVisibility(duePointerVisibility);

            // Notice title
            if (TextUtils.isEmpty(notice.title())) {
                // INVISIBLE keeps the title's space in the layout; in that case falseMain keeps
                // whatever text it held before.
                holder.noticeMainText.setVisibility(View.INVISIBLE);
            }
            else {
                holder.noticeMainText.setVisibility(View.VISIBLE);
                holder.falseMain.setText(notice.title());
                holder.noticeMainText.setText(notice.title());
                holder.noticeMainText.setTextColor(RankResources.parseHex(style.title_color()));
            }

            // Notice text
            if (TextUtils.isEmpty(notice.text())) {
                holder.noticeSubText.setVisibility(View.INVISIBLE);
            }
            else {
                holder.noticeSubText.setVisibility(View.VISIBLE);
                holder.noticeSubText.setText(notice.text());
                holder.falseSub.setText(notice.text());
                holder.noticeSubText.setTextColor(RankResources.parseHex(style.text_color()));
            }
        }

        // An empty superscript string hides both superscript labels with GONE, so they take no
        // space.
        String super_balance = ctx.getString(R.string.lvi_level_header_super);
        int vis = TextUtils.isEmpty(super_balance) ? View.GONE : View.VISIBLE;


        // Wire up text
        // ============

        holder.balanceText.setText(balanceValue);

        // FIXME add black text behind balance text if theres a notice in middle header

        LendModels.Notification notification = account.notification();
        // Balance text turns black only when a notice with a non-null type exists; otherwise it takes
        // the layout's colour again, as a recycled row may still be black.
        if (notification != null && notification.type() != null) {
            int black = ColorUtils.getBlackColor();
            holder.balanceText.setTextColor(black);
        } else {
            holder.balanceText.setTextColor(ContextCompat.getColor(ctx, R.color.color_primary));
        }

        holder.balanceSuper.setText(super_balance);
        holder.balanceSuper.setVisibility(vis);

        holder.dueText.setText(dueValue);
        holder.dueSuper.setText(super_balance);
        holder.dueSuper.setVisibility(vis);

        // Level
        LendModels.UserLevel level = account.level();
        // The level's main colour is used for both the title and the score.
        int main_color = RankResources.parseHex(level.main_color());
        // The rank alone selects the progress bar's gradient colours and the badge drawable.
        int shadowColor = RankResources.getRankShadeColor(ctx, level.rank());
        int highlightColor = RankResources.getRankHighlightColor(ctx, level.rank());

        // Set on every bind, because a reused progress bar may still hold another row's range or
        // callback.
        holder.pbar.setProgressRange(progressMin, progressMax);
        holder.pbar.setEndAction(progressAction);
        holder.pbar.setGradientColors(highlightColor, shadowColor);

        statusDrawable = RankResources.getRankBadge(ctx, level.rank());

        holder.statusImg.setImageDrawable(statusDrawable);

        holder.statusTitle.setText(level.title());
        holder.statusTitle.setTextColor(main_color);
        // Points are cast to int, which drops the fraction; for example 149.9 shows as "149".
        holder.scoreText.setText(String.valueOf((int) account.points()));
        holder.scoreText.setTextColor(main_color);

        String description = level.goal_points_text();
        int goal_color = RankResources.parseHex(level.goal_color());
        holder.goalText.setText(level.goal_points_text());
        holder.goalText.setTextColor(goal_color);

        // The tinted star is added to the right of the goal text only when the text is non-empty.
        // Otherwise the drawables are cleared, so a reused row does not keep a star.
        if (!TextUtils.isEmpty(description)) {
            Drawable starDrawable = ContextCompat.getDrawable(ctx, R.drawable.ic_star_white_24dp);
            starDrawable.setColorFilter(goal_color, PorterDuff.Mode.MULTIPLY);
            holder.goalText.setCompoundDrawablesWithIntrinsicBounds(null, null, starDrawable, null);
        }
        else {
            holder.goalText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        return convertView;
    }


    static class ViewHolder {
        @BindView(R.id.balance_super)             TextView balanceSuper;
        @BindView(R.id.due_super)                 TextView dueSuper;
        @BindView(R.id.label_spacing)             View     labelSpacing;

        @BindView(R.id.balance_text)              TextView balanceText;
        @BindView(R.id.due_text)                  TextView dueText;

        @BindView(R.id.statusTitle)               TextView      statusTitle;
        @BindView(R.id.score)                     TextView      scoreText;
        @BindView(R.id.goal)                      TextView      goalText;
        @BindView(R.id.pbar)                      JuvoProgressBar pbar;
        @BindView(R.id.statusImage)               ImageView        statusImg;

        @BindView(R.id.false_notice_main)         TextView falseMain;
        @BindView(R.id.false_notice_sub)          TextView falseSub;
        @BindView(R.id.notice)                    View     noticeView;
        @BindView(R.id.notice_body)               View     noticeBodyView;
        @BindView(R.id.notice_main)               TextView noticeMainText;
        @BindView(R.id.notice_sub)                TextView noticeSubText;

        @BindView(R.id.highlightMainBalance)      ImageView highlightMainBalance;
        @BindView(R.id.highlightTotalDue)         ImageView highlightTotalDue;

        public ViewHolder(View view)
        {
            // Looks up each annotated id in view; a missing id or a wrong view class throws here,
            // when the row is first inflated.
            ButterKnife.bind(this, view);
        }
    }
}
