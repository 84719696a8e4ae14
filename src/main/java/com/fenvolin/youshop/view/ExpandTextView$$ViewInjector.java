/*
 * Binds ExpandTextView's shortView, longView and handleView to their ids in the source, and makes
 * a click on handle_layout call toggle. Each lookup fails with an error naming the quoted field or
 * method if the id is missing. reset nulls the three fields but leaves the click listener on
 * handle_layout in place.
 */
package com.fenvolin.youshop.view;

import android.view.View;

import butterknife.ButterKnife;
import com.fenvolin.youshop.R;

public class ExpandTextView$$ViewInjector implements ButterKnife.Injector<com.fenvolin.youshop.view.ExpandTextView> {
  public void inject(ButterKnife.Finder finder, final com.fenvolin.youshop.view.ExpandTextView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.short_view, "field 'mShorView'");
    target.shortView = (android.widget.TextView)view;

    view = finder.findRequiredView(source, R.id.long_view, "field 'mLongView'");
    target.longView = (android.widget.TextView)view;

    view = finder.findRequiredView(source, R.id.handle_view, "field 'mHandleView'");
    target.handleView = (android.widget.ImageView)view;

    view = finder.findRequiredView(source, R.id.handle_layout, "method 'toHandle'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.toggle();
        }
      });
  }

  public void reset(com.fenvolin.youshop.view.ExpandTextView target) {
    target.shortView = null;
    target.longView = null;
    target.handleView = null;
  }
}
