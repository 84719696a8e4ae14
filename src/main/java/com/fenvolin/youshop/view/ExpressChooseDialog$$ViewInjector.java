/*
 * Binds ExpressChooseDialog's chooseView to choose_view and routes clicks on dialog_cancel to
 * closeDialog, through a listener that drops quick repeat clicks. A missing id fails with an error
 * naming the quoted field or method; reset clears only chooseView.
 */
package com.fenvolin.youshop.view;

import android.view.View;

import butterknife.ButterKnife;
import com.fenvolin.youshop.R;

public class ExpressChooseDialog$$ViewInjector implements ButterKnife.Injector<com.fenvolin.youshop.view.ExpressChooseDialog> {
  public void inject(ButterKnife.Finder finder, final com.fenvolin.youshop.view.ExpressChooseDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.choose_view, "field 'mChooseView'");
    target.chooseView = (android.widget.LinearLayout)view;

    view = finder.findRequiredView(source, R.id.dialog_cancel, "method 'onCancel'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.closeDialog();
        }
      });
  }

  public void reset(com.fenvolin.youshop.view.ExpressChooseDialog target) {
    target.chooseView = null;
  }
}
