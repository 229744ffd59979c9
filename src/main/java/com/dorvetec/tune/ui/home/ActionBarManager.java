/*
 * Installs the home layout as the action bar's custom view, binds its five views and forwards taps
 * on the menu icon to the given listener. showTitle switches between a logo mode and a titled mode
 * that also shows the up button. The other setters only change visibility or whether the home
 * button responds.
 */
package com.dorvetec.tune.ui.home;

import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import tune.lend.my.R;

public class ActionBarManager {

    @BindView(R.id.abar_image)       ImageView mAbarImageView;
    @BindView(R.id.abar_menu)        ImageView mAbarMenuImageView;
    @BindView(R.id.abar_text)        TextView  mAbarTextView;
    @BindView(R.id.abar_balance_label) TextView  mAbarBalanceLabel;
    @BindView(R.id.abar_balance_text)  TextView  mAbarBalanceText;

    private ActionBar actionBar;

    public ActionBarManager(ActionBar actionBar, View.OnClickListener menuListener) {

        this.actionBar = actionBar;
        this.actionBar.setCustomView(R.layout.home_actionbar);       // Associate a custom layout
        this.actionBar.setDisplayShowCustomEnabled(true);            // Show the custom view
        this.actionBar.setDisplayHomeAsUpEnabled(false);
        this.actionBar.setDisplayShowHomeEnabled(false);
        // Binding must follow setCustomView, because getCustomView only returns the inflated home
        // layout after it has been set.
        ButterKnife.bind(this, this.actionBar.getCustomView());
        mAbarMenuImageView.setOnClickListener(menuListener);
    }

    public void showTitle(String title) {
        // A null title means logo mode: the text is hidden and the up and home buttons are turned
        // off.
        if (title == null) {
            mAbarImageView.setVisibility(View.VISIBLE); // show logo
            mAbarTextView.setVisibility(View.GONE);     // hide header text
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
        } else {
            mAbarTextView.setText(title);               // show title
            mAbarTextView.setVisibility(View.VISIBLE);
            mAbarImageView.setVisibility(View.GONE);    // hide logo
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    public void setMenuVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the icon's space, so neighbouring views do not shift
        // when it is hidden.
        mAbarMenuImageView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setBalanceVisible(boolean visible) {
        // The label and the amount are always shown or hidden together.
        mAbarBalanceLabel.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        mAbarBalanceText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setEnabled(boolean enabled) {
        // Only whether the home button responds; what the bar shows is left as it is.
        actionBar.setHomeButtonEnabled(enabled);
    }


}
