/*
 * Binds ShopInfoFragment's list view and circular progress bar through ButterKnife, and clears
 * both again on reset.
 */
package com.fenvolin.youshop.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.view.IOSListView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class ShopInfoFragment$$ViewInjector implements ButterKnife.Injector<com.fenvolin.youshop.fragment.ShopInfoFragment> {
  /**
   * findRequiredView fails with the given description when the id is missing from source, so each
   * cast only ever runs on a found view.
   */
  public void inject(ButterKnife.Finder finder, final com.fenvolin.youshop.fragment.ShopInfoFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.listView = (IOSListView) view;
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = (CircularProgressBar) view;
  }

  /**
   * Nulls both view fields so the fragment keeps no view references after reset; any later access
   * to listView or progress sees null.
   */
  public void reset(com.fenvolin.youshop.fragment.ShopInfoFragment target) {
    target.listView = null;
    target.progress = null;
  }
}
