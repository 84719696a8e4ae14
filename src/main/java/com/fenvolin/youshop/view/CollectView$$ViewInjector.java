package com.fenvolin.youshop.view;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Icon and count views are both required; inject throws if the layout lacks either.
 */
public class CollectView$$ViewInjector implements ButterKnife.Injector<com.fenvolin.youshop.view.CollectView> {
  public void inject(ButterKnife.Finder finder, final com.fenvolin.youshop.view.CollectView target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131427963, "field 'mCollectView'");
    target.collectIcon = (android.widget.ImageView)view;
    view = finder.findRequiredView(source, 2131427964, "field 'mCollectCountView'");
    target.countView = (android.widget.TextView)view;
  }

  public void reset(com.fenvolin.youshop.view.CollectView target) {
    target.collectIcon = null;
    target.countView = null;
  }
}
