/*
 * Shows the maintenance screen with a custom action bar and no home or up arrow. Tapping the view
 * with id link closes the activity.
 */
package com.dorvetec.tune.ui.maintenance;

import android.os.Bundle;
import android.support.v7.app.ActionBar;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvetec.tune.ui.BaseActivity;

import tune.lend.my.R;

public class MaintenanceActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.maintenance_activity);
        // Binding has to come after setContentView, because the click handler is attached to a
        // view looked up in the inflated layout.
        ButterKnife.bind(this);

        ActionBar actionBar = getSupportActionBar();

        actionBar.setCustomView(R.layout.home_actionbar);
        actionBar.setDisplayShowCustomEnabled(true);

        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false); // hide arrow

    }

    @OnClick(R.id.link)
    public void onLinkClicked()
    {
        finish();
    }

}
