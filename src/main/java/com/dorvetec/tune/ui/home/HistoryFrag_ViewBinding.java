/*
 * Binds the history list view by id on creation and nulls it on unbind, which fails when it is
 * repeated.
 */
package com.dorvetec.tune.ui.home;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tune.lend.my.R;

public class HistoryFrag_ViewBinding implements Unbinder {
  private HistoryFrag target;

  public HistoryFrag_ViewBinding(HistoryFrag target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    HistoryFrag target = this.target;
    // Any call after the first finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
