/*
 * Binds CollectView's collectIcon to collect_image and countView to collect_count from the given
 * source; reset sets both back to null. A missing id makes findRequiredView fail with an error
 * naming the quoted field.
 */
package com.fenvolin.youshop.view;

import android.view.View;

import butterknife.ButterKnife;
import com.fenvolin.youshop.R;

public class CollectView$$ViewInjector implements ButterKnife.Injector<com.fenvolin.youshop.view.CollectView> {
  public void inject(ButterKnife.Finder finder, final com.fenvolin.youshop.view.CollectView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.collect_image, "field 'mCollectView'");
    target.collectIcon = (android.widget.ImageView)view;
    view = finder.findRequiredView(source, R.id.collect_count, "field 'mCollectCountView'");
    target.countView = (android.widget.TextView)view;
  }

  public void reset(com.fenvolin.youshop.view.CollectView target) {
    target.collectIcon = null;
    target.countView = null;
  }
}
