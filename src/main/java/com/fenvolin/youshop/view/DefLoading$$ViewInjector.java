/*
 * Binds DefLoading's titleView to loading_title within the dialog's content. It fails with an
 * error naming the quoted field if that id is absent, and reset clears the field.
 */
package com.fenvolin.youshop.view;

import android.view.View;

import butterknife.ButterKnife;
import com.fenvolin.youshop.R;

public class DefLoading$$ViewInjector implements ButterKnife.Injector<com.fenvolin.youshop.view.DefLoading> {
  public void inject(ButterKnife.Finder finder, final com.fenvolin.youshop.view.DefLoading target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_title, "field 'mTitle'");
    target.titleView = (android.widget.TextView)view;
  }

  public void reset(com.fenvolin.youshop.view.DefLoading target) {
    target.titleView = null;
  }
}
