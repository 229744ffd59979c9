package com.dorvetec.tune.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class ListItemAdapter extends ArrayAdapter<ListItem> {  //@note can contain mixed views
    // Creates an ArrayAdapter<ListItem> with an ArrayList of data.
    public ListItemAdapter(Context context, ArrayList<ListItem> listItems) {
        // Resource 0 is passed because every item inflates its own layout, so ArrayAdapter never
        // inflates a default view.
        super(context, 0, listItems);
    }

    @Override
    public int getViewTypeCount() {
        // Every ListItem.getViewType() must fall in the range 0..10. ListView needs each view type
        // to be below this count.
        return 11; // Count of different layouts
    }

    @Override
    public int getItemViewType(int position) {
        // Index to the layout
        return getItem(position).getViewType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each item builds its own view.
        return getItem(position).getView(position, convertView, parent);
    }

    @Override
    public boolean isEnabled(int position){
        return getItem(position).isEnabled();
    }

    @Override
    public boolean areAllItemsEnabled(){
        // Some rows are disabled, so ListView checks isEnabled(position) for each row.
        return false;
    }

}
