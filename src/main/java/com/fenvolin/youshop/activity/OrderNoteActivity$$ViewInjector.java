/*
 * Binds the toolbar of an OrderNoteActivity by id from the given source into its toolbar field.
 * reset sets that field back to null.
 */
package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife.Finder;
import com.fenvolin.youshop.R;

public class OrderNoteActivity$$ViewInjector implements butterknife.ButterKnife.Injector<com.fenvolin.youshop.activity.OrderNoteActivity> {
  public void inject(Finder finder, final com.fenvolin.youshop.activity.OrderNoteActivity target, Object source) {
    target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
  }

  public void reset(com.fenvolin.youshop.activity.OrderNoteActivity target) {
    target.toolbar = null;
  }
}
