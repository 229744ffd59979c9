/*
 * Fills each field of LevelHeaderLvi.ViewHolder with the view carrying the matching id in the row
 * layout, and clears them again on unbind, following ButterKnife's Unbinder contract.
 */
package com.dorvetec.tune.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvetec.tune.ui.widget.JuvoProgressBar;

import tune.lend.my.R;

public class LevelHeaderLvi$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and set to null by unbind; null marks the bindings as cleared.
   */
  private LevelHeaderLvi.ViewHolder holder;

  /**
   * Each lookup is required. If the layout lacks an id, or the view is not of the stated class,
   * Utils throws with the quoted field description in its message, so a layout change fails here
   * while the row is being built and not later as a null view.
   */
  public LevelHeaderLvi$ViewHolder_ViewBinding(LevelHeaderLvi.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.balanceSuper = Utils.findRequiredViewAsType(source, R.id.balance_super, "field 'balanceSuper'", TextView.class);
    holder.dueSuper = Utils.findRequiredViewAsType(source, R.id.due_super, "field 'dueSuper'", TextView.class);
    // labelSpacing, noticeView and noticeBodyView are fetched as plain View with no type check,
    // because only their visibility or background is changed.
    holder.labelSpacing = Utils.findRequiredView(source, R.id.label_spacing, "field 'labelSpacing'");
    holder.balanceText = Utils.findRequiredViewAsType(source, R.id.balance_text, "field 'balanceText'", TextView.class);
    holder.dueText = Utils.findRequiredViewAsType(source, R.id.due_text, "field 'dueText'", TextView.class);
    holder.statusTitle = Utils.findRequiredViewAsType(source, R.id.statusTitle, "field 'statusTitle'", TextView.class);
    holder.scoreText = Utils.findRequiredViewAsType(source, R.id.score, "field 'scoreText'", TextView.class);
    holder.goalText = Utils.findRequiredViewAsType(source, R.id.goal, "field 'goalText'", TextView.class);
    // The view must be the custom JuvoProgressBar, as getView calls its own animation and range
    // methods.
    holder.pbar = Utils.findRequiredViewAsType(source, R.id.pbar, "field 'pbar'", JuvoProgressBar.class);
    holder.statusImg = Utils.findRequiredViewAsType(source, R.id.statusImage, "field 'statusImg'", ImageView.class);
    holder.falseMain = Utils.findRequiredViewAsType(source, R.id.false_notice_main, "field 'falseMain'", TextView.class);
    holder.falseSub = Utils.findRequiredViewAsType(source, R.id.false_notice_sub, "field 'falseSub'", TextView.class);
    holder.noticeView = Utils.findRequiredView(source, R.id.notice, "field 'noticeView'");
    holder.noticeBodyView = Utils.findRequiredView(source, R.id.notice_body, "field 'noticeBodyView'");
    holder.noticeMainText = Utils.findRequiredViewAsType(source, R.id.notice_main, "field 'noticeMainText'", TextView.class);
    holder.noticeSubText = Utils.findRequiredViewAsType(source, R.id.notice_sub, "field 'noticeSubText'", TextView.class);
    holder.highlightMainBalance = Utils.findRequiredViewAsType(source, R.id.highlightMainBalance, "field 'highlightMainBalance'", ImageView.class);
    holder.highlightTotalDue = Utils.findRequiredViewAsType(source, R.id.highlightTotalDue, "field 'highlightTotalDue'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared first, and so the field clears below go
    // through the local copy.
    LevelHeaderLvi.ViewHolder holder = this.holder;
    // A second unbind throws instead of being ignored silently.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    // Nulling every field drops the holder's references to views, so the views can be freed even
    // if the holder itself outlives them.
    holder.balanceSuper = null;
    holder.dueSuper = null;
    holder.labelSpacing = null;
    holder.balanceText = null;
    holder.dueText = null;
    holder.statusTitle = null;
    holder.scoreText = null;
    holder.goalText = null;
    holder.pbar = null;
    holder.statusImg = null;
    holder.falseMain = null;
    holder.falseSub = null;
    holder.noticeView = null;
    holder.noticeBodyView = null;
    holder.noticeMainText = null;
    holder.noticeSubText = null;
    holder.highlightMainBalance = null;
    holder.highlightTotalDue = null;
  }
}
