/*
 * Shows one fixed string as a disabled list row by inflating the given layout once and setting its
 * text on every bind. The layout's root must be a TextView, since the view is cast to one on each
 * call.
 */
package com.dorvetec.tune.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvetec.tune.ui.ListItem;

/**
 * Non-clickable row showing one text. The layout's root view is the TextView.
 */
public class TextViewLvi implements ListItem {
    private final int layoutRes;
    private final String text;

    /**
     * The layout id and text are kept as given and read on every getView call, so the row always
     * shows the text it was built with.
     */
    public TextViewLvi(int layoutRes, String text) {
        this.layoutRes = layoutRes;
        this.text = text;
    }

    @Override
    public int getViewType() {
        // Rows returning the same type may be handed each other's recycled views, so the cast
        // below needs every row of this type to inflate a TextView root.
        return 10;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        if (convertView == null) {
            // Passing parent with false takes layout params from the parent without attaching the
            // view, since the list adds it itself.
            convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        }
        ((TextView) convertView).setText(text);
        return convertView;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
