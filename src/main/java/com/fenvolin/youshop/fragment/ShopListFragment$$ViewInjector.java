/*
 * Binds ShopListFragment's list, empty-state text and progress bar through ButterKnife, and nulls
 * all three on reset.
 */
package com.fenvolin.youshop.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.view.IOSListView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class ShopListFragment$$ViewInjector implements ButterKnife.Injector<com.fenvolin.youshop.fragment.ShopListFragment> {
  public void inject(ButterKnife.Finder finder, final com.fenvolin.youshop.fragment.ShopListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.listView = (IOSListView) view;
    // R.id.empty fills emptyView, which the fragment shows in place of the list when no sellers
    // are loaded.
    view = finder.findRequiredView(source, R.id.empty, "field 'empty'");
    target.emptyView = (TextView) view;
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = (CircularProgressBar) view;
  }

  /**
   * Clears all three view fields, so the fragment must not touch them after reset.
   */
  public void reset(com.fenvolin.youshop.fragment.ShopListFragment target) {
    target.listView = null;
    target.emptyView = null;
    target.progress = null;
  }
}
