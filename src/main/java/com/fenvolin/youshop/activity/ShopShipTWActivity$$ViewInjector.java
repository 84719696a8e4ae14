/*
 * Binds ShopShipTWActivity's toolbar, express list container, progress bar, main content view and
 * add button. It also wires the add button's click to target.showExitDialog(), which opens the
 * editor for a new setting. reset nulls the five fields but leaves the click listener on the view.
 */
package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.fenvolin.youshop.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class ShopShipTWActivity$$ViewInjector implements butterknife.ButterKnife.Injector<ShopShipTWActivity> {
  public void inject(Finder finder, final ShopShipTWActivity target, Object source) {
    target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mActionBar'");
    target.listView = (LinearLayout) finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.progressBar = (CircularProgressBar) finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mainView = (View) finder.findRequiredView(source, R.id.main_view, "field 'mMainView'");
    // One lookup serves both the field and the click binding, so its description names both for
    // the missing-view error.
    View view = finder.findRequiredView(source, R.id.btn_add_ship, "field 'mBtnAddShop' and method 'addShip'");
    target.addShipButton = (LinearLayout) view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so a quick double tap opens one editor.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showExitDialog();
        }
      });
  }

  public void reset(ShopShipTWActivity target) {
    target.toolbar = null;
    target.listView = null;
    target.progressBar = null;
    target.mainView = null;
    target.addShipButton = null;
  }
}
