/*
 * Empty, disabled list row with a given minimum height, using view type 9.
 */
package com.dorvetec.tune.ui.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorvetec.tune.ui.ListItem;

public class SpacerLvi implements ListItem {
    private final int minHeight;

    public SpacerLvi(int minHeight) {
        this.minHeight = minHeight;
    }

    @Override
    public int getViewType() {
        return 9;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        if (convertView == null) {
            convertView = new View(context);
        }
        // Applied on every call because a recycled view may come from a spacer with a different
        // height.
        convertView.setMinimumHeight(minHeight);
        return convertView;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
