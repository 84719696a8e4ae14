package com.fenvolin.youshop.fragment;

import android.widget.TextView;

import butterknife.ButterKnife$Finder;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.view.IOSListView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class ItemListFragment$$ViewInjector {
  /**
   * Each view is required. A layout missing one of these ids fails here instead of leaving a field
   * null.
   */
  public static void inject(ButterKnife$Finder finder, final ItemListFragment target, Object source) {
    target.listView = (IOSListView) finder.findRequiredView(source, R.id.item_list, "field 'mListView'");
    target.emptyView = (TextView) finder.findRequiredView(source, R.id.empty, "field 'empty'");
    target.progressBar = (CircularProgressBar) finder.findRequiredView(source, R.id.progress, "field 'progress'");
  }

  /**
   * Nulls the bound views.
   */
  public static void reset(ItemListFragment target) {
    target.listView = null;
    target.emptyView = null;
    target.progressBar = null;
  }
}
