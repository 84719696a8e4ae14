package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.fenvolin.youshop.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

/**
 * Binds the list screen's views by id. reset sets the fields to null but leaves the button
 * listener in place.
 */
public class ShopShipTWActivity$$ViewInjector {
  public static void inject(Finder finder, final ShopShipTWActivity target, Object source) {
    target.toolbar = (Toolbar) finder.a(source, R.id.toolbar, "field 'mActionBar'");
    target.listView = (LinearLayout) finder.a(source, R.id.listView, "field 'mListView'");
    target.progressBar = (CircularProgressBar) finder.a(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mainView = (View) finder.a(source, R.id.main_view, "field 'mMainView'");
    View view = finder.a(source, R.id.btn_add_ship, "field 'mBtnAddShop' and method 'addShip'");
    target.addShipButton = (LinearLayout) view;
    // The listener on btn_add_ship calls showExitDialog, which opens the editor for a new setting
    // while unused express types remain.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void a(
          View p0
        ) {
          target.showExitDialog();
        }
      });
  }

  public static void reset(ShopShipTWActivity target) {
    target.toolbar = null;
    target.listView = null;
    target.progressBar = null;
    target.mainView = null;
    target.addShipButton = null;
  }
}
