/*
 * A list row that supplies its layout type, its view and its enabled state.
 */
package com.dorvetec.tune.ui;

import android.view.View;
import android.view.ViewGroup;

public interface ListItem {
    int getViewType();
    View getView(int position, View convertView, ViewGroup parent);
    boolean isEnabled();
}
