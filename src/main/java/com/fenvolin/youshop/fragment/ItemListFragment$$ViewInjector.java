/*
 * Binds ItemListFragment's list view, empty text and progress bar from the inflated layout by id
 * through ButterKnife; findRequiredView fails when any of the three is absent, and reset nulls
 * them again.
 */
package com.fenvolin.youshop.fragment;

import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.view.IOSListView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class ItemListFragment$$ViewInjector implements butterknife.ButterKnife.Injector<ItemListFragment> {
  public void inject(Finder finder, final ItemListFragment target, Object source) {
    target.listView = (IOSListView) finder.findRequiredView(source, R.id.item_list, "field 'mListView'");
    target.emptyView = (TextView) finder.findRequiredView(source, R.id.empty, "field 'empty'");
    target.progressBar = (CircularProgressBar) finder.findRequiredView(source, R.id.progress, "field 'progress'");
  }

  public void reset(ItemListFragment target) {
    target.listView = null;
    target.emptyView = null;
    target.progressBar = null;
  }
}
