/*
 * Binds the four TransactionLvi.ViewHolder views by id and clears them again on unbind.
 */
package com.dorvetec.tune.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tune.lend.my.R;

public class TransactionLvi$ViewHolder_ViewBinding implements Unbinder {
    private TransactionLvi.ViewHolder target;

    public TransactionLvi$ViewHolder_ViewBinding(TransactionLvi.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has the wrong type, and the message
        // names the field.
        target.mainText = Utils.findRequiredViewAsType(source, R.id.main_text, "field 'mainText'", TextView.class);
        target.subText = Utils.findRequiredViewAsType(source, R.id.sub_text, "field 'subText'", TextView.class);
        target.bulb = Utils.findRequiredViewAsType(source, R.id.bulb, "field 'bulb'", ImageView.class);
        target.stem = Utils.findRequiredView(source, R.id.stem, "field 'stem'");
    }

    @Override
    public void unbind() {
        TransactionLvi.ViewHolder target = this.target;
        // A second unbind fails because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainText = null;
        target.subText = null;
        target.bulb = null;
        target.stem = null;
    }
}
