/*
 * Wires the link view of a MaintenanceActivity to its onLinkClicked handler through ButterKnife's
 * debouncing click listener, which drops rapid repeat clicks. unbind detaches that listener and
 * drops both references.
 */
package com.dorvetec.tune.ui.maintenance;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tune.lend.my.R;

public class MaintenanceActivity_ViewBinding implements Unbinder {
  private MaintenanceActivity target;

  private View linkView;

  public MaintenanceActivity_ViewBinding(final MaintenanceActivity target, View source) {
    this.target = target;

    View view;
    // Binding fails at once if the layout has no view with id link, and the string names the
    // method in that error.
    view = Utils.findRequiredView(source, R.id.link, "method 'onLinkClicked'");
    linkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinkClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MaintenanceActivity target = this.target;
    // Calling unbind a second time throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    linkView.setOnClickListener(null);
    linkView = null;
  }
}
